package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes its activity, the dialog and the button index to
 * XSWordActivity.onAnswerClick.
 */
final class XSWordAnswerClickListener implements DialogInterface.OnClickListener {
    private final XSWordActivity activity;

    private XSWordAnswerClickListener(XSWordActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordActivity activity) {
        return new XSWordAnswerClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordActivity.onAnswerClick(activity, dialog, which);
    }
}
