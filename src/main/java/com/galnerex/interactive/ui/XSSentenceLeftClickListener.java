package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Forwards toolbar left-button clicks to XSSentencePreviewActivity.onToolbarLeftClick, keeping a
 * reference to that activity instance.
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
