package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

/**
 * The back dialog's answer button, bound to its activity: logs the continue event in review mode
 * and closes the dialog.
 */
final class SentenceDialogClick implements DialogInterface.OnClickListener {
    private final XSSentenceActivity activity;

    private SentenceDialogClick(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentenceActivity activity) {
        return new SentenceDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.mCoreHandler.isReviewMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        dialog.dismiss();
    }
}
