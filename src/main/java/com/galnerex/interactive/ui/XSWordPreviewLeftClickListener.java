/*
 * Toolbar back-button listener for the word preview. A tap goes through the activity's static
 * onBackClick, which opens the exit dialog instead of leaving the screen, just as the hardware
 * back key does.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSWordPreviewLeftClickListener implements SToolBar.OnLeftClickListener {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewLeftClickListener(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(XSWordPreviewActivity activity) {
        return new XSWordPreviewLeftClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        XSWordPreviewActivity.onBackClick(activity, v);
    }
}
