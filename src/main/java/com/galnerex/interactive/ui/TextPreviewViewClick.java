package com.galnerex.interactive.ui;

import android.view.View;

/**
 * Sends every click on any view this is attached to into XSTextPreviewActivity.onViewClick, along
 * with that view.
 */
final class TextPreviewViewClick implements View.OnClickListener {
    private final XSTextPreviewActivity activity;

    private TextPreviewViewClick(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSTextPreviewActivity activity) {
        return new TextPreviewViewClick(activity);
    }

    @Override
    public void onClick(View view) {
        XSTextPreviewActivity.onViewClick(activity,view);
    }
}
