/*
 * Renders a question of a choice group as a plain text row: the type is fixed to the shared
 * answer-detail text layout, and binding sets the entity's title and nothing else.
 */
package com.galnerex.interactive.ui.adapter.answer.details.choice;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

public class AnswerDetailChoiceItemDelegate implements ItemDataDelegates<AnswerDetailChoiceItemEntity> {
    @Override
    public int getItemType(List<AnswerDetailChoiceItemEntity> data, int position) {
        return R.layout.item_layout_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(AnswerDetailChoiceItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_answer_detail_text, data.title);
    }
}
