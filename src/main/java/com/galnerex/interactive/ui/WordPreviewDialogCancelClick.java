/*
 * Dialog button listener bound to one word preview activity; it holds no logic of its own.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class WordPreviewDialogCancelClick implements DialogInterface.OnClickListener {
    private final XSWordPreviewActivity activity;

    private WordPreviewDialogCancelClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordPreviewActivity activity) {
        return new WordPreviewDialogCancelClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Forwards the bound activity, together with the clicked dialog and button code, to
        // onClearCacheClick.
        XSWordPreviewActivity.onClearCacheClick(activity,dialog,which);
    }
}
