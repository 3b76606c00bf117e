package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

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
        if (activity.mCoreHandler.isReviewMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        dialog.dismiss();
    }
}
