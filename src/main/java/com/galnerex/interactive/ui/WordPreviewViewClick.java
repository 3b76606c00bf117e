/*
 * View click listener bound to one word preview activity; a new instance is made for each create
 * call.
 */
package com.galnerex.interactive.ui;

import android.view.View;

final class WordPreviewViewClick implements View.OnClickListener {
    private final XSWordPreviewActivity activity;

    private WordPreviewViewClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSWordPreviewActivity activity) {
        return new WordPreviewViewClick(activity);
    }

    @Override
    public void onClick(View view) {
        // Hands the activity and the clicked view to onCommitClick.
        XSWordPreviewActivity.onCommitClick(activity,view);
    }
}
