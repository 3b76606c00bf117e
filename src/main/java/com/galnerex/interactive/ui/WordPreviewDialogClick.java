/*
 * Shared, stateless dialog button listener for the word preview; create returns the one instance
 * built when the class loads.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class WordPreviewDialogClick implements DialogInterface.OnClickListener {
    private static final WordPreviewDialogClick INSTANCE = new WordPreviewDialogClick();

    private WordPreviewDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No activity is passed, so onCancelClick gets only the dialog and button code.
        XSWordPreviewActivity.onCancelClick(dialog,which);
    }
}
