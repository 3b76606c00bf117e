package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Runs whenever the dialog is dismissed, for any reason, and cancels the activity's pending
 * downloads.
 */
final class TextPreviewDismiss implements DialogInterface.OnDismissListener {
    private final XSTextPreviewActivity activity;

    private TextPreviewDismiss(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSTextPreviewActivity activity) {
        return new TextPreviewDismiss(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mCoreHandler.cancelDownload();
    }
}
