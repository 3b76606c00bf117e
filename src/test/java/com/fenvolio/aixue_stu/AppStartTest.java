/*
 * Boots the app under Robolectric with native graphics and checks its start-up wiring: the SDKs
 * set up by App, the launcher entry, and the channel's answer to an unknown method. ProgramStart
 * supplies MainActivity and the channel calls. start() can also call a channel method named by
 * system properties, wait for a screen that call opens, and capture whichever screen ends up in
 * front.
 */
package com.fenvolio.aixue_stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolio.aixue_stu.app.App;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.download.XSFileDownloadUrlConnection;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The program's start. {@link #start()} is also the README's start command: App, MainActivity, then
 * the channel call named by -Dcall (with -Dargs as JSON), writing target/start.png and start.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appInitialisesItsSdks() throws Exception {
        // Robolectric creates the manifest's application before the test, so App's start-up has
        // already run and the checks below only observe what it set up.
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation());
        // Registration of XSNetWorkStateReceiver on the application is one of App's start-up
        // effects.
        assertTrue(Shadows.shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof XSNetWorkStateReceiver));

        // Port 0 lets the system pick a free local port, read back through getAddress().getPort()
        // for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            byte[] body = "payload".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The connection comes from whatever creator App registered with FileDownloader; the
            // instanceof check shows it is the app's own type, and the round trip shows it sends
            // and reads a real request.
            FileDownloadConnection connection = CustomComponentHolder.getImpl()
                    .createConnection("http://127.0.0.1:" + server.getAddress().getPort() + "/file");
            assertTrue(connection instanceof XSFileDownloadUrlConnection);
            connection.execute();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                assertEquals("payload", out.toString(StandardCharsets.UTF_8));
            }
            // ending releases the connection before the finally block stops the server.
            connection.ending();
        } finally {
            server.stop(0);
        }
        assertEquals(app, app.getApplicationContext());
    }

    @Test
    public void mainActivityIsTheLauncher() {
        // Limiting the query to the app's own package keeps launcher entries of other packages out
        // of the result.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void unknownChannelCallIsNotImplemented() {
        // A null argument is enough here, since an unknown method is answered before any argument
        // is read.
        assertEquals("notImplemented", new ProgramStart().call("noSuchMethod", null));
    }

    /** Runs the main looper until the condition holds, for a few seconds at most. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline is 3000 ms of wall time; each round gives the looper 50 ms and sleeps 20 ms
        // so that background threads can answer, so a false condition runs about 43 rounds.
        long end = System.currentTimeMillis() + 3000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void start() throws Exception {
        ProgramStart program = new ProgramStart();
        Activity screen = program.main;
        // For example, -Dcall=openModule -Dargs='{"scene":1}'; Gson parses the JSON into a Map in
        // which numbers become Double, so scene arrives as 1.0.
        String method = System.getProperty("call");
        if (method != null && !method.isEmpty()) {
            String args = System.getProperty("args");
            program.call(method, args == null || args.isEmpty() ? null : new Gson().fromJson(args, Map.class));
            System.out.println("channel answer: " + program.answer);
            // Some calls open their screen once a request has answered.
            settle(() -> Shadows.shadowOf(program.main).peekNextStartedActivity() != null);
            Activity opened = program.openedActivity();
            if (opened != null) {
                screen = opened;
                // The condition never holds, so this always waits the full 3 s for the opened
                // screen to load.
                settle(() -> false);
            }
        }
        // capture writes target/start.png and target/start.txt and returns the visible texts,
        // which are printed here.
        System.out.println("screen: " + screen.getClass().getName() + " " + ProgramStart.capture(screen, "start"));
        assertTrue(screen.getWindow().getDecorView().isShown());
    }
}
