package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Dialog button listener that passes its activity, the dialog and the button index to
 * InteractiveActivity.onExitDialogClick.
 */
final class InteractiveExitDialogListener implements DialogInterface.OnClickListener {
    private final InteractiveActivity activity;

    private InteractiveExitDialogListener(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(InteractiveActivity activity) {
        return new InteractiveExitDialogListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UIThreadUtil.runOnWorkThread(InteractiveBackAction.create(activity));
    }
}
