/*
 * Checks whether the microphone can really capture audio. It opens an AudioRecord with the static
 * settings below, starts it and reads one 1024-byte chunk. It returns false if building the
 * recorder, starting it or reading from it fails.
 */
package com.fenvolio.aixue_stu.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioChecker {

    /**
     * isMicAvailable reads these static fields on every call, so changing one changes the format
     * of the next probe.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;//麦克风
    public static int sampleRate = 44100;//采样率
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;//立体
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//格式
    public static int bufferSize = 0;//最小缓冲区大小

    /**首先判断录音权限，然后判断麦克风是否被占用*/
    public static boolean isMicAvailable() {

        bufferSize = 0;

        // For an unsupported mix of rate, channels and encoding, getMinBufferSize returns a
        // negative error code. The AudioRecord constructor then rejects that size with
        // IllegalArgumentException, which ends the probe with false.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig
                    , audioFormat, bufferSize);
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }

        // A recorder that did not reach the RECORDING state, for example because the mic is held
        // elsewhere, counts as unavailable. Both return paths below stop and release it.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            return false;
        } else {
            byte[] bytes = new byte[1024];
            // A read count of zero or less means no audio arrived, so the mic is reported
            // unavailable even though recording started.
            int readSize = audioRecord.read(bytes, 0, 1024);
            if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
                audioRecord.stop();
                audioRecord.release();
                return false;
            } else {

                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {

                }
                audioRecord.stop();
                audioRecord.release();
                return true;
            }
        }
    }

}
