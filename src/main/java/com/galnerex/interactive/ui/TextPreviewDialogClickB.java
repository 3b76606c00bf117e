package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Stateless shared instance; routes clicks to onDialogClickB, which receives only the dialog and
 * which, with no activity.
 */
final class TextPreviewDialogClickB implements DialogInterface.OnClickListener {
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
