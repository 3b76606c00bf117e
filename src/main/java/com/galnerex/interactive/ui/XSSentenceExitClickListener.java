package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

/**
 * Dialog button listener that passes its activity, the dialog and the button index to
 * XSSentencePreviewActivity.onExitClick.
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
