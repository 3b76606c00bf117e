/*
 * Puts an unstarted-task entity into a recycler row with one fixed layout, filling the task text
 * from getWord and the end-time view from the formatted end date.
 */
package com.galnerex.task.ui.adapter.unstarted;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.task.R;

import java.util.List;

/**
 * @desc 未开始作业
 */

public class XSUnStartedTaskDelegate implements ItemDataDelegates<XSUnStartedTaskEntity> {
    @Override
    public void handlerWayForItem(XSUnStartedTaskEntity t, BaseRecyclerAdapter.BaseViewHolder holder,
            int spanSize) {

        holder.setText(R.id.id_task_not_started_tv, t.getWord());
        holder.setText(R.id.id_task_end_time_tv, t.getEndTimeText());
    }

    @Override public int getItemType(List items, int position) {
        return R.layout.item_task_not_started_layout;
    }
}
