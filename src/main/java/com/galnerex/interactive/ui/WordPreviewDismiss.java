/*
 * Dismiss listener bound to one word preview activity; it fires on every dismissal of the dialog,
 * however the dialog comes to close.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class WordPreviewDismiss implements DialogInterface.OnDismissListener {
    private final XSWordPreviewActivity activity;

    private WordPreviewDismiss(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSWordPreviewActivity activity) {
        return new WordPreviewDismiss(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards the activity and the dismissed dialog to onLoadingDismiss.
        XSWordPreviewActivity.onLoadingDismiss(activity,dialog);
    }
}
