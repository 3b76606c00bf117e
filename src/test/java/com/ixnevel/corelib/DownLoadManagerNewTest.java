package com.ixnevel.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.galnerex.mrouter.e.CachePaths;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A batch downloads from a local server: each file is reported, then the batch once. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerNewTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/audio/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/audio/".length());
            if (name.startsWith("missing")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = ("audio of " + name).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/audio/";

        // The download service runs in this process: bind FileDownloader's service to it.
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadHelper.holdContext(app);
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsABatchAndReportsEachFileAndTheEnd() throws Exception {
        List<String> succeeded = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        List<List<FileDownloadEntity>> completed = new ArrayList<>();
        DownLoadManagerNew manager = new DownLoadManagerNew(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
                failed.add(code + " " + (entity == null ? null : entity.fileName));
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
                succeeded.add(entity.fileName);
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
                completed.add(entities);
            }
        });

        manager.startDownloadTask(new ArrayList<>());
        assertEquals(List.of(DownLoadManagerNew.CODE_TASK_LIST_ERROR + " null"), failed);
        failed.clear();

        String dir = CachePaths.getTaskRecordDir();
        List<FileDownloadEntity> batch = new ArrayList<>();
        for (String name : new String[]{"one.mp3", "missing.mp3", "two.mp3"}) {
            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo("SSound", base + name, dir);
            batch.add(entity);
        }
        manager.startDownloadTask(batch);

        long end = System.currentTimeMillis() + 20000;
        while (completed.isEmpty() && System.currentTimeMillis() < end) {
            // FileDownloader delivers on the main looper, partly with delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals(List.of("one.mp3", "two.mp3"), succeeded);
        assertEquals(List.of(DownLoadManagerNew.CODE_DOWNLOAD_ERROR + " missing.mp3"), failed);
        assertEquals(1, completed.size());
        assertEquals(3, completed.get(0).size());
        assertEquals("audio of two.mp3", new String(Files.readAllBytes(new File(dir + "two.mp3").toPath()), StandardCharsets.UTF_8));
        for (FileDownloadEntity entity : completed.get(0)) {
            assertEquals(entity.fileName.startsWith("missing") ? DownLoadManagerNew.DOWNLOAD_ERROR
                    : DownLoadManagerNew.DOWNLOAD_COMPLETE, entity.fileState);
        }
    }
}
