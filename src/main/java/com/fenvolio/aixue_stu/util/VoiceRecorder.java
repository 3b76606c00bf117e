/*
 * Runs a voice recording session for the UI on top of AudioRecorder. It checks permission and the
 * mic, starts a take, and reports elapsed seconds through a 200 ms ticker and a Handler. When a
 * take finishes it packages the file path and length into VoiceData. The recording and finished
 * flags gate new starts. AudioRecorder.stop() leads into onRecordComplete, which reports the saved
 * take and calls release(). release() also clears the singleton. A take ended by the ten-minute
 * limit is also sent as JSON to MainActivity.voiceResultListener.
 */
package com.fenvolio.aixue_stu.util;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvolio.aixue_stu.MainActivity;
import com.fenvolio.aixue_stu.bean.VoiceData;
import com.fenvolio.aixue_stu.net.LogUtil2;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;

/**
 * 录音相关
 */
public class VoiceRecorder implements AudioRecorder.OnRecordCompleteListener, Serializable {

    //单例模式对象
    private static VoiceRecorder recorder;

    /**
     * The ticker loop runs while this is true and while the loop's own thread is still the value
     * in thread. Stopping the ticker relies on clearing thread.
     */
    private boolean running = true;

    /**
     * A UI-level flag, separate from AudioRecorder.isRecording(). toggleRecording sets it before a
     * start, and stopRecording and stopOrCancel clear it.
     */
    private boolean recording = false;

    /**
     * beginRecording starts a take only while this is false. toggleRecording clears it, and
     * stopRecording and release set it.
     */
    private boolean finished = false;

    //录音工具
    private AudioRecorder audioRecorder;

    private Activity activity;

    /**
     * volatile, so the ticker thread sees the null written by stopRecording or release and leaves
     * its loop.
     */
    private volatile Thread thread;

    /**
     * Set by the max-duration info callback just before stopping. onRecordComplete reads it once
     * and resets it.
     */
    private boolean isMaxTimeExceeded = false;

    /**
     * The instance is created lazily on the first call. release() sets it back to null, so the
     * next call builds a fresh instance with default flags.
     */
    public static VoiceRecorder getInstance() {
        if (recorder == null) {
            recorder = new VoiceRecorder();
        }
        return recorder;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;

    }

    public interface VoiceRecorderCallback {

        void onRecordingStateChanged(boolean isRecording);

        void onTimeUpdate(int seconds);//时间更新
        void onPermissionDenied();//缺少权限

        void onRecordCancelled();

        void onRecordSaved(VoiceData data);
    }

    public VoiceRecorderCallback callback;


    public void setCallback(VoiceRecorderCallback callback) {
        this.callback = callback;
    }


    //开始录制
    private void startRecording() {
        // The AudioRecorder is reused until stopRecording or release drops it. The completion
        // listener is attached only when it is created. The callback is passed again on every
        // start, so it follows the latest setCallback.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
            audioRecorder.setOnCompleteListener(this);
        }
        audioRecorder.setCallback(callback);
        if (audioRecorder != null) {
            audioRecorder.start(activity);
            // getRecorder() is null when start returned early, for a null activity or missing
            // permission. In that case no info listener is attached.
            if (audioRecorder.getRecorder() != null) {
                audioRecorder.getRecorder().setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        // The flag is set before stopRecording because onRecordComplete runs
                        // inside that stop and needs the flag to decide whether to forward JSON.
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            LogUtil2.INSTANCE.logError("时间到，完成录音" + recording + "===");
                            isMaxTimeExceeded = true;
                            stopRecording();
                        }
                    }
                });
            }
        }
        // One ticker thread posts message 0 every 200 ms, about 5 UI updates per second. The
        // handler runs them on the thread that created it. It ends once stopRecording() or
        // release() drops it.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running && thread == Thread.currentThread()) {
                        handler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(200);//定时200ms
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            thread.start();
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (audioRecorder == null || audioRecorder.getRecorder() == null) {
                return;
            }

            // getMaxAmplitude gives the peak since the previous call, so each tick sees one 200 ms
            // window. 20·log10 turns it into decibels: 1000 gives 60 and 32767 gives about 90.3.
            // Values of 0 or 1 leave db at 0. The result is only logged.
            int ratio = audioRecorder.getRecorder().getMaxAmplitude();
            double db = 0;// 分贝
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }
            LogUtil2.INSTANCE.logError(" DB: " + (int) db + "===" + audioRecorder.getRecorder().getMaxAmplitude());


            if (Math.abs(db - 40) > 25) {
            }
            if (audioRecorder != null) {
                LogUtil2.INSTANCE.logInfo("时长=====" + audioRecorder.getElapsedSeconds());
                // Elapsed seconds come from wall-clock time in AudioRecorder, not from the media
                // file. callback must be set before a take starts.
                callback.onTimeUpdate(audioRecorder.getElapsedSeconds());
            }
        }
    };


    /**
     * 停止录制
     */
    public void stopRecording() {
        // audioRecorder.stop() may call onRecordComplete, and through it release(), before the
        // following lines run. Removing pending message 0 keeps a queued tick from arriving after
        // the recorder is gone. Setting thread to null ends the ticker loop.
        recording = false;
        finished = true;
        if (audioRecorder != null) {
            audioRecorder.stop();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        thread = null;
        audioRecorder = null;

    }

    /**
     * Null outside a take, and also after stopRecording or release.
     */
    public AudioRecorder getAudioRecorder() {
        return audioRecorder;
    }

    public boolean isRecording() {
        return recording;
    }


    /**
     * 释放录音对象
     */
    public void release() {
        // Also clears the static singleton. Any code still holding this instance keeps an object
        // that getInstance will no longer return.
        finished = true;
        if (thread != null) {
            thread = null;
        }

        if (audioRecorder != null) {
            audioRecorder.release();
            audioRecorder = null;
        }
        if (recorder != null) {
            recorder = null;
        }
    }

    /**
     * 开始录音
     */
    public void beginRecording() {
        // After a stop, finished stays true until toggleRecording clears it, so calling
        // beginRecording directly then only logs.
        if (!finished) {
            LogUtil2.INSTANCE.logError("开始录音=========");
            startRecording();
        } else {
            LogUtil2.INSTANCE.logError("开始录音----------");
        }
    }

    private boolean canStartRecording() {
        // On API 23 and above with permission missing, a request is raised and false is returned.
        // Otherwise the result depends on the AudioChecker probe, which briefly opens the mic.
        if (PermissionUtils2.isRuntimePermissionSupported()) {
            if (PermissionUtils2.isPermissionDenied(activity, Manifest.permission.RECORD_AUDIO)) {
                PermissionUtils2.requestPermissions(activity, PermissionUtils2.REQUEST_CODE_2, Manifest.permission.RECORD_AUDIO);
                return false;
            } else {
                return AudioChecker.isMicAvailable();
            }
        } else {
            return AudioChecker.isMicAvailable();
        }
    }


    /**
     * 停止录音或者取消录音
     */
    public void stopOrCancel() {
        recording = false;
        // A running take is stopped: it is saved if over one second, otherwise reported as
        // cancelled. With nothing running, the callback gets a cancel directly.
        if (audioRecorder != null && audioRecorder.isRecording()) {
            stopRecording();
        } else {
            if (callback != null) {
                callback.onRecordCancelled();
            }
        }
    }

    /**
     * 切换录音状态
     */
    public void toggleRecording() {
        // Starts only when not already recording. Either way the callback gets the current state,
        // so a repeated call just reports true again.
        if (!recording) {
            recording = true;
            finished = false;
            beginRecording();
        }
        callback.onRecordingStateChanged(recording);
    }


    public void startRecordingWithPermission() {
        if (canStartRecording()) {
            toggleRecording();
        } else {
            // On API 23 and above, a missing permission already raised a system request inside
            // canStartRecording. The notice and toast below run only on the older path, where
            // failure comes from the mic probe.
            if (!PermissionUtils2.isRuntimePermissionSupported()) {
                callback.onPermissionDenied();

                Toast.makeText(activity, "录音权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRecordComplete() throws IOException {
        if (audioRecorder != null) {
            // Duration comes from the file metadata first. A result of 0, meaning unreadable
            // metadata or under one second, falls back to the wall-clock duration, which is at
            // least 1.
            int duration = VoiceTimeUtils.getAudioDurationSeconds(audioRecorder.getOutputPath());
            if (duration == 0) {
                duration = (int) audioRecorder.getDurationSeconds();
            }
            VoiceData data = new VoiceData(audioRecorder.getOutputPath(), duration);
            Toast.makeText(activity, "录音完成", Toast.LENGTH_SHORT).show();
            LogUtil2.INSTANCE.logError("时间到，完成录音" + isMaxTimeExceeded + "====================");

            if (isMaxTimeExceeded) {
                isMaxTimeExceeded = false;
                String json = new Gson().toJson(data);
                MainActivity.voiceResultListener.onVoiceResult(json);
            }

            callback.onRecordSaved(data);
            // release() runs after onRecordSaved and ends the session. The next getInstance
            // returns a new object.
            release();
        }
    }
}
