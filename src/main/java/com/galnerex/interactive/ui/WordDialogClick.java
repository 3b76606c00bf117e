package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Forwards dialog clicks to XSWordActivity.onDialogClick with the captured activity; each create
 * call returns a new instance.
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
