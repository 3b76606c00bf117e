package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.galnerex.mrouter.e.AppConfig;

/**
 * Routes dialog clicks to onDialogClickC, passing the activity captured when create was called,
 * with dialog and which unchanged.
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
        AppConfig.getInstance().clearCache(activity);
    }
}
