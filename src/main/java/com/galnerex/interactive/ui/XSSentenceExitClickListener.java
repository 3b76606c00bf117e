package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

/**
 * The exit dialog's leave button: logs the exit event in preview mode, closes the dialog and
 * finishes.
 */
final class XSSentenceExitClickListener implements DialogInterface.OnClickListener {
    private final XSSentencePreviewActivity activity;

    private XSSentenceExitClickListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentencePreviewActivity activity) {
        return new XSSentenceExitClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.mCoreHandler.isPreviewMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeExit();
        }
        dialog.dismiss();
        activity.finish();
    }
}
