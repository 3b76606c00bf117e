/*
 * Pull-to-refresh handler that forwards each swipe to the activity's requestRefresh, which marks a
 * pending refresh and reloads the first page.
 */
package com.galnerex.task.ui.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class WorkRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final XSWorkRecordActivity activity;

    private WorkRecordRefreshListener(XSWorkRecordActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(XSWorkRecordActivity activity) {
        return new WorkRecordRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.requestRefresh();
    }
}
