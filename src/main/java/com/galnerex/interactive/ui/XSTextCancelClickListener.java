package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance is reused across dialogs; clicks go to
 * XSTextActivity.onCancelClick.
 */
final class XSTextCancelClickListener implements DialogInterface.OnClickListener {
    private static final XSTextCancelClickListener INSTANCE = new XSTextCancelClickListener();

    private XSTextCancelClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
