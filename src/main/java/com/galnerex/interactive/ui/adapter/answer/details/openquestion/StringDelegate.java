/*
 * Binds a bare String as a row: the string itself is the data and goes straight into the shared
 * answer-detail text view, with the same item type for every position.
 */
package com.galnerex.interactive.ui.adapter.answer.details.openquestion;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * A plain text row: the teacher's comment on an open-question answer.
 */
public class StringDelegate implements ItemDataDelegates<String> {
    @Override
    public int getItemType(List<String> data, int position) {
        return R.layout.item_layout_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(String text, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_answer_detail_text, text);
    }
}
