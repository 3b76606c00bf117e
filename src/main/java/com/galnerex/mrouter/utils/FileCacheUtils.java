/*
 * Manages the app's cache and storage directories. clearCache and getCacheSize both take their
 * directory list from getCachePaths. clearCache then walks each entry with deleteRecursively, and
 * getCacheSize walks each with getFileSize and turns the byte total into text through formatSize.
 * Every method is static and nothing holds state beyond two shared number formats. getStorageDir
 * picks external app storage when it exists and falls back to internal files otherwise.
 */
package com.galnerex.mrouter.utils;

import android.content.Context;

import com.galnerex.mrouter.e.CachePaths;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileCacheUtils {

    /**
     * 清除缓存目录
     * Clear the cache directories.
     */
    public static boolean clearCache(Context context) {
        // The path list is fetched outside the try, so an exception thrown by getCachePaths
        // reaches the caller instead of producing false.
        ArrayList<String> cacheChunks = getCachePaths(context);
        try {
            for (int k = 0; k < cacheChunks.size(); k++) {
                File file = new File(cacheChunks.get(k));
                // deleteRecursively catches and logs its own exceptions, so a file that fails to
                // delete still leaves the result true; false comes only from an exception raised
                // in this loop itself.
                deleteRecursively(file);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true when the path did not exist and mkdirs was attempted, whatever mkdirs reported;
     * an existing path, whether file or directory, gives false.
     */
    public static boolean ensureDir(String fullPath) {
        File file = new File(fullPath);
        if (!file.exists()) {
            file.mkdirs();
            return true;
        }

        return false;
    }

    /**
     * Delete files recursively.
     */
    public static void deleteRecursively(File file) {
        try {
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();
                return;
            }
            // Children are removed before their directory because File.delete fails on a non-empty
            // directory; the return values of delete are ignored, so an entry that stays behind
            // goes unreported.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取storage目录：apk 私有空间
     * */
    public static File getStorageDir(Context ctx) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is then used instead.
        File dir = ctx.getExternalFilesDir(null);
        if (dir != null && dir.exists()) {
            return dir;
        }
        return ctx.getFilesDir();
    }

    /**
     * "#0" prints whole numbers only, while "#0.#" keeps at most one fractional digit, so 1.5
     * prints as 1.5 and 2.0 as 2.
     */
    private static DecimalFormat SIZE_FORMAT =
            new DecimalFormat("#0");
    private static DecimalFormat SIZE_FORMAT_DECIMAL =
            new DecimalFormat("#0.#");

    public static String formatSize(long size, boolean isInteger) {
        String result;
        DecimalFormat df = isInteger ? SIZE_FORMAT : SIZE_FORMAT_DECIMAL;
        // Units step by 1024: 500 gives 500B, and 1536 gives 1.5K with the decimal format; 0 fails
        // the first test and lands in the K branch, so it prints as 0K.
        if (size < 1024 && size > 0) {
            result = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            result = df.format((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            result = df.format((double) size / (1024 * 1024)) + "M";
        } else {
            result = df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
        return result;
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) {
        long fileSize = 0;
        ArrayList<String> paths = getCachePaths(context);
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            fileSize += getFileSize(file);
        }
        // A zero total is reported as a fixed 0.0M rather than the 0K formatSize would give; any
        // other total keeps one decimal place.
        return fileSize == 0 ? "0.0M" : formatSize(fileSize,false);
    }
    /**
     * 获取缓存目录列表
     */
    public static ArrayList<String> getCachePaths(Context context) {
        return CachePaths.getDirs(context);
    }
    /*
     * 获取指定文件夹内所有文件大小的和
     * */
    public static long getFileSize(File file) {
        long size = 0;
        if (file == null){
            return size;
        }
        try {
            // A plain file passed in directly counts as 0; only entries found inside a directory
            // contribute their length.
            if (!file.isDirectory()){
                //不是文件目录
                return size;
            }
            File flist[] = file.listFiles();
            for (File aFlist : flist) {
                if (aFlist.isFile()) {
                    size += aFlist.length();
                } else if (aFlist.isDirectory()) {
                    // A subdirectory adds both its own length entry and the recursive sum of its
                    // contents.
                    size += aFlist.length();
                    size += getFileSize(aFlist);
                }
            }
        } catch (Exception e) {
            // Any exception ends the walk, and the sum collected so far is returned.
            e.printStackTrace();
        }
        return size;
    }
}
