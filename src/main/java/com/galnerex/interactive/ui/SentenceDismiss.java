package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Runs whenever the dialog is dismissed, for any reason, and cancels the activity's pending
 * downloads.
 */
final class SentenceDismiss implements DialogInterface.OnDismissListener {
    private final XSSentenceActivity activity;

    private SentenceDismiss(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSSentenceActivity activity) {
        return new SentenceDismiss(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mCoreHandler.cancelDownloads();
    }
}
