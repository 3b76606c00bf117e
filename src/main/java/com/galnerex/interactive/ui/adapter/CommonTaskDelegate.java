/*
 * Adapter delegate for task-mode rows: one fixed layout, the category's name, and either its score
 * or "未做" depending on finished.
 */
package com.galnerex.interactive.ui.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * A task-mode row: the category's name, and its score once submitted or "未做" before.
 */
public class CommonTaskDelegate implements ItemDataDelegates<InteractiveItemData> {

    @Override
    public int getItemType(List<InteractiveItemData> data, int position) {
        return R.layout.item_interactive_task_common;
    }

    @Override
    public void handlerWayForItem(InteractiveItemData data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_interactive_item_type_title_tv, data.name);
        // Example: a finished row with score 85 shows "85分"; an unfinished row shows "未做" whatever
        // its score.
        holder.setText(R.id.id_interactive_item_type_numbers_tv, data.finished ? data.score + "分" : "未做");
    }
}
