package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Carries the activity, unlike DictationPreviewDialogClick, so create builds a new instance;
 * dialog and which reach onDialogListClick unchanged.
 */
final class DictationPreviewDialogListClick implements DialogInterface.OnClickListener {
    private final XSDictationPreviewActivity activity;

    private DictationPreviewDialogListClick(XSDictationPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSDictationPreviewActivity activity) {
        return new DictationPreviewDialogListClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
