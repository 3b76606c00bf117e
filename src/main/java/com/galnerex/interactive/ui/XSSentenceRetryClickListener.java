/*
 * Dialog button listener bound to one XSSentencePreviewActivity, built through create.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.galnerex.mrouter.e.AppConfig;

/**
 * The low-storage dialog's clear-cache button: closes the dialog and clears the cache.
 */
final class XSSentenceRetryClickListener implements DialogInterface.OnClickListener {
    private final XSSentencePreviewActivity activity;

    private XSSentenceRetryClickListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentencePreviewActivity activity) {
        return new XSSentenceRetryClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first, then clearCache runs right here on the click's thread, whereas
        // the Interactive and word-preview variants hand the clearing to a worker thread.
        dialog.dismiss();
        AppConfig.getInstance().clearCache(activity);
    }
}
