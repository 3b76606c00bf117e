package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-button clicks open the sentence preview's exit dialog, keeping a reference to that
 * activity instance.
 */
final class XSSentenceLeftClickListener implements SToolBar.OnLeftClickListener {
    private final XSSentencePreviewActivity activity;

    private XSSentenceLeftClickListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(XSSentencePreviewActivity activity) {
        return new XSSentenceLeftClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
