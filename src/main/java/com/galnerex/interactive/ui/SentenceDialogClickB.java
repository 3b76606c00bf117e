package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

/**
 * The back dialog's leave button, bound to its activity: logs the exit event in review mode,
 * closes the dialog and finishes.
 */
final class SentenceDialogClickB implements DialogInterface.OnClickListener {
    private final XSSentenceActivity activity;

    private SentenceDialogClickB(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentenceActivity activity) {
        return new SentenceDialogClickB(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.mCoreHandler.isReviewMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeExit();
        }
        dialog.dismiss();
        activity.finish();
    }
}
