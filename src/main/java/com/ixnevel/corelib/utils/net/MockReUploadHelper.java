package com.ixnevel.corelib.utils.net;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads again, in batches, the mock exams whose answers could not be submitted, and tells the
 * homework home how many wait and how many failed. The mock exam's store of such answers is not in
 * the tree, so nothing is ever queued here: no upload runs, the tip is empty and no task waits.
 */
public class MockReUploadHelper {

    private static MockReUploadHelper instance;

    /** Task ids of the mock exams waiting to be uploaded again. */
    private final List<String> taskIds = new ArrayList<>();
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

    /** Uploads up to batch of the waiting exams: none are queued. */
    public void startUploadMock(int batch) {
        startUploadMock(batch, null);
    }

    /** Uploads up to batch of one group's waiting exams (every group's when null): none are queued. */
    public void startUploadMock(int batch, String groupId) {
    }

    /** The tip for the exams whose upload failed, or "" when none did. */
    public String getErrorTip() {
        return "";
    }

    /** The waiting exams (first) and those whose upload failed (second). */
    public Pair<Integer, Integer> getMockStateNum() {
        return Pair.create(taskIds.size(), 0);
    }

    public List<String> getMockReUploadTaskIds() {
        return taskIds;
    }
}
