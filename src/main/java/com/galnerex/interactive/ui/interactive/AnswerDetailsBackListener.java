/*
 * Wraps an AnswerDetailsActivity in an SToolBar left-click listener; because the constructor is
 * private, create is the way to get one.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar back listener that goes back on the activity it holds.
 */
final class AnswerDetailsBackListener implements SToolBar.OnLeftClickListener {
    private final AnswerDetailsActivity activity;

    private AnswerDetailsBackListener(AnswerDetailsActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(AnswerDetailsActivity activity) {
        return new AnswerDetailsBackListener(activity);
    }

    @Override
    public void onClick(View v) {
        // Whatever onBackPressed does in AnswerDetailsActivity is what a toolbar tap does; the
        // clicked view plays no part.
        activity.onBackPressed();
    }
}
