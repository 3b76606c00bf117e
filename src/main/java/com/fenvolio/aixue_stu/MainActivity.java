package com.fenvolio.aixue_stu;

import android.os.Bundle;

import com.fenvolio.aixue_stu.net.AppLauncher;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter host and launcher. Its one method channel is how the Flutter side opens the app's
 * native modules and gets their results back.
 */
public class MainActivity extends FlutterActivity {

    public static final String CHANNEL = "com.fenvolio.aixue_stu/native";

    /** Hands a finished voice recording ({"path","time"} JSON) back to Flutter. */
    public static VoiceResultListener voiceResultListener;

    private MethodChannel channel;

    public interface VoiceResultListener {
        void onVoiceResult(String json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = new MethodChannel(getFlutterView(), CHANNEL);
        channel.setMethodCallHandler(this::onMethodCall);
        voiceResultListener = json -> channel.invokeMethod("onVoiceResult", json);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "launchLauncher":
                result.success(AppLauncher.launchLauncher(this));
                break;
            case "launchWithExitFlag":
                result.success(AppLauncher.launchWithExitFlag(this, Boolean.TRUE.equals(call.argument("isExit"))));
                break;
            case "launchWithPid":
                result.success(AppLauncher.launchWithPid(this, call.argument("pid")));
                break;
            case "startAppWithExtras":
                result.success(AppLauncher.startAppWithExtras(this, call.argument("packname"), call.argument("x1"),
                        call.argument("x2"), call.argument("x3"), Boolean.TRUE.equals(call.argument("x4"))));
                break;
            default:
                result.notImplemented();
        }
    }
}
