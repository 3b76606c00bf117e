package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * The exit dialog's confirm button, bound to its activity: closes the dialog and finishes the
 * passage screen.
 */
final class XSTextPositiveClickListener implements DialogInterface.OnClickListener {
    private final XSTextActivity activity;

    private XSTextPositiveClickListener(XSTextActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSTextActivity activity) {
        return new XSTextPositiveClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
