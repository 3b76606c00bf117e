package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Unlike DictationDialogClick, this carries an activity, so each create call builds a new instance
 * bound to that activity.
 */
final class DictationDialogListClick implements DialogInterface.OnClickListener {
    private final XSDictationActivity activity;

    private DictationDialogListClick(XSDictationActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSDictationActivity activity) {
        return new DictationDialogListClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
