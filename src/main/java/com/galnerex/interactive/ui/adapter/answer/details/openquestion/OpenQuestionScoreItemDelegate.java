/*
 * Turns an open question's marking state into one text row: the score formatted into the score
 * string when marked, otherwise the to-be-marked string.
 */
package com.galnerex.interactive.ui.adapter.answer.details.openquestion;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionScoreItem;

import java.util.List;

/**
 * The teacher's score of the answer, or "to be marked" while it is not marked (status other than 1).
 */
public class OpenQuestionScoreItemDelegate implements ItemDataDelegates<OpenQuestionScoreItem> {
    @Override
    public int getItemType(List<OpenQuestionScoreItem> data, int position) {
        return R.layout.item_layout_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(OpenQuestionScoreItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Only correctStatus 1 counts as marked; for example, status 0 with score 8 shows the
        // to-be-marked text and the 8 does not appear.
        holder.setText(R.id.id_answer_detail_text, item.correctStatus == 1
                ? XSResourceUtil.getString(R.string.txt_interactive_score_str, item.score)
                : XSResourceUtil.getString(R.string.txt_to_be_marked));
    }
}
