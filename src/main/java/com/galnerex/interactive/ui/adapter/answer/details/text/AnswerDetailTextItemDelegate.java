/*
 * Shows a line under a text row in the same answer-detail text layout that
 * AnswerDetailTextDelegate uses, binding only the entity's text field; position plays no part.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

public class AnswerDetailTextItemDelegate implements ItemDataDelegates<AnswerDetailTextItemEntity> {
    @Override
    public int getItemType(List<AnswerDetailTextItemEntity> data, int position) {
        return R.layout.item_layout_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(AnswerDetailTextItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_answer_detail_text, data.text);
    }
}
