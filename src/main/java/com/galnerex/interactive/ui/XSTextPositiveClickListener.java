package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes its activity, the dialog and the button index to
 * XSTextActivity.onPositiveClick.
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
