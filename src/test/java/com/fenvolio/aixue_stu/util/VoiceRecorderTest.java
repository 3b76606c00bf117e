/*
 * Tests the voice recorder started by the "startRecordingWithPermission" call. Results are
 * observed in two places: the Robolectric shadow of the MediaRecorder, and the calls the activity
 * sends to Dart on MainActivity.CHANNEL, which sent() filters by method name. The tests cover a
 * stop at the duration limit, stopOrCancel cancelling a recording that has just started and saving
 * one that ran 1.1 s, and the permission request path. tickerAlive polls every thread's stack for
 * VoiceRecorder's nested classes to see whether the ticker thread runs. The VoiceRecorder
 * singleton outlives each test, so the @After hook releases it.
 */
package com.fenvolio.aixue_stu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import com.fenvolio.aixue_stu.MainActivity;
import com.fenvolio.aixue_stu.ProgramStart;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.flutter.plugin.common.MethodCall;

/** The voice recorder, started and stopped through MainActivity's channel. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    /**
     * Set by startRecording or by the test itself, so that sent() can read the calls sent through
     * this program's Flutter view.
     */
    private ProgramStart program;

    @After
    public void releaseRecorder() {
        // VoiceRecorder.getInstance() returns a shared instance. Without release, a recorder from
        // one test would still be active in the next.
        VoiceRecorder.getInstance().release();
    }

    private ProgramStart startRecording() {
        program = new ProgramStart();
        // Granting the permission first makes the call start recording at once. The last test
        // covers the path where permission is missing.
        shadowOf(program.main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric's minimum buffer for 16-bit audio leaves out the channel count, which at
        // 44100 Hz stereo gives a size that AudioRecord rejects; 48000 Hz gives a whole frame.
        AudioChecker.sampleRate = 48000;
        program.call("startRecordingWithPermission", null);
        return program;
    }

    private List<MethodCall> sent(String method) {
        // The list accumulates every call sent on the channel during the test, so later lookups
        // still see earlier calls, and get(0) takes the first match.
        return program.main.getFlutterView().sentToDart(MainActivity.CHANNEL).stream()
                .filter(c -> c.method.equals(method)).collect(Collectors.toList());
    }

    /** Whether the ticker thread runs, once it has had up to two seconds to get there. */
    private static boolean tickerAlive(boolean expected) throws InterruptedException {
        // alive starts as the opposite of expected, so the loop samples at least once. It polls at
        // most 100 times, 20 ms apart (about 2 s). The caller asserts the last observation, which
        // equals expected only if the state was reached in time.
        boolean alive = !expected;
        for (int i = 0; i < 100 && alive != expected; i++) {
            // A thread counts as the ticker when any frame on its stack comes from a class named
            // VoiceRecorder$…, that is, a nested or anonymous class of VoiceRecorder.
            alive = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .anyMatch(f -> f.getClassName().startsWith(VoiceRecorder.class.getName() + "$"));
            if (alive != expected) {
                Thread.sleep(20);
            }
        }
        return alive;
    }

    @Test
    public void aRecordingStoppedAtTheTimeLimitGoesToFlutter() throws Exception {
        startRecording();
        // The first state change sent to Dart is true, meaning recording has started.
        assertEquals(true, sent("onRecordingStateChanged").get(0).arguments);
        MediaRecorder recorder = VoiceRecorder.getInstance().getAudioRecorder().getRecorder();
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.getAudioEncoder());
        assertTrue(tickerAlive(true));

        Thread.sleep(1100);
        // Calling the recorder's own info listener with MAX_DURATION_REACHED stands in for the
        // platform stopping at the duration limit.
        shadow.getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);

        Map<?, ?> result = new Gson().fromJson((String) sent("onVoiceResult").get(0).arguments, Map.class);
        assertEquals(shadow.getOutputPath(), result.get("path"));
        // After 1100 ms the reported time is 1.0. Gson reads JSON numbers into a raw Map as
        // Double, hence 1.0 and not 1.
        assertEquals(1.0, result.get("time"));
        assertFalse("the ticker thread ends with the recording", tickerAlive(false));
    }

    @Test
    public void stoppingSavesOrCancelsByLength() throws Exception {
        startRecording();
        // Stopping right after the start is reported as a cancellation, with nothing saved.
        program.call("stopOrCancel", null);
        assertEquals(1, sent("onRecordCancelled").size());
        assertTrue(sent("onRecordSaved").isEmpty());

        // The same program is reused, so sent() still sees the earlier cancellation. get(0) on
        // onRecordSaved works because no save was sent before.
        program.call("startRecordingWithPermission", null);
        Thread.sleep(1100);
        program.call("stopOrCancel", null);
        Map<?, ?> saved = new Gson().fromJson((String) sent("onRecordSaved").get(0).arguments, Map.class);
        assertTrue(((String) saved.get("path")).endsWith(AudioRecorder.FINAL_FILE_NAME));
        // A manual stop reports through onRecordSaved only; onVoiceResult is sent on the
        // time-limit path tested above.
        assertTrue(sent("onVoiceResult").isEmpty());
    }

    @Test
    public void withoutTheMicrophonePermissionItAsksAndRecordsOnTheGrant() {
        program = new ProgramStart();
        // The sample rate is set even without the permission, because the grant later in this test
        // starts recording.
        AudioChecker.sampleRate = 48000;
        program.call("startRecordingWithPermission", null);
        // Without the permission, the call only asks for it under REQUEST_CODE_2. No state change
        // is sent and no audio recorder is created yet.
        assertEquals(PermissionUtils2.REQUEST_CODE_2, shadowOf(program.main).getLastRequestedPermission().requestCode);
        assertTrue(sent("onRecordingStateChanged").isEmpty());
        assertNull(VoiceRecorder.getInstance().getAudioRecorder());

        String[] audio = {Manifest.permission.RECORD_AUDIO};
        // A denied result sends onPermissionDenied and still starts nothing.
        program.main.onRequestPermissionsResult(PermissionUtils2.REQUEST_CODE_2, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, sent("onPermissionDenied").size());
        assertTrue(sent("onRecordingStateChanged").isEmpty());
        // The application shadow must really hold the permission before the granted result
        // arrives, so the recorder's start succeeds once the result comes in.
        shadowOf(program.main.getApplication()).grantPermissions(audio);
        program.main.onRequestPermissionsResult(PermissionUtils2.REQUEST_CODE_2, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, sent("onRecordingStateChanged").get(0).arguments);
    }
}
