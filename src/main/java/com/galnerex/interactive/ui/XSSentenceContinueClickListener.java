/*
 * Dialog button listener bound to one XSSentencePreviewActivity, built through create.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

/**
 * The exit dialog's answer button: logs the continue event in preview mode and closes the dialog.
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
        // The analytics event is sent only while mCoreHandler reports preview mode; outside it the
        // tap just closes the dialog.
        if (activity.mCoreHandler.isPreviewMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        // Unlike the exit listener, this one never calls finish, so the user stays on the sentence
        // screen to keep answering.
        dialog.dismiss();
    }
}
