/*
 * Voice clip timing helpers: one reads a media file's length in whole seconds from its metadata,
 * and one formats a second count as mm:ss.
 */
package com.fenvolio.aixue_stu.util;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

/**
 * 语音工具类
 */
public class VoiceTimeUtils {

    private static final String TAG = "VoiceTimeUtils";

    /**
     * fileUrl 文件路径
     * 获取音频时长（秒）
     */

    public static int getAudioDurationSeconds(String fileUrl) throws java.io.IOException {
        // The retriever is released in finally on every path. Any failure to open or read the
        // source leaves time null, which returns 0; this includes a null path, where no source is
        // set.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String time = null;
        try {
            if (fileUrl != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                retriever.setDataSource(fileUrl, headers);
            }
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            time = null;
        } finally {
            retriever.release();
        }
        if (time == null || "".equals(time)) return 0;
        try {
            // Metadata duration is milliseconds as text, and integer division truncates: "2999"
            // gives 2 and "800" gives 0.
            return Integer.parseInt(time) / 1000;
        } catch (Exception e) {
            e.getStackTrace();
            return 0;
        }
    }

    /**
     * 将数字转换为：xx:xx的格式
     */
    public static String formatSeconds(int second) {
        // Minutes are not capped at 60 and hours are not shown: 3725 gives "62:05", and 65 gives
        // "01:05".
        int s = second % 60;
        int m = second / 60;
        String ss = String.valueOf(s);
        String mm = String.valueOf(m);
        if (s < 10) {
            ss = "0" + s;
        }
        if (m < 10) {
            mm = "0" + m;
        }
        return mm + ":" + ss;
    }
}
