package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * The exit dialog's leave button, bound to its activity: closes the dialog and finishes the
 * dictation.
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
