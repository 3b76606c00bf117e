package com.ixnevel.corelib.utils;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.galnerex.mrouter.e.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Files of the app's caches: where a URL's download or a recording lives, and facts about files. */
public class FileUtil {

    /** Below this much free internal space, recording and downloading are refused. */
    private static final long MIN_FREE_SPACE = 100L * 1024 * 1024;

    public static boolean isExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileIsExists(String path) {
        return isExisted(path) && new File(path).isFile();
    }

    /** The URL's last path segment. */
    public static String getFileNameByUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Where the URL's audio is downloaded to in the task cache. */
    public static String getAudioPath(String url) {
        return CachePaths.getTaskRecordDir() + getFileNameByUrl(url);
    }

    /** The local file a downloaded URL is kept in. */
    public static String getFileUrl(String url) {
        return getAudioPath(url);
    }

    /** A file of the task cache, by name. */
    public static String getInteractiveCachePath(String name) {
        return CachePaths.getTaskRecordDir() + name;
    }

    /**
     * The student's recording that the speech engine saved under its token id: the file the
     * previews look for (the token id plus ".mp3" in the task cache, as getFileUrl names it).
     */
    public static String getRecordPath(String tokenId) {
        return getFileUrl(tokenId + ".mp3");
    }

    /** The audio's length in milliseconds, 0 when it can't be read. */
    public static long getDuration(String path) {
        if (!fileIsExists(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    public static boolean changeFileName(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static boolean hasEnoughStorageSpace() {
        return getAvailableInternalMemorySize() >= MIN_FREE_SPACE;
    }

    /** The MD5 of the text, in lower-case hex. */
    public static String getMd5(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The MD5 of the file's bytes, in lower-case hex; null when it can't be read. */
    public static String getMd5ByFile(String path) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
