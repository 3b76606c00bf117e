package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * The exit dialog's leave button, bound to its activity: closes the dialog and finishes the
 * preview.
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
