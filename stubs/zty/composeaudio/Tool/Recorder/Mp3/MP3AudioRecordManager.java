/*
 * Stand-in for the ComposeAudio library's MP3 recorder (zty.composeaudio), which is not served on
 * Maven Central: the members the app calls, handed on to android.media.MediaRecorder. The file
 * keeps the path the app names (".mp3"); its audio is AAC in an MPEG-4 container.
 */
package zty.composeaudio.Tool.Recorder.Mp3;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3AudioRecordManager {

    private static final MP3AudioRecordManager INSTANCE = new MP3AudioRecordManager();

    private MediaRecorder recorder;

    public static MP3AudioRecordManager getInstance() {
        return INSTANCE;
    }

    /** Starts recording the microphone into path, ending a recording still running. */
    public synchronized void startRecord(String path) {
        stopRecord();
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
        }
    }

    /** Stops and saves the recording, if one is running. */
    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any audio came in: the file stays empty
        }
        recorder.release();
        recorder = null;
    }
}
