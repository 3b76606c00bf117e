package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance is reused; clicks go to XSWordActivity.onNetCheckClick.
 */
final class XSWordNetCheckClickListener implements DialogInterface.OnClickListener {
    private static final XSWordNetCheckClickListener INSTANCE = new XSWordNetCheckClickListener();

    private XSWordNetCheckClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
