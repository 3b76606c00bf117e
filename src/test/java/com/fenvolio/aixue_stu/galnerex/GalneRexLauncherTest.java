package com.fenvolio.aixue_stu.galnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The channel's "openModule": the SDK set-up, the user's info, then the route by scene and mock flag. */
@RunWith(RobolectricTestRunner.class)
public class GalneRexLauncherTest {

    @Test
    public void openModuleConfiguresTheSdkAndRoutesTheMockSceneToTheSchoolReport() throws InterruptedException {
        ProgramStart program = new ProgramStart();
        Map<String, Object> args = new HashMap<>();
        args.put("token", "token-1");
        args.put("mockEnabled", true);
        args.put("scene", 1);
        args.put("taskId", "task-9");
        program.call("openModule", args);
        // The user's info is fetched from the backend before the route.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals("10001", AccountSettings.getInstance().getUserId());

        assertEquals("token-1", AppConfig.getInstance().getAccessToken());
        assertTrue(AppConfig.getInstance().isTopay());
        // Without the mock-exam module the school report is lost, and the launcher says so.
        assertEquals("未安装模考模块", ShadowToast.getTextOfLatestToast());
    }
}
