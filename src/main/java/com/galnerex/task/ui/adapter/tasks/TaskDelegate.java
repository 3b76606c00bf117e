/*
 * Delegate for TaskItem rows that reports item_task_layout as the view type. Its binding is empty,
 * so these rows show the layout as inflated.
 */
package com.galnerex.task.ui.adapter.tasks;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.task.R;

import java.util.List;

public class TaskDelegate implements ItemDataDelegates<TaskItem> {

    @Override
    public void handlerWayForItem(TaskItem data, BaseRecyclerAdapter.BaseViewHolder holder, int pos) {

    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.item_task_layout;
    }
}
