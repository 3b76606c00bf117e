package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog; a click only closes the dialog.
 */
final class XSSentenceCancelClickListener implements DialogInterface.OnClickListener {
    private static final XSSentenceCancelClickListener INSTANCE = new XSSentenceCancelClickListener();

    private XSSentenceCancelClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
