package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Routes dialog clicks to onDialogClickC, passing the activity captured when create was called,
 * with dialog and which unchanged.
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
