/*
 * Button listener bound to one InteractiveActivity, built only through create because the
 * constructor is private. Each tap calls that activity's onRefresh, so the list reloads through
 * the activity's own refresh path.
 */
package com.galnerex.interactive.ui;

import android.view.View;

/**
 * View click listener that refreshes the task list of its activity.
 */
final class InteractiveContinueClickListener implements View.OnClickListener {
    private final InteractiveActivity activity;

    private InteractiveContinueClickListener(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(InteractiveActivity activity) {
        return new InteractiveContinueClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onRefresh();
    }
}
