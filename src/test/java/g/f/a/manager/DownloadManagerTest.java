/*
 * Tests DownloadManager's group downloads against a local HTTP server. setUp serves /alpha and
 * /beta with their own names as bodies and /missing as a 404. Each test hands the manager a named
 * group of FileDownloader tasks, and awaitEvent runs the main looper until the listener reports.
 * The assertions check the listener's first report and the files written under group/.
 */
package g.f.a.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import g.f.a.callback.DownloadListener;

import org.junit.After;
import com.fenvolio.aixue_stu.ProgramStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list is synchronized because listener calls fill it while the waiting loop reads it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String name : Arrays.asList("alpha", "beta")) {
            server.createContext("/" + name, exchange -> {
                byte[] body = name.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.createContext("/missing", exchange -> {
            // A 404 with length -1 sends no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ProgramStart.bindDownloadService(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadManager manager() {
        DownloadManager manager = new DownloadManager();
        manager.addListener(new DownloadListener() {
            @Override
            public void downloadFilesSuccess(String groupId) {
                events.add("success " + groupId);
            }

            @Override
            public void downloadFilesFailed(String groupId) {
                events.add("failed " + groupId);
            }

            @Override
            public void downloadOneResourceSuccess(String filePath) {
                events.add("file " + filePath);
            }
        });
        return manager;
    }

    private BaseDownloadTask task(String name) {
        // Each file is saved under files/group/ with its own name as the file name and as the task
        // tag.
        return FileDownloader.getImpl().create(base + name)
                .setPath(new File(app.getFilesDir(), "group/" + name).getPath()).setTag(name);
    }

    /** Runs the main looper, where FileDownloader calls back, until an event arrives. */
    private void awaitEvent() throws InterruptedException {
        // Ends at the first event, or after 10 seconds without failing. A timeout shows up as an
        // empty list in the assertion that follows, and later events are not waited for.
        long end = System.currentTimeMillis() + 10_000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsAGroupAndTellsItsEnd() throws Exception {
        DownloadManager manager = manager();
        manager.startDownload("lesson-1", new ArrayList<>(Arrays.asList(task("alpha"), task("beta"))));
        awaitEvent();
        // Only the group's end is expected, with no per-file event before it, and both bodies must
        // be saved intact.
        assertEquals(Arrays.asList("success lesson-1"), events);
        assertEquals("alpha", read(new File(app.getFilesDir(), "group/alpha")));
        assertEquals("beta", read(new File(app.getFilesDir(), "group/beta")));
    }

    @Test
    public void aGroupSucceedsIfAnyFileArrivesAndFailsIfNone() throws Exception {
        DownloadManager manager = manager();
        // With one 404 and one file served, the group still succeeds; with its only file missing,
        // it fails.
        manager.startDownload("some", new ArrayList<>(Arrays.asList(task("missing"), task("alpha"))));
        awaitEvent();
        assertEquals(Arrays.asList("success some"), events);

        events.clear();
        manager.startDownload("none", new ArrayList<>(Arrays.asList(task("missing"))));
        awaitEvent();
        assertEquals(Arrays.asList("failed none"), events);
    }

    @Test
    public void aFileThatCannotBeFetchedFailsWithTheLastGroup() throws Exception {
        DownloadManager manager = manager();
        // An empty group is started, then a single file with an unparsable URL. That file's
        // failure is reported under the last group's id, g.
        manager.startDownload("g", new ArrayList<>());
        manager.downloadFile(new File(app.getFilesDir(), "x").getPath(), "not a url");
        awaitEvent();
        assertEquals(Arrays.asList("failed g"), events);
    }
}
