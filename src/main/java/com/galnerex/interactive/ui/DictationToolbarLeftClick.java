package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar clicks open the dictation's exit dialog, using the activity captured when create
 * was called.
 */
final class DictationToolbarLeftClick implements SToolBar.OnLeftClickListener {
    private final XSDictationActivity activity;

    private DictationToolbarLeftClick(XSDictationActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(XSDictationActivity activity) {
        return new DictationToolbarLeftClick(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}
