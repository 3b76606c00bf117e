package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Dismissal of any dialog this is attached to cancels the activity's pending downloads.
 */
final class InteractiveDismissListener implements DialogInterface.OnDismissListener {
    private final InteractiveActivity activity;

    private InteractiveDismissListener(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(InteractiveActivity activity) {
        return new InteractiveDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mCoreHandler.release();
    }
}
