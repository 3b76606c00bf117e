/*
 * Dialog button listener bound to one word preview activity; each create call returns a new
 * instance.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class WordPreviewDialogClickB implements DialogInterface.OnClickListener {
    private final XSWordPreviewActivity activity;

    private WordPreviewDialogClickB(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordPreviewActivity activity) {
        return new WordPreviewDialogClickB(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hands the bound activity, the dialog and the button code to onExitClick.
        XSWordPreviewActivity.onExitClick(activity,dialog,which);
    }
}
