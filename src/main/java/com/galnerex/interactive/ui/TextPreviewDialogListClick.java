package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Forwards dialog clicks to XSTextPreviewActivity.onDialogListClick with the captured activity;
 * the dialog and which value pass through unchanged.
 */
final class TextPreviewDialogListClick implements DialogInterface.OnClickListener {
    private final XSTextPreviewActivity activity;

    private TextPreviewDialogListClick(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSTextPreviewActivity activity) {
        return new TextPreviewDialogListClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
