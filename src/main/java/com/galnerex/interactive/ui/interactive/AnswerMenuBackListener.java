/*
 * Adapts an AnswerMenuActivity to SToolBar's left-click callback; callers get an instance through
 * create, since the constructor is private.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar back listener that forwards to AnswerMenuActivity.onBackPressed of the activity it
 * holds.
 */
final class AnswerMenuBackListener implements SToolBar.OnLeftClickListener {
    private final AnswerMenuActivity activity;

    private AnswerMenuBackListener(AnswerMenuActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(AnswerMenuActivity activity) {
        return new AnswerMenuBackListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The tap runs the same path as the system back action, as AnswerMenuActivity handles it.
        activity.onBackPressed();
    }
}
