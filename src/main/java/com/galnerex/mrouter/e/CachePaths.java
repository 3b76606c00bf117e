package com.galnerex.mrouter.e;

import android.content.Context;

import com.galnerex.mrouter.utils.FileCacheUtils;
import com.galnerex.mrouter.utils.StorageDirs;

import java.io.File;
import java.util.ArrayList;

/**
 * The cache directories under the app's private storage. Each path ends with a separator, so
 * callers append a file name to it; each is created when asked for.
 */
public class CachePaths {

    private static final String MY_RECORD = "record/my";
    private static final String TASK_RECORD = "record/task";
    private static final String MOCK_EXAM_RECORD = "record/mock_exam";
    private static final String H5_DOWNLOAD = "download/h5";

    private static String dir(Context context, String name) {
        String path = new File(StorageDirs.getStorageDir(context), name).getAbsolutePath() + File.separator;
        FileCacheUtils.ensureDir(path);
        return path;
    }

    /** Every cache directory, the set that clearing the cache empties. */
    public static ArrayList<String> getDirs(Context context) {
        ArrayList<String> dirs = new ArrayList<>();
        dirs.add(dir(context, MY_RECORD));
        dirs.add(dir(context, TASK_RECORD));
        dirs.add(dir(context, MOCK_EXAM_RECORD));
        dirs.add(dir(context, H5_DOWNLOAD));
        return dirs;
    }

    /** The student's own recordings. */
    public static String getMyRecordDir() {
        return dir(AppConfig.getInstance().getApplication(), MY_RECORD);
    }

    /** Audio downloaded for task and practice items. */
    public static String getTaskRecordDir() {
        return dir(AppConfig.getInstance().getApplication(), TASK_RECORD);
    }

    public static String getMockExamRecordDir(Context context) {
        return dir(context, MOCK_EXAM_RECORD);
    }

    public static String getH5DownloadDir(Context context) {
        return dir(context, H5_DOWNLOAD);
    }
}
