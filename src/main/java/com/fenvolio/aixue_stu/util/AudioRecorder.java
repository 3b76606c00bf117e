/*
 * Records microphone audio as AAC in an MPEG-4 file in the app's cache directory. It measures
 * elapsed time and final length from wall-clock timestamps in milliseconds. start(activity) must
 * run before stop(). stop() uses the elapsed time to choose between two outcomes: it either
 * finishes the file and calls the OnRecordCompleteListener, or it reports a cancel through the
 * VoiceRecorderCallback. Either way it then frees the MediaRecorder. release() frees it without
 * either notification.
 */
package com.fenvolio.aixue_stu.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;

import com.fenvolio.aixue_stu.net.LogUtil2;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioRecorder {

    private static final String TAG = "RecorderUtil";
    //文件名
    public static final String FINAL_FILE_NAME = "FinalAudio.m4a";
    //录制缓存
    private String outputPath = null;
    //recoder实例
    private MediaRecorder recorder = null;
    //录制状态
    private boolean recording;

    private Context context;

    public MediaRecorder getRecorder() {
        return recorder;
    }

    public boolean isRecording() {
        return recording;
    }

    public AudioRecorder(Context context) {
        this.context = context;
    }

    public AudioRecorder() {
    }

    public VoiceRecorder.VoiceRecorderCallback callback;

    public void setCallback(VoiceRecorder.VoiceRecorderCallback cb) {
        this.callback = cb;
    }

    /**
     * Passed to setMaxDuration. 600000 ms is ten minutes. When the limit is reached, MediaRecorder
     * stops writing and sends MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to its info listener.
     */
    private static int MAX_DURATION_MS = 600000; // 600秒
    /**
     * startTime is set only after a successful start. recordedDuration is set once per take in
     * stop(), as now minus startTime.
     */
    private long startTime;
    private long recordedDuration; // 录音总时长（毫秒）

    public interface OnRecordCompleteListener {
        void onRecordComplete() throws IOException;
    }

    private OnRecordCompleteListener completeListener;

    public void setOnCompleteListener(OnRecordCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * 开始录制
     */
    public synchronized void start(Activity activity) {
        // Without the RECORD_AUDIO grant, a request is raised and nothing is recorded on this
        // call. The caller has to call start again once permission arrives.
        if (activity == null) return;
        if (PermissionUtils2.isPermissionDenied(activity, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils2.requestPermissions(activity, PermissionUtils2.REQUEST_CODE_2, Manifest.permission.RECORD_AUDIO);
            return;
        }

        // The current millisecond count goes in front of the fixed file name, so successive takes
        // do not overwrite each other.
        outputPath = FileDirs.getDirPath(activity, FileDirs.CACHE_DIR_NAME) + System.currentTimeMillis() + FINAL_FILE_NAME;

        // If a recorder is still marked as recording, it is released before being replaced, so
        // starting twice does not leave two MediaRecorders open.
        if (recording) {
            recorder.release();
            recorder = null;
        }
        // MediaRecorder needs the audio source set before the output format, and the encoder set
        // after it. It also needs prepare before start. Any other order throws
        // IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setMaxDuration(MAX_DURATION_MS);

        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            recording = true;

        } catch (Exception e) {
            // If prepare or start fails, recording stays false and startTime keeps its previous
            // value.
            LogUtil2.INSTANCE.logError(TAG + "prepare() failed");
        }
        LogUtil2.INSTANCE.logError(TAG + "prepare() 开始录音");
    }

    /**
     * Splits a second count into h:mm:ss and leaves out the hours when they are zero. For example,
     * 3725 gives hours 1, remainder 125, minutes 2, seconds 5, so "1:02:05". A value of 65 gives
     * "01:05".
     */
    public static String formatDuration(long seconds) {
        StringBuilder sb = new StringBuilder();

        long hours = seconds / 3600;
        if (hours > 0) {
            sb.append(hours).append(":");
        }

        long remainingSeconds = seconds % 3600;
        long minutes = remainingSeconds / 60;
        if (minutes < 10) sb.append("0");
        sb.append(minutes).append(":");

        seconds %= 60;
        if (seconds < 10) sb.append("0");
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * 录制时长，秒为单位(约定长度不能小于1)
     */
    public long getDurationSeconds() {
        // recordedDuration is written only by stop(), so before the first stop this returns the
        // clamp value 1. Milliseconds are floored to seconds and then raised to at least 1: 1500
        // ms gives 1, 2999 ms gives 2.
        LogUtil2.INSTANCE.logError("时长：" + (System.currentTimeMillis() - startTime) / 1000 + "=====" + recordedDuration / 1000);
        return Math.max(recordedDuration / 1000, 1);
    }

    public int getElapsedSeconds() {
        LogUtil2.INSTANCE.logError("----时长：" + (System.currentTimeMillis() - startTime));
        // Live time since startTime, truncated to whole seconds and raised to at least 1, so the
        // first ticks after a start show 1.
        int result = (int) ((System.currentTimeMillis() - startTime) / 1000);
        LogUtil2.INSTANCE.logError("时长：" + (System.currentTimeMillis() - startTime) / 1000);
        return Math.max(result, 1);
    }

    public String getFormattedDuration() {
        return formatDuration(getDurationSeconds());
    }

    /**
     * 获取文件
     */
    public byte[] getAudioBytes() {
        // outputPath stays null until the first start(), so there is no file to read before then.
        if (outputPath == null) return null;
        try {
            java.io.File audioFile = new java.io.File(outputPath);
            return readFileBytes(audioFile);
        } catch (IOException e) {
            LogUtil2.INSTANCE.logError(TAG + "read file error" + e);
            return null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    private static byte[] readFileBytes(java.io.File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            // The whole file goes into one array, so its length has to fit in an int. A file of 2
            // GB or more fails the cast check and throws, and getAudioBytes turns that into null.
            long longlength = f.length();
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }

    public void stop() {
        if (outputPath == null) return;
        // stop() returns early until some start() has set outputPath. The elapsed time is fixed
        // here, before the save-or-cancel decision.
        recordedDuration = System.currentTimeMillis() - startTime; // 计算录音总时长

        try {
            // A take of 1000 ms or less is not finished; the callback gets onRecordCancelled
            // instead. For a longer take, the recorder is stopped before the listener runs, so the
            // file is complete when the listener reads it. completeListener and callback both need
            // to be set before stop().
            if (recordedDuration > 1000) {
                recorder.stop();
                completeListener.onRecordComplete();
            } else

            {
                callback.onRecordCancelled();
            }


        // Release runs after both branches, so the mic is freed whether the take was saved or
        // cancelled.
        if (recorder != null)

            {
                recorder.release();
                recorder = null;
                recording = false;
            }
        } catch (
                Exception e)

        {
            LogUtil2.INSTANCE.logError(TAG + "release() failed");
        }

    }

    /**
     * 释放录音对象
     */
    public synchronized void release() {
        // Frees the recorder without stopping it or notifying anyone. The recording flag is
        // cleared even when release throws.
        if (recorder != null) {
            try {
                recorder.release();
                recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recording = false;
    }
}
