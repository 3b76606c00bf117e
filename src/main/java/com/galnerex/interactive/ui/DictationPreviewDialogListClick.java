package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * The exit dialog's leave button, bound to its activity: closes the dialog and finishes the
 * preview.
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
