/*
 * Hosts the Flutter UI and answers its native calls. onCreate may take a debug API host from the
 * start intent, then opens the method channel and routes every call through onMethodCall, which
 * starts activities, runs the voice recorder, IP broadcast listener and file crypto helpers, and
 * replies on the call's Result. Most calls are answered at once; "cropImage" keeps its Result
 * until onActivityResult, and recorder events travel back to Dart through voiceCallback on the
 * same channel. onRequestPermissionsResult closes the loop for the recorder's audio permission
 * request.
 */
package com.fenvolio.aixue_stu;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.fenvolio.aixue_stu.bean.VoiceData;
import com.fenvolio.aixue_stu.galnerex.GalneRexActivityNew;
import com.fenvolio.aixue_stu.galnerex.GalneRexLauncher;
import com.fenvolio.aixue_stu.live.LiveLauncher;
import com.fenvolio.aixue_stu.net.AppLauncher;
import com.fenvolio.aixue_stu.net.FileCrypto;
import com.fenvolio.aixue_stu.net.discovery.IpBroadcastListener;
import com.fenvolio.aixue_stu.util.PermissionUtils2;
import com.fenvolio.aixue_stu.util.VoiceRecorder;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.task.ui.XSTaskActivity;
import com.google.gson.Gson;
import com.lzy.imagepicker.crop.CropImageActivity;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter host and launcher. Its one method channel is how the Flutter side opens the app's
 * native modules and gets their results back.
 */
public class MainActivity extends FlutterActivity {

    /**
     * The Dart side must open its channel under this same name, or none of the calls below arrive.
     */
    public static final String CHANNEL = "com.fenvolio.aixue_stu/native";
    /** Start argument (read in debuggable builds only): the backend's base URL, for every host in AppConfig. */
    public static final String EXTRA_API_HOST = "apiHost";

    /** Hands a finished voice recording ({"path","time"} JSON) back to Flutter. */
    public static VoiceResultListener voiceResultListener;

    /**
     * Request code that lets onActivityResult tell the crop screen's answer apart from other
     * results.
     */
    private static final int REQUEST_CROP = 1;
    /** CropImageActivity's answer for a crop it started with "from" 0. */
    private static final int RESULT_CROPPED = 2;

    /**
     * Created in onCreate; voiceCallback and voiceResultListener both send through it, so they may
     * only fire after onCreate.
     */
    private MethodChannel channel;
    /** The "cropImage" call, answered when the crop screen closes. */
    private MethodChannel.Result cropResult;

    public interface VoiceResultListener {
        void onVoiceResult(String json);
    }

    /** Passes the recorder's events on to Dart under their own names. */
    private final VoiceRecorder.VoiceRecorderCallback voiceCallback = new VoiceRecorder.VoiceRecorderCallback() {
        @Override
        public void onRecordingStateChanged(boolean isRecording) {
            channel.invokeMethod("onRecordingStateChanged", isRecording);
        }

        @Override
        public void onTimeUpdate(int seconds) {
            channel.invokeMethod("onTimeUpdate", seconds);
        }

        @Override
        public void onPermissionDenied() {
            channel.invokeMethod("onPermissionDenied", null);
        }

        @Override
        public void onRecordCancelled() {
            channel.invokeMethod("onRecordCancelled", null);
        }

        @Override
        public void onRecordSaved(VoiceData data) {
            // The recording is sent to Dart as a Gson JSON string, not as a map.
            channel.invokeMethod("onRecordSaved", new Gson().toJson(data));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apiHost = getIntent().getStringExtra(EXTRA_API_HOST);
        // The extra is applied only when it is present and the FLAG_DEBUGGABLE bit is set in the
        // app's flags.
        if (apiHost != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AppConfig.getInstance().setApiHost(apiHost);
        }
        channel = new MethodChannel(getFlutterView(), CHANNEL);
        channel.setMethodCallHandler(this::onMethodCall);
        // Each onCreate replaces the static listener, so results go to the channel of the activity
        // created last.
        voiceResultListener = json -> channel.invokeMethod("onVoiceResult", json);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "launchLauncher":
                result.success(AppLauncher.launchLauncher(this));
                break;
            case "launchWithExitFlag":
                // Boolean.TRUE.equals turns a missing or null argument into false instead of
                // throwing on unboxing.
                result.success(AppLauncher.launchWithExitFlag(this, Boolean.TRUE.equals(call.argument("isExit"))));
                break;
            case "launchWithPid":
                result.success(AppLauncher.launchWithPid(this, call.argument("pid")));
                break;
            case "startAppWithExtras":
                result.success(AppLauncher.startAppWithExtras(this, call.argument("packname"), call.argument("x1"),
                        call.argument("x2"), call.argument("x3"), Boolean.TRUE.equals(call.argument("x4"))));
                break;
            case "loginAndLaunchLive":
                // The launch is fired and the call is answered with null right away; Dart does not
                // wait for the login to finish.
                new LiveLauncher(this).loginAndLaunchLive(call.argument("appId"), call.argument("appSecret"),
                        call.argument("userId"), call.argument("channelId"), call.argument("courseId"),
                        call.argument("liveTag"), call.argument("extra"));
                result.success(null);
                break;
            case "startRecordingWithPermission":
                // The recorder is a singleton, so it is given this activity and the callback each
                // time before it starts.
                VoiceRecorder recorder = VoiceRecorder.getInstance();
                recorder.setActivity(this);
                recorder.setCallback(voiceCallback);
                recorder.startRecordingWithPermission();
                result.success(null);
                break;
            case "stopOrCancel":
                VoiceRecorder.getInstance().stopOrCancel();
                result.success(null);
                break;
            case "release":
                VoiceRecorder.getInstance().release();
                result.success(null);
                break;
            case "startListening":
                IpBroadcastListener.Companion.startListening(getApplicationContext());
                result.success(null);
                break;
            case "stopListening":
                IpBroadcastListener.Companion.stopListening();
                result.success(null);
                break;
            case "sendBroadcast":
                IpBroadcastListener.Companion.sendBroadcast();
                result.success(null);
                break;
            case "encryptFile":
                FileCrypto.encryptFile(call.argument("oldFile"), call.argument("newFile"), call.argument("password"));
                result.success(null);
                break;
            case "decryptFile":
                FileCrypto.decryptFile(call.argument("oldFile"), call.argument("newFile"), call.argument("password"));
                result.success(null);
                break;
            case "encryptFileStream":
            case "decryptFileStream":
                // The two stream calls share one branch and report any exception to Dart as a
                // "crypto" error carrying its message, rather than letting it escape the handler.
                try {
                    if (call.method.equals("encryptFileStream")) {
                        FileCrypto.encryptFileStream(call.argument("oldFile"), call.argument("newFile"), call.argument("password"));
                    } else {
                        FileCrypto.decryptFileStream(call.argument("oldFile"), call.argument("newFile"), call.argument("password"));
                    }
                    result.success(null);
                } catch (Exception e) {
                    result.error("crypto", String.valueOf(e), null);
                }
                break;
            case "encryptBase64String":
                result.success(FileCrypto.encryptBase64String(call.argument("text"), call.argument("password")));
                break;
            case "decryptBase64String":
                result.success(FileCrypto.decryptBase64String(call.argument("text"), call.argument("password")));
                break;
            case "openModule":
                // scene goes through Number because Dart integers can arrive as Integer or Long; a
                // missing scene throws a NullPointerException.
                new GalneRexLauncher(this, call.argument("token"), call.argument("userId"), call.argument("userToken"),
                        call.argument("classId"), call.argument("schoolId"), Boolean.TRUE.equals(call.argument("mockEnabled")))
                        .openModule(((Number) call.argument("scene")).intValue(), call.argument("taskId"));
                result.success(null);
                break;
            case "openPractice":
                startActivity(new Intent(this, GalneRexActivityNew.class)
                        .putExtra("practice", ((Number) call.argument("practice")).intValue())
                        .putExtra("xsToken", (String) call.argument("xsToken")));
                result.success(null);
                break;
            case "cropImage":
                // The Result is kept instead of answered; onActivityResult replies when the crop
                // screen closes.
                cropResult = result;
                startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("path", (String) call.argument("path")),
                        REQUEST_CROP);
                break;
            case "openTask":
                startActivity(new Intent(this, XSTaskActivity.class));
                result.success(null);
                break;
            default:
                // Any method name not listed tells Dart the call is not implemented.
                result.notImplemented();
        }
    }

    /** Answers "cropImage" with the cropped file's path, or null when the crop was cancelled. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check makes the Result answered at most once; it is cleared right after
        // replying.
        if (requestCode == REQUEST_CROP && cropResult != null) {
            // Example: a result code of 2 returns the intent's "cropPath"; a back press gives
            // RESULT_CANCELED (0) and Dart gets null.
            cropResult.success(resultCode == RESULT_CROPPED ? data.getStringExtra("cropPath") : null);
            cropResult = null;
        }
    }

    /** The recorder's RECORD_AUDIO request: a grant starts the recording again, a denial tells Dart. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the recorder's permission request code is handled; other request codes pass through
        // untouched.
        if (requestCode == PermissionUtils2.REQUEST_CODE_2) {
            if (PermissionUtils2.anyDenied(grantResults)) {
                voiceCallback.onPermissionDenied();
            } else {
                // On a grant the recording is retried with the activity and callback set when it
                // was first asked for.
                VoiceRecorder.getInstance().startRecordingWithPermission();
            }
        }
    }
}
