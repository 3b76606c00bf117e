/*
 * Finds a named subdirectory of the app's own storage and creates it if missing. It prefers the
 * app-specific external files directory and falls back to internal files when that is not
 * available.
 */
package com.fenvolio.aixue_stu.util;

import android.content.Context;

import java.io.File;

public class FileDirs {
    public static final String SKIN_DIR_NAME = "skin";
    public static final String CACHE_DIR_NAME = "cache";
    public static final String FILES_DIR_NAME = "files";

    /**
     * 获取sd卡中自有数据区文件目录
     */
    public static File getDir(Context context, String type) {
        File dir = null;
        try {
            // getExternalFilesDir(null) returns null when shared storage is not mounted; that
            // selects the internal branch.
            if (context.getExternalFilesDir(null) != null) {
                dir = new File(context.getExternalFilesDir(null), type);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                dir = new File(context.getFilesDir(), type);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        } catch (Exception ignored) {
            return null;
        }
        return dir;
    }

    public static String getDirPath(Context context, String dir) {
        // The trailing slash lets callers add a file name directly, as AudioRecorder does.
        return getDir(context, dir).getAbsolutePath() + "/";
    }

}
