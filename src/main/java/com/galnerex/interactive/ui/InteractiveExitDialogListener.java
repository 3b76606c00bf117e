package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The low-storage dialog's clear-cache button: closes the dialog and clears the cache off the main
 * thread.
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
