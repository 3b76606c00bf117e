/*
 * Toolbar left-button handler that closes the given work record activity by calling its finish
 * method on each click.
 */
package com.galnerex.task.ui.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class WorkRecordLeftClickListener implements SToolBar.OnLeftClickListener {
    private final XSWorkRecordActivity activity;

    private WorkRecordLeftClickListener(XSWorkRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static SToolBar.OnLeftClickListener create(XSWorkRecordActivity activity) {
        return new WorkRecordLeftClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
