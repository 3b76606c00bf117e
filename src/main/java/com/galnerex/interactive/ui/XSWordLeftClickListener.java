package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-button clicks open the word screen's exit dialog, keeping a reference to the given
 * activity.
 */
final class XSWordLeftClickListener implements SToolBar.OnLeftClickListener {
    private final XSWordActivity activity;

    private XSWordLeftClickListener(XSWordActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(XSWordActivity activity) {
        return new XSWordLeftClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
