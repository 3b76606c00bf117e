/*
 * Puts a time-label item into a recycler row, writing the entity's label text into the single view
 * of one fixed layout.
 */
package com.galnerex.task.ui.adapter.unstarted;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.task.R;

import java.util.List;

/**
 * @desc 未开始时间标签
 */

public class XSTimeLabelDelegate implements ItemDataDelegates<XSTimeLabelEntity> {
    @Override
    public void handlerWayForItem(XSTimeLabelEntity t, BaseRecyclerAdapter.BaseViewHolder holder,
            int spanSize) {
        holder.setText(R.id.id_task_not_started_time_label, t.label);
    }

    /**
     * The items list and position are ignored, so every item sent to this delegate gets the same
     * layout, whose resource id is returned as the item type.
     */
    @Override public int getItemType(List items, int position) {
        return R.layout.item_task_time_label_layout;
    }
}
