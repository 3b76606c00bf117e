/*
 * Opens BrowserActivity and AddToClassActivity through their ARouter paths, then calls the
 * JsBridge registered as WebNativeBridge directly and checks the last URL the WebView loaded,
 * which is where the app's javascript: replies end up. setUp creates a ProgramStart and sets
 * ARouter's internal context to this test's application, so started activities are recorded on
 * app, where opened reads them. The audio tests serve a small file from a local HttpServer and
 * bind FileDownloader's service in this process before any download is requested. await polls for
 * up to ten seconds, advancing the main looper by 20 ms per round.
 */
package com.ixnevel.h5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolio.aixue_stu.ProgramStart;
import com.fenvolio.aixue_stu.TestMicrophone;
import com.ixnevel.h5.media.JsBridge;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.IFileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The H5 host as its route opens it. The page is a local file; Robolectric's WebView runs no
 * script, so the test makes the page's bridge calls (WebNativeBridge) itself and reads what the
 * app sends back to the page (the javascript: URLs it loads).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * Defines the page-side callbacks that the asserted javascript: URLs target, page.onDuration,
     * commentFun.getResultFromNative and nativeFun.getIsDownLoadFromNative, along with the record
     * call the test repeats by hand.
     */
    private static final String PAGE = "<html><body><script>\n"
            + "var page = {onDuration: function (d) { document.title = d.duration; }};\n"
            + "var commentFun = {getResultFromNative: function (r) { document.title = r.result.overall; }};\n"
            + "var nativeFun = {getIsDownLoadFromNative: function (s) { document.title = s; }};\n"
            + "WebNativeBridge.nativeFun_record(JSON.stringify({refText: 'good morning', coreType: 'en.sent.score'}));\n"
            + "</script></body></html>";

    /**
     * Robolectric's application for this test, which ARouter is set to start activities from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ProgramStart program;
    /**
     * Null unless serveAudio ran; tearDown checks it before stopping.
     */
    private HttpServer audioServer;

    @Before
    public void setUp() throws Exception {
        program = new ProgramStart();
        // ARouter starts screens from the application it was first set up with: this test's.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    @After
    public void tearDown() {
        // ProgramStart's backend is stopped here, since every test creates a new one.
        program.backend.stop();
        if (audioServer != null) {
            audioServer.stop(0);
        }
        ShadowAudioRecord.clearSource();
    }

    /**
     * Asserts that the next activity started from app has the expected class, then builds it from
     * that intent.
     */
    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private BrowserActivity openPage() throws Exception {
        File page = new File(app.getFilesDir(), "page.html");
        // Rewritten before every open, so each test loads the same page from the app's files
        // folder.
        Files.write(page.toPath(), PAGE.getBytes(StandardCharsets.UTF_8));
        // navigation() is given no context, so it relies on the _ARouter context set in setUp.
        ARouter.getInstance().build("/h5/activity_browser").withString("URL", "file://" + page.getPath()).navigation();
        BrowserActivity browser = opened(BrowserActivity.class);
        assertEquals("file://" + page.getPath(), shadowOf(browser.webView).getLastLoadedUrl());
        return browser;
    }

    private static JsBridge bridge(WebView webView) {
        // The bridge object the activity registered under the page-visible name WebNativeBridge.
        return (JsBridge) shadowOf(webView).getJavascriptInterface("WebNativeBridge");
    }

    private static String lastScript(WebView webView) {
        // Once a bridge call has answered, the last loaded URL is the javascript: URL the app sent
        // to the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor also advances the looper clock by 20 ms, so delayed tasks run as well as
            // queued ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
    @Test
    public void aRecordingIsScoredAndTheScoreGoesBackToThePage() throws Exception {
        AtomicBoolean heard = TestMicrophone.hears(1000);
        BrowserActivity browser = openPage();
        // The engine is set up on its own thread.
        await(() -> {
            Object engine = ReflectionHelpers.getField(browser.recorder, "engine");
            return engine != null && ReflectionHelpers.getField(engine, "listener") != null;
        });

        bridge(browser.webView).nativeFun_record("{\"refText\":\"good morning\",\"coreType\":\"en.sent.score\"}");
        // Waits for the flag returned by TestMicrophone.hears before stopping.
        await(heard::get);
        bridge(browser.webView).nativeFun_stopRecord("{}");

        String script = lastScript(browser.webView);
        // The reply is a call to commentFun.getResultFromNative with a JSON object as its only
        // argument.
        String prefix = "javascript:commentFun.getResultFromNative(";
        assertTrue(script, script.startsWith(prefix));
        // Cuts the prefix and the closing ")" so only the JSON argument remains.
        JSONObject result = new JSONObject(script.substring(prefix.length(), script.length() - 1));
        assertEquals("good morning", result.getString("refText"));
        int overall = result.getJSONObject("result").getInt("overall");
        // The score for the spoken reference text must be at least 90; the value goes into the
        // failure message.
        assertTrue(String.valueOf(overall), overall >= 90);
    }

    @Test
    public void audioIsDownloadedPlayedAndBothReportedToThePage() throws Exception {
        String url = serveAudio();
        BrowserActivity browser = openPage();
        // The download is saved under audioDir with the URL's file name, and the shadow player
        // gives that path a 1500 ms duration.
        File local = new File(browser.audioDir, "word.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));

        bridge(browser.webView).nativeFun_sendUrl(new JSONObject().put("callBack", "page.onDuration")
                .put("tokenId", "0").put("url", url).put("type", "1").toString());

        await(() -> lastScript(browser.webView).contains("duration"));
        // The script walks the dotted callBack path from window: for "page.onDuration" it ends
        // with t = window.page and o = page.onDuration, then calls o with t as this and
        // {duration:1500}.
        assertEquals("javascript:(function(p,a){var o=window,t=window;p.split('.').forEach(function(k){t=o;o=o[k];});"
                + "o.call(t,a);})(\"page.onDuration\",{\"duration\":1500})", lastScript(browser.webView));
        // The saved file must hold exactly the served bytes.
        assertEquals("not really audio", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        bridge(browser.webView).nativeFun_downLoad(new JSONObject().put("type", "words")
                .put("URLs", new org.json.JSONArray(List.of(url))).toString());
        // The file is already downloaded, so status "1" is reported at once, without await; the
        // JSON goes to the page as an escaped string argument.
        assertEquals("javascript:nativeFun.getIsDownLoadFromNative(\"{\\\"type\\\":\\\"words\\\",\\\"status\\\":\\\"1\\\"}\")",
                lastScript(browser.webView));
        bridge(browser.webView).nativeFun_downLoad(new JSONObject().put("type", "words")
                .put("URLs", new org.json.JSONArray(List.of(url + "2"))).toString());
        // A URL that has not been downloaded reports status "0" right after the call.
        assertTrue(lastScript(browser.webView).contains("\\\"status\\\":\\\"0\\\""));
    }

    @Test
    public void thePageSetsTheStatusBarColour() throws Exception {
        BrowserActivity browser = openPage();

        bridge(browser.webView).nativeFun_changeColor("{\"color\":2}");

        // The colour value 2 must set the status bar to the module's colorPrimary.
        assertEquals(app.getColor(com.ixnevel.h5.R.color.colorPrimary), browser.getWindow().getStatusBarColor());
    }

    @Test
    public void theAddClassPageOpensFromItsRouteAndChangesTheClass() throws Exception {
        ARouter.getInstance().build("/h5/activity_add_class").navigation();

        String url = program.backend.url() + "h5/add_class";
        // The fragment loads the backend's add_class page rather than a local file.
        assertEquals(url, shadowOf(addClassPage().webView).getLastLoadedUrl());
        // The page's form sends its class id where the page's script does; the script shows the class.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<input name=\"class_id\""));
        // (?s) lets . match newlines; the greedy leading .* takes the last fetch('/...') in the
        // page, drops its leading slash, and appends class id "302".
        String call = page.replaceAll("(?s).*fetch\\('/([^']*)'.*", "$1") + "302";
        String answer = new String(new URL(program.backend.url() + call).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The backend's answer must name the class that belongs to id 302.
        assertTrue(answer, answer.contains("\"name\":\"三年级二班\""));
        // The request must also have stored 302 as the user's class_id in the backend state.
        assertEquals("302", program.backend.state().getAsJsonObject("user").get("class_id").getAsString());
    }

    private H5Fragment addClassPage() {
        AddToClassActivity activity = opened(AddToClassActivity.class);
        // The page is the H5Fragment held in the activity's fl_add_class container.
        return (H5Fragment) activity.getSupportFragmentManager().findFragmentById(com.ixnevel.h5.R.id.fl_add_class);
    }

    @Test
    public void theAddClassPageDownloadsItsAudioAndGoesBackHome() throws Exception {
        String url = serveAudio();
        ARouter.getInstance().build("/h5/activity_add_class").navigation();
        H5Fragment page = addClassPage();

        bridge(page.webView).nativeFun_downLoad(new JSONObject().put("type", "class")
                .put("URLs", new org.json.JSONArray(List.of(url))).toString());

        // On this page the download reply comes asynchronously, so it is awaited.
        await(() -> lastScript(page.webView).contains("getIsDownLoadFromNative"));
        assertEquals("javascript:nativeFun.getIsDownLoadFromNative(\"{\\\"type\\\":\\\"class\\\",\\\"status\\\":\\\"1\\\"}\")",
                lastScript(page.webView));
        assertTrue(new File(page.audioDir, "word.mp3").exists());
        page.getView().findViewById(com.ixnevel.h5.R.id.id_h5_home).performClick();
        // The home button reloads the add_class URL, which becomes the last loaded URL.
        assertEquals(program.backend.url() + "h5/add_class", lastScript(page.webView));
    }

    /** Serves a word's audio on 127.0.0.1 and binds FileDownloader's service; gives the audio's URL. */
    private String serveAudio() throws Exception {
        byte[] audio = "not really audio".getBytes(StandardCharsets.UTF_8);
        // Port 0 picks a free local port, which the returned URL carries.
        audioServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        audioServer.createContext("/audio/word.mp3", exchange -> {
            exchange.sendResponseHeaders(200, audio.length);
            exchange.getResponseBody().write(audio);
            exchange.close();
        });
        audioServer.start();
        bindFileDownloadService();
        return "http://127.0.0.1:" + audioServer.getAddress().getPort() + "/audio/word.mp3";
    }

    /** FileDownloader downloads in its service; binds the app to it as the system would. */
    private void bindFileDownloadService() {
        // If the proxy is already connected from an earlier bind, it is disconnected first so that
        // the new binder connects.
        Object guard = ReflectionHelpers.getField(FileDownloadServiceProxy.getImpl(), "handler");
        if (((IFileDownloadServiceProxy) guard).isConnected()) {
            ((ServiceConnection) guard).onServiceDisconnected(null);
        }
        // The service is built in this process, and its binder is registered as the answer to
        // bindService for that component name.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        // Made in this process, the service takes over the message flow that the app's side
        // reads (the first launch hands it to the app's gate only once): hand it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }
}
