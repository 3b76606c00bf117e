package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * No activity is captured, so create always returns this one instance; a click only closes the
 * dialog.
 */
final class SentenceDialogSingletonClick implements DialogInterface.OnClickListener {
    private static final SentenceDialogSingletonClick INSTANCE = new SentenceDialogSingletonClick();

    private SentenceDialogSingletonClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
