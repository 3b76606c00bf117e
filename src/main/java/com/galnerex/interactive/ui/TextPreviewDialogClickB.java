/*
 * Dialog button listener for the passage preview that dismisses whichever dialog it is attached
 * to.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Stateless shared instance; a click only closes the dialog.
 */
final class TextPreviewDialogClickB implements DialogInterface.OnClickListener {
    /**
     * Built once when the class loads; the private constructor keeps it the only instance.
     */
    private static final TextPreviewDialogClickB INSTANCE = new TextPreviewDialogClickB();

    private TextPreviewDialogClickB() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
