/*
 * Robolectric tests of VideoDownloadManager against a loopback JDK HttpServer, which setUp starts
 * on a free port to serve two small fixed bodies. manager() registers a manager and installs a
 * callback that turns each event into a string in events. The callback releases done on the
 * all-success or the failed event, so each test waits once and then compares the whole event
 * sequence. The success test expects the video, then the audio, then "all" from a single
 * startNextDownload call. It also expects the files to hold exactly what the server sent.
 */
package g.f.a.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because callbacks can add from a download thread while the test thread reads
     * the list after done.await.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counted down by whichever terminal event comes first, all-success or failure, so one await
     * covers both outcomes.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String name : Arrays.asList("video.mp4", "audio.mp3")) {
            // The lambda captures name, so /video.mp4 answers "content of video.mp4" and
            // /audio.mp3 answers "content of audio.mp3".
            server.createContext("/" + name, exchange -> {
                byte[] body = ("content of " + name).getBytes(StandardCharsets.UTF_8);
                // A positive length sends a fixed Content-Length instead of a chunked body, and it
                // matches the bytes written next.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private VideoDownloadManager manager() {
        VideoDownloadManager manager = new VideoDownloadManager(app);
        manager.register();
        manager.setCallback(new VideoDownloadManager.VideoDownloadCallback() {
            @Override
            public void downloadFileSuccess(int type, String url, String path) {
                events.add(type + " " + url + " " + path);
            }

            @Override
            public void downloadFileFailed(int type) {
                events.add("failed " + type);
                done.countDown();
            }

            @Override
            public void downloadFileAllSuccess() {
                events.add("all");
                done.countDown();
            }
        });
        return manager;
    }

    @Test
    public void downloadsTheVideoThenTheAudio() throws Exception {
        File video = new File(app.getFilesDir(), "dub/video.mp4");
        File audio = new File(app.getFilesDir(), "dub/audio.mp3");
        VideoDownloadManager manager = manager();
        manager.setVideo(1, base + "video.mp4", video.getPath());
        manager.setAudio(2, base + "audio.mp3", audio.getPath());

        manager.startNextDownload();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Each success line is type, URL and path joined by spaces, e.g. STATUS_VIDEO, then base +
        // "video.mp4", then the video path; "all" must come last.
        assertEquals(Arrays.asList(
                VideoDownloadManager.STATUS_VIDEO + " " + base + "video.mp4 " + video.getPath(),
                VideoDownloadManager.STATUS_AUDIO + " " + base + "audio.mp3 " + audio.getPath(),
                "all"), events);
        assertEquals("content of video.mp4", new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
        assertEquals("content of audio.mp3", new String(Files.readAllBytes(audio.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aVideoThatCannotBeFetchedFails() throws Exception {
        VideoDownloadManager manager = manager();
        // A URL with no scheme cannot be fetched, and the test expects a single failed event for
        // the video type with no success and no "all".
        manager.setVideo(1, "no such url", new File(app.getFilesDir(), "dub/v.mp4").getPath());
        manager.startNextDownload();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("failed " + VideoDownloadManager.STATUS_VIDEO), events);
    }
}
