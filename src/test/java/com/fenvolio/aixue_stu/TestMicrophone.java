package com.fenvolio.aixue_stu;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** What Robolectric's microphone hears: a loud 440 Hz tone, which the speech stand-in scores. */
public final class TestMicrophone {

    private TestMicrophone() {
    }

    /** A tone that goes on as long as the recording. */
    public static void hearsTone() {
        hears(Integer.MAX_VALUE / 16);
    }

    /** The next recording hears toneMs of the tone, then its end; the flag tells it was heard out. */
    public static AtomicBoolean hears(int toneMs) {
        return hears(toneMs, false);
    }

    /**
     * As hears, but after the tone the microphone goes on hearing quiet, as fast as a real one,
     * until the recording is stopped.
     */
    public static AtomicBoolean hears(int toneMs, boolean thenQuiet) {
        AtomicBoolean heard = new AtomicBoolean();
        int[] sample = {0};
        int samples = toneMs * 16;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                if (sample[0] >= samples) {
                    heard.set(true);
                    if (!thenQuiet) {
                        return -1;
                    }
                    Arrays.fill(buf, offset, offset + size, (byte) 0);
                    try {
                        Thread.sleep(size / 32);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return size;
                }
                int n = 0;
                for (; n + 1 < size && sample[0] < samples; n += 2, sample[0]++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0] / 16000.0));
                    buf[offset + n] = (byte) s;
                    buf[offset + n + 1] = (byte) (s >> 8);
                }
                return n;
            }
        });
        return heard;
    }

    /** Waits for the microphone to be heard out, with the app's clock standing still. */
    public static void awaitHeard(AtomicBoolean heard) throws InterruptedException {
        for (int i = 0; i < 500 && !heard.get(); i++) {
            Thread.sleep(10);
        }
    }
}
