/*
 * Robolectric tests that open each dialog through a static XSDialogHelper call on a UiTesting host
 * activity, fetch it with ShadowDialog, read its texts and click its OK button. The VIP case
 * expects the OK click only to close the dialog. The no-network case expects the OK click to start
 * the system settings screen.
 */
package com.example.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import com.example.ui.R;
import com.example.ui.UiTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The helper's ready-made dialogs: the purchase prompt for a non-VIP and the no-network prompt. */
@RunWith(RobolectricTestRunner.class)
public class XSDialogHelperTest {

    private static Dialog shownDialog() {
        // Idling the main looper first runs any posted show, so getLatestDialog returns the dialog
        // just shown rather than an earlier one or null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void vipDialogForNonVipWithPayingOffOnlyPointsToSupport() {
        Activity host = UiTesting.host();
        XSDialogHelper.showVipDialog(host);
        Dialog dialog = shownDialog();
        assertTrue(UiTesting.texts(dialog.getWindow().getDecorView()).contains("如需要继续使用请联系客服"));

        // OK must close the dialog and start nothing; getNextStartedActivity returns null when no
        // activity was started.
        dialog.findViewById(R.id.id_dialog_input_ok).performClick();
        assertTrue(!dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void noNetDialogOpensTheSystemSettings() {
        Activity host = UiTesting.host();
        XSDialogHelper.showNoNetDialog(host);
        shownDialog().findViewById(R.id.id_dialog_input_ok).performClick();
        // The action is checked rather than a component, since the settings screen belongs to the
        // system, not to this app.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }
}
