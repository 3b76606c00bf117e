/*
 * Checks the two record buttons built from attribute sets. RecordProgress2 runs a timed ring with
 * start and end callbacks, swaps its image for a row of three dots while loading, and switches
 * between normal and un-normal images. RecordProgress reports a plain click when idle; once
 * started, it reports success when its time runs out, or stop when clicked.
 */
package com.example.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.example.ui.R;
import com.example.ui.UiTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The record buttons of the speaking screens, built as their layouts build them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordProgressTest {

    @Test
    public void recordProgress2RunsItsRingAndDots() {
        Activity host = UiTesting.host();
        RecordProgress2 button = new RecordProgress2(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.record_normal_image, "@drawable/ic_sound_frame_1")
                .addAttribute(R.attr.record_un_normal_image, "@drawable/ic_sound_frame_2")
                .addAttribute(R.attr.record_content_width, "90dp")
                .build());
        // The button is built in code rather than inflated, so onFinishInflate is called by hand
        // to apply the attributes.
        button.onFinishInflate();
        UiTesting.show(host, button);
        View image = button.findViewById(R.id.imageIv);
        View dots = button.findViewById(R.id.circleLl);
        assertEquals(R.drawable.ic_sound_frame_1, shadowOf(image.getBackground()).getCreatedFromResId());
        // The loading indicator holds three dot views.
        assertEquals(3, ((android.view.ViewGroup) dots).getChildCount());

        List<String> states = new ArrayList<>();
        button.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {
                states.add("start");
            }

            @Override
            public void endProgress() {
                states.add("end");
            }
        });
        // A 3000 ms run is over after 3100 ms of fake time and reports end by itself.
        button.setProgressTime(3000);
        button.startProgress();
        assertTrue(button.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(button.isRunning());
        button.startProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Cancelling part way still reports end, giving the second start and end pair.
        button.cancelProgress();
        assertEquals(Arrays.asList("start", "end", "start", "end"), states);

        // Loading hides the image, shows the dots and blocks clicks, and isRunningAll counts
        // loading as running.
        button.startLoading();
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertFalse(button.isClickable());
        assertTrue(button.isRunningAll());
        button.stopLoading();
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(button.isClickable());

        // UNNORMAL switches the image background to the drawable set by the un-normal attribute.
        button.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
        assertEquals(R.drawable.ic_sound_frame_2, shadowOf(image.getBackground()).getCreatedFromResId());
    }

    @Test
    public void recordProgressReportsSuccessAfterItsTimeOrStopOnClick() throws Exception {
        Activity host = UiTesting.host();
        RecordProgress button = new RecordProgress(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.record_icon, "@drawable/ic_sound_frame_1")
                .build());
        button.onFinishInflate();
        List<String> states = new ArrayList<>();
        button.setRecordProgressListener(v -> states.add("click"));
        button.setRecordProgressCallback(new RecordProgress.RecordProgressCallback() {
            @Override
            public void recordProgressStart() {
                states.add("start");
            }

            @Override
            public void recordProgressStop() {
                states.add("stop");
            }

            @Override
            public void recordProgressSuccess() {
                states.add("success");
            }
        });
        // A click before any run reaches the plain listener as "click" and does not start a run.
        button.performClick();
        button.setContinuedTime(300);
        button.setExecutionClick(true);
        button.startRunning();
        assertTrue(button.ismIsRunning());
        // The test waits on the real clock before draining the main looper, so the 300 ms run ends
        // and reports success without any fake-time advance.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.ismIsRunning());

        button.setContinuedTime(10000);
        button.startRunning();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.ismIsRunning());
        // A click during the 10 s run stops it and is reported as "stop", with no "click" entry.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("click", "start", "success", "start", "stop"), states);
    }
}
