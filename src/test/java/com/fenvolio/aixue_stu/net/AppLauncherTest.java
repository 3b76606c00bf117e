/*
 * Registers a launcher activity for a package in the shadow package manager, then calls each
 * launcher channel method and checks both the answer and the started intent. Without that
 * registration, every method must answer false and start nothing. Answers are read straight from
 * call's return value, which ProgramStart sets during the delivery.
 */
package com.fenvolio.aixue_stu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvolio.aixue_stu.ProgramStart;
import com.fenvolio.aixue_stu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashMap;
import java.util.Map;

/** The external launcher app, opened through MainActivity's channel. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    /**
     * Adds PACKAGE.Home with a MAIN/LAUNCHER filter, so a launch-intent lookup for the package
     * resolves to that activity.
     */
    private static void install(ProgramStart program, String packageName) {
        ShadowPackageManager pm = shadowOf(program.main.getPackageManager());
        ComponentName home = new ComponentName(packageName, packageName + ".Home");
        pm.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(home, filter);
    }

    @Test
    public void opensTheInstalledLauncherWithItsExtras() throws Exception {
        ProgramStart program = new ProgramStart();
        // The package name comes from the app's package_launcher resource, which these tests take
        // as the launcher the methods open.
        String launcher = program.main.getString(R.string.package_launcher);
        install(program, launcher);

        // true means the launch intent was found and started; each getNextStartedActivity below
        // also removes that intent, so every check sees only its own call.
        assertEquals(true, program.call("launchLauncher", null));
        assertEquals(launcher + ".Home", shadowOf(program.main).getNextStartedActivity().getComponent().getClassName());

        // The isExit argument must come back as a boolean extra of the same name.
        assertEquals(true, program.call("launchWithExitFlag", Map.of("isExit", true)));
        assertTrue(shadowOf(program.main).getNextStartedActivity().getBooleanExtra("isExit", false));

        // The pid argument is passed on as the "outPid" extra.
        assertEquals(true, program.call("launchWithPid", Map.of("pid", "42")));
        assertEquals("42", shadowOf(program.main).getNextStartedActivity().getStringExtra("outPid"));

        Map<String, Object> extras = new HashMap<>();
        extras.put("packname", launcher);
        extras.put("x1", "a");
        extras.put("x2", "b");
        extras.put("x3", "c");
        extras.put("x4", true);
        // packname picks the target, and x3 and x4 must arrive under the keys named by the app_x3
        // and app_x4 resources.
        assertEquals(true, program.call("startAppWithExtras", extras));
        Intent started = shadowOf(program.main).getNextStartedActivity();
        assertEquals(new ComponentName(launcher, launcher + ".Home"), started.getComponent());
        assertEquals("c", started.getStringExtra(program.main.getString(R.string.app_x3)));
        assertTrue(started.getBooleanExtra(program.main.getString(R.string.app_x4), false));
    }

    @Test
    public void aMissingPackageIsReportedAsNotLaunched() {
        ProgramStart program = new ProgramStart();
        assertEquals(false, program.call("launchLauncher", null));
        assertEquals(false, program.call("launchWithExitFlag", Map.of("isExit", false)));
        assertEquals(false, program.call("launchWithPid", Map.of("pid", "42")));
        // Even a packname for a package that isn't installed is answered false rather than
        // failing.
        assertEquals(false, program.call("startAppWithExtras", Map.of("packname", "com.example.absent")));
        // A null next start shows that none of the four calls started anything.
        assertNull(shadowOf(program.main).getNextStartedActivity());
    }
}
