package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Dismissal of any dialog this is attached to cancels the word screen's pending downloads.
 */
final class XSWordDismissListener implements DialogInterface.OnDismissListener {
    private final XSWordActivity activity;

    private XSWordDismissListener(XSWordActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSWordActivity activity) {
        return new XSWordDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mCoreHandler.cancelDownloads();
    }
}
