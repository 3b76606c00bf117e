package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Dismissal of any dialog this is attached to cancels the sentence preview's pending downloads.
 */
final class XSSentenceDismissListener implements DialogInterface.OnDismissListener {
    private final XSSentencePreviewActivity activity;

    private XSSentenceDismissListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSSentencePreviewActivity activity) {
        return new XSSentenceDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mCoreHandler.cancelDownload();
    }
}
