package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance is reused; a click only closes the dialog.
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
