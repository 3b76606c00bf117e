package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar clicks open the preview's exit dialog; each create call returns a new instance
 * bound to the given activity.
 */
final class DictationPreviewToolbarClick implements SToolBar.OnLeftClickListener {
    private final XSDictationPreviewActivity activity;

    private DictationPreviewToolbarClick(XSDictationPreviewActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(XSDictationPreviewActivity activity) {
        return new DictationPreviewToolbarClick(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}
