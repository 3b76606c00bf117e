package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Holds no state, so create always returns the same shared instance: the exit dialog's answer
 * button, which only closes the dialog.
 */
final class DictationDialogClick implements DialogInterface.OnClickListener {
    private static final DictationDialogClick INSTANCE = new DictationDialogClick();

    private DictationDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
