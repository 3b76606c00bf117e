package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Stateless, so create always returns one shared instance; clicks reach
 * XSTextPreviewActivity.onDialogClick without any activity argument.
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
