package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads the open question's answer files (a recording, a picture) one after another in the
 * background. On the main thread it tells its listener each stored answer, then, once nothing
 * waits, that the queue is done. An answer counts as queued until its listener has been told.
 */
public class OpenQuestionHelper {

    private static OpenQuestionHelper instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadResultEntity> queue = new ArrayList<>();
    private OnQueueComplete onQueueComplete;

    public interface OnQueueComplete {
        /** Nothing waits any more. */
        void onComplete();

        /** An answer is stored: its type and where it is kept. */
        void submitSuccess(XSOpenQuestionCallBackInfoEntity entity);
    }

    /** One answer file of a question of a job. */
    public static class UploadResultEntity {
        public String resultId;
        public String contentId;
        public String type;
        public String path;

        public static UploadResultEntity createEntity(String resultId, String contentId, String type, String path) {
            UploadResultEntity entity = new UploadResultEntity();
            entity.resultId = resultId;
            entity.contentId = contentId;
            entity.type = type;
            entity.path = path;
            return entity;
        }
    }

    public static synchronized OpenQuestionHelper instance() {
        if (instance == null) {
            instance = new OpenQuestionHelper();
        }
        return instance;
    }

    public void setOnQueueComplete(OnQueueComplete onQueueComplete) {
        this.onQueueComplete = onQueueComplete;
    }

    /** The answers queued or uploaded but not yet told (main thread). */
    public int getQueueSize() {
        return queue.size();
    }

    /** Queues the answer's upload (main thread). */
    public void addUploadRunnable(UploadResultEntity entity) {
        queue.add(entity);
        worker.execute(() -> {
            XSOpenQuestionCallBackInfoEntity stored = upload(entity);
            mainHandler.post(() -> {
                queue.remove(entity);
                if (onQueueComplete == null) {
                    return;
                }
                if (stored != null) {
                    onQueueComplete.submitSuccess(stored);
                }
                if (queue.isEmpty()) {
                    onQueueComplete.onComplete();
                }
            });
        });
    }

    /** The listener goes, and what waits is no longer told. */
    public void destroy() {
        onQueueComplete = null;
        queue.clear();
    }

    private static XSOpenQuestionCallBackInfoEntity upload(UploadResultEntity entity) {
        try {
            MediaType text = MediaType.parse("text/plain");
            Map<String, RequestBody> fields = new HashMap<>();
            fields.put("result_id", RequestBody.create(text, entity.resultId));
            fields.put("content_id", RequestBody.create(text, entity.contentId));
            fields.put("type", RequestBody.create(text, entity.type));
            // Read whole before sending: a file gone by then fails here, not halfway through the body.
            File file = new File(entity.path);
            byte[] bytes;
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                bytes = source.readByteArray();
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
            return Api.instance().getTaskService().uploadOpenQuestionAnswer(fields, part).blockingFirst().data;
        } catch (IOException | RuntimeException e) {
            LogUtils.error("open question upload failed: " + e);
            return null;
        }
    }
}
