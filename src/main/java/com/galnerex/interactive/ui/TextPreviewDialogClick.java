package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Stateless, so create always returns one shared instance; a click only closes the dialog.
 */
final class TextPreviewDialogClick implements DialogInterface.OnClickListener {
    private static final TextPreviewDialogClick INSTANCE = new TextPreviewDialogClick();

    private TextPreviewDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
