/*
 * Binds a book-mode grid cell from an InteractiveItemData row by putting its name into the review
 * layout's title view; neither the type nor the binding looks at the position or at other fields.
 */
package com.galnerex.interactive.ui.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * A book-mode cell of the two-column grid: the practice category's name.
 */
public class ReviewTaskDelegate implements ItemDataDelegates<InteractiveItemData> {

    @Override
    public int getItemType(List<InteractiveItemData> data, int position) {
        return R.layout.item_interactive_task_review;
    }

    @Override
    public void handlerWayForItem(InteractiveItemData data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_interactive_item_type_title_tv, data.name);
    }
}
