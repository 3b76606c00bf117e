/*
 * Shows the text the student typed for an open question as one row of the shared answer-detail
 * text layout, copying the item's result as is, with no trimming or HTML formatting.
 */
package com.galnerex.interactive.ui.adapter.answer.details.openquestion;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionTextItem;

import java.util.List;

/**
 * The text the student answered.
 */
public class OpenQuestionTextItemDelegate implements ItemDataDelegates<OpenQuestionTextItem> {
    @Override
    public int getItemType(List<OpenQuestionTextItem> data, int position) {
        return R.layout.item_layout_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(OpenQuestionTextItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_answer_detail_text, item.result);
    }
}
