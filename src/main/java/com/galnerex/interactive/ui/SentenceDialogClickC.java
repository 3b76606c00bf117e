package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The low-storage dialog's clear-cache button: closes the dialog and clears the cache off the main
 * thread.
 */
final class SentenceDialogClickC implements DialogInterface.OnClickListener {
    private final XSSentenceActivity activity;

    private SentenceDialogClickC(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentenceActivity activity) {
        return new SentenceDialogClickC(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UIThreadUtil.runOnWorkThread(() -> AppConfig.getInstance().clearCache(activity));
    }
}
