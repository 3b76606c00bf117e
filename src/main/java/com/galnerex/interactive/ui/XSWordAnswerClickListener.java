package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

/**
 * The exit dialog's answer button: logs the continue event in review mode and closes the dialog.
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
        if (activity.mCoreHandler.isReviewMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        dialog.dismiss();
    }
}
