package com.fenvolio.aixue_stu;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.galnerex.mrouter.e.AppConfig;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts the program as the system does (App, then the launcher MainActivity) and plays the
 * Flutter side: a channel call by name, then the native screen it opens, if any. The backend
 * stand-in runs beside it, and MainActivity's start argument points the app at it.
 */
public final class ProgramStart {

    public final MainActivity main;
    /** The backend stand-in the app is pointed at. */
    public final BackendServer backend;
    /** What the channel answered: the result, or "error:CODE" / "notImplemented". */
    public Object answer;

    public ProgramStart() {
        try {
            backend = BackendServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // ARouter initialises once per JVM: it keeps the first test's application unless told.
        try {
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"),
                    "mContext", RuntimeEnvironment.getApplication());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        AppConfig.getInstance().setNetCheckSiteUrl(backend.url());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_API_HOST, backend.url());
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    public Object call(String method, Object arguments) {
        main.getFlutterView().deliver(MainActivity.CHANNEL, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer = "error:" + errorCode;
            }

            @Override
            public void notImplemented() {
                answer = "notImplemented";
            }
        });
        return answer;
    }

    /** The activity that the last call started, created and shown, or null. */
    public <T extends Activity> T openedActivity() {
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Binds the app to FileDownloader's download service as the system would. The service shares
     * the app's process and message flow here, so the app stays the flow's receiver.
     */
    public static void bindDownloadService(Application app) {
        MessageSnapshotFlow.MessageReceiver receiver = ReflectionHelpers.getField(MessageSnapshotFlow.getImpl(), "receiver");
        FileDownloadHelper.holdContext(app);
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        if (receiver != null) {
            MessageSnapshotFlow.getImpl().setReceiver(receiver);
        }
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }

    /** Writes the activity's screen to target/NAME.png and its texts to target/NAME.txt. */
    public static List<String> capture(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        Files.write(new File("target", name + ".txt").toPath(), texts, StandardCharsets.UTF_8);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
