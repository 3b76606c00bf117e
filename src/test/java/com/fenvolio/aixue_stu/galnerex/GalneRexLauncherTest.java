/*
 * Drives MainActivity's channel through ProgramStart. For openModule it waits until the app has
 * started an activity, then checks the account and config singletons and the SchoolReportActivity
 * intent. For openPractice it opens the host activity once per practice type, checking the hosted
 * fragment and that the back button returns RESULT_OK.
 */
package com.fenvolio.aixue_stu.galnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvolio.aixue_stu.R;

import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The channel's "openPractice" host, and "openModule": the SDK set-up, the user's info, then the route by scene and mock flag. */
@RunWith(RobolectricTestRunner.class)
public class GalneRexLauncherTest {

    @Test
    public void openModuleConfiguresTheSdkAndRoutesTheMockSceneToTheSchoolReport() throws InterruptedException {
        ProgramStart program = new ProgramStart();
        // scene 1 with mockEnabled true selects the school report route, and taskId is expected to
        // come back as the report's result id.
        Map<String, Object> args = new HashMap<>();
        args.put("token", "token-1");
        args.put("mockEnabled", true);
        args.put("scene", 1);
        args.put("taskId", "task-9");
        program.call("openModule", args);
        // The user's info is fetched from the backend before the route.
        Application app = program.main.getApplication();
        // Up to 200 rounds of 50 ms looper time plus a 20 ms sleep, about 4 s of wall time at
        // most; the loop stops once an activity start shows up on the application, where this
        // route starts its activity.
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        // The user id is set from the fetched user info, and the token comes from the call's
        // arguments.
        assertEquals("10001", AccountSettings.getInstance().getUserId());
        assertEquals("token-1", AppConfig.getInstance().getAccessToken());
        // mockEnabled true is expected to show up as isTopay.
        assertTrue(AppConfig.getInstance().isTopay());
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(SchoolReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("task-9", report.getStringExtra("school_report_a.result_id"));
    }

    @Test
    public void openPracticeHostsEachPracticeTypesFragmentAndBackReturnsOk() {
        ProgramStart program = new ProgramStart();
        // Each practice constant maps to the fragment class it must host; one ProgramStart serves
        // every iteration, and each call opens a new host activity.
        Map<Integer, Class<?>> fragments = new HashMap<>();
        fragments.put(PracticeConstants.PRACTICE_XSN, XSNPracticeFragment.class);
        fragments.put(PracticeConstants.PRACTICE_MOCK_EXAM, MockExamFragment.class);
        fragments.put(PracticeConstants.PRACTICE_DUBBING, DubbingFragment.class);
        for (Map.Entry<Integer, Class<?>> type : fragments.entrySet()) {
            Map<String, Object> args = new HashMap<>();
            args.put("practice", type.getKey());
            args.put("xsToken", "xs-1");
            program.call("openPractice", args);
            // openedActivity takes the next started intent and builds that activity; idling then
            // runs the pending fragment transaction, so findFragmentById can see the fragment.
            GalneRexActivityNew host = program.openedActivity();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(type.getKey() + " hosts " + type.getValue().getSimpleName(),
                    type.getValue().isInstance(host.getSupportFragmentManager().findFragmentById(R.id.fl)));
            assertEquals("xs-1", AppConfig.getInstance().getAccessToken());

            // The back icon must set RESULT_OK and finish the host, so the caller gets an OK
            // result.
            host.findViewById(R.id.iv_sing_sound_back).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
            assertTrue(host.isFinishing());
        }
    }
}
