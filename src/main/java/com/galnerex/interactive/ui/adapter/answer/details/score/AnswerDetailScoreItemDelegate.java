/*
 * Shows one score line as a text row in the shared answer-detail layout, binding the entity's
 * score string unchanged; unlike the open-question score row, no marking state is checked.
 */
package com.galnerex.interactive.ui.adapter.answer.details.score;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

public class AnswerDetailScoreItemDelegate implements ItemDataDelegates<AnswerDetailScoreItemEntity> {
    @Override
    public int getItemType(List<AnswerDetailScoreItemEntity> data, int position) {
        return R.layout.item_layout_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(AnswerDetailScoreItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_answer_detail_text, data.score);
    }
}
