/*
 * View click listener, obtained through create, that ends the held AnswerMenuActivity.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

/**
 * Click listener that closes the activity it holds.
 */
final class AnswerMenuCloseListener implements View.OnClickListener {
    private final AnswerMenuActivity activity;

    private AnswerMenuCloseListener(AnswerMenuActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AnswerMenuActivity activity) {
        return new AnswerMenuCloseListener(activity);
    }

    @Override
    public void onClick(View v) {
        // finish does not go through onBackPressed, so any back handling in AnswerMenuActivity is
        // not run here.
        activity.finish();
    }
}
