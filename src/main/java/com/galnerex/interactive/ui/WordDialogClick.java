package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The low-storage dialog's clear-cache button, bound to its activity: closes the dialog and clears
 * the cache off the main thread.
 */
final class WordDialogClick implements DialogInterface.OnClickListener {
    private final XSWordActivity activity;

    private WordDialogClick(XSWordActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordActivity activity) {
        return new WordDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UIThreadUtil.runOnWorkThread(XSWordSaveAction.create(activity));
    }
}
