package com.ixnevel.corelib.utils.net;

import android.content.Context;
import android.util.Pair;

import com.galnerex.mrouter.BusinessCode;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Uploads again, in batches, the mock exams whose answers could not be submitted, and tells the
 * homework home how many wait and how many failed. The answers are those TPCorePresenter keeps in
 * the mock-exam record cache, one file a paper; PendingeUploadActivity lists and sends them here too.
 */
public class MockReUploadHelper {

    private static MockReUploadHelper instance;

    /** Names of the files whose last upload failed. */
    private final Set<String> failed = new HashSet<>();
    /** Held by one upload run or upload at a time, so they do not send the same files together. */
    private final Object uploadLock = new Object();
    private boolean active;

    private MockReUploadHelper() {
    }

    public static synchronized MockReUploadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MockReUploadHelper();
        }
        return instance;
    }

    public void setIsActive(boolean active) {
        this.active = active;
    }

    /** Uploads up to batch of the waiting exams in the background. */
    public void startUploadMock(int batch) {
        startUploadMock(batch, null);
    }

    /**
     * Uploads up to batch of one group's waiting exams (every group's when null). The group is the
     * task id, as the paper screen posts it when it ends.
     */
    public void startUploadMock(int batch, String groupId) {
        if (!active) {
            return;
        }
        new Thread(() -> {
            synchronized (uploadLock) {
                int sent = 0;
                for (File file : pendingFiles(AppConfig.getInstance().getApplication())) {
                    if (sent == batch) {
                        break;
                    }
                    if (groupId == null || groupId.equals(read(file).task_id)) {
                        sent++;
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(BusinessCode.CODE_60000101, upload(file)));
                    }
                }
            }
        }).start();
    }

    /** The tip for the exams that wait or whose upload failed, or "" when none do. */
    public String getErrorTip() {
        Pair<Integer, Integer> num = getMockStateNum();
        if (num.second > 0) {
            return num.second + "份模考上传失败,点击重新上传";
        }
        return num.first > 0 ? num.first + "份模考等待上传" : "";
    }

    /** The waiting exams (first) and those whose upload failed (second). */
    public synchronized Pair<Integer, Integer> getMockStateNum() {
        File[] files = pendingFiles(AppConfig.getInstance().getApplication());
        int fails = 0;
        for (File file : files) {
            fails += failed.contains(file.getName()) ? 1 : 0;
        }
        return Pair.create(files.length - fails, fails);
    }

    public List<String> getMockReUploadTaskIds() {
        List<String> taskIds = new ArrayList<>();
        for (File file : pendingFiles(AppConfig.getInstance().getApplication())) {
            taskIds.add(read(file).task_id);
        }
        return taskIds;
    }

    public static File[] pendingFiles(Context context) {
        File[] files = new File(CachePaths.getMockExamRecordDir(context)).listFiles((dir, name) -> name.endsWith(".json"));
        return files == null ? new File[0] : files;
    }

    public static Pending read(File file) {
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, Pending.class);
        } catch (Exception e) {
            return new Pending();
        }
    }

    /** Sends the paper's queued answers, then the paper; a paper sent in full is deleted. */
    public boolean upload(File file) {
        synchronized (uploadLock) {
            if (!file.exists()) {
                // sent meanwhile by another run
                return false;
            }
            Pending pending = read(file);
            try {
                for (Map<String, String> answers : pending.uploads) {
                    send(pending, answers, "0");
                }
                send(pending, pending.last, "1");
                file.delete();
                synchronized (this) {
                    failed.remove(file.getName());
                }
                return true;
            } catch (Exception e) {
                // kept for the next try
                synchronized (this) {
                    failed.add(file.getName());
                }
                return false;
            }
        }
    }

    private static void send(Pending pending, Map<String, String> answers, String completed) {
        MoldTestRSManager.getInstance().startTestTask(AppConfig.getInstance().getAccessToken(),
                pending.task_id, pending.time, completed, UUID.randomUUID().toString(), "", "",
                pending.result_id, answers).blockingFirst();
    }

    /** One kept paper, as TPCorePresenter writes it. */
    public static class Pending {
        public String name;
        String task_id;
        String result_id;
        String time;
        List<Map<String, String>> uploads;
        Map<String, String> last;
    }
}
