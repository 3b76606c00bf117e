package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes its activity, the dialog and the button index to
 * XSSentencePreviewActivity.onContinueClick.
 */
final class XSSentenceContinueClickListener implements DialogInterface.OnClickListener {
    private final XSSentencePreviewActivity activity;

    private XSSentenceContinueClickListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentencePreviewActivity activity) {
        return new XSSentenceContinueClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentencePreviewActivity.onContinueClick(activity, dialog, which);
    }
}
