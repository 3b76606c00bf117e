package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-button clicks go back from the task list, keeping a reference to that activity.
 */
final class InteractiveLeftClickListener implements SToolBar.OnLeftClickListener {
    private final InteractiveActivity activity;

    private InteractiveLeftClickListener(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(InteractiveActivity activity) {
        return new InteractiveLeftClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
