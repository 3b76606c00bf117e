package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * No activity is captured, so one shared instance serves every dialog: the exit dialog's answer
 * button, which only closes it.
 */
final class DictationPreviewDialogClick implements DialogInterface.OnClickListener {
    private static final DictationPreviewDialogClick INSTANCE = new DictationPreviewDialogClick();

    private DictationPreviewDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
