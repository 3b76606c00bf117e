package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The low-storage dialog's clear-cache button: closes the dialog and clears the cache off the main
 * thread.
 */
final class TextPreviewDialogClickC implements DialogInterface.OnClickListener {
    private final XSTextPreviewActivity activity;

    private TextPreviewDialogClickC(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSTextPreviewActivity activity) {
        return new TextPreviewDialogClickC(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UIThreadUtil.runOnWorkThread(TextPreviewActionB.create(activity));
    }
}
