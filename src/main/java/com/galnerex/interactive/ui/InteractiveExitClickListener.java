/*
 * Button listener bound to one InteractiveActivity, built only through create because the
 * constructor is private. Each tap calls submitAllTasks2 on that activity's mCoreHandler, with no
 * confirmation or fast-click check here.
 */
package com.galnerex.interactive.ui;

import android.view.View;

/**
 * View click listener that submits all of the activity's tasks.
 */
final class InteractiveExitClickListener implements View.OnClickListener {
    private final InteractiveActivity activity;

    private InteractiveExitClickListener(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(InteractiveActivity activity) {
        return new InteractiveExitClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.mCoreHandler.submitAllTasks2();
    }
}
