/*
 * Dialog button listener bound to one word preview activity, with a new instance for each create
 * call.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class WordPreviewDialogListClick implements DialogInterface.OnClickListener {
    private final XSWordPreviewActivity activity;

    private WordPreviewDialogListClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordPreviewActivity activity) {
        return new WordPreviewDialogListClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the bound activity, the clicked dialog and its button code to
        // onContinueAnswerClick.
        XSWordPreviewActivity.onContinueAnswerClick(activity,dialog,which);
    }
}
