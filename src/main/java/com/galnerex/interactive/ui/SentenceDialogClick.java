package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

/**
 * Forwards dialog clicks to XSSentenceActivity.onDialogClick with the activity captured when
 * create was called, plus dialog and which.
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
