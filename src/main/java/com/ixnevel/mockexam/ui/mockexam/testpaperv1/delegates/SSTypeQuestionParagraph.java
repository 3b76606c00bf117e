/*
 * Binds a spoken-answer question row: its text, and its picture through SSTypeOriginal.showPic.
 * The row has no input, so problemId is not used here.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;

import java.util.List;

/** Draws a question answered aloud, with its picture. */
public class SSTypeQuestionParagraph implements ItemDataDelegates<SSTypeQuestionParagraphEntity> {

    @Override
    public int getItemType(List<SSTypeQuestionParagraphEntity> data, int position) {
        return R.layout.item_tp_question_paragraph;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionParagraphEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_tp_text, data.text);
        // A question without a picture gets its picture view hidden, not left empty.
        SSTypeOriginal.showPic(holder.getView(R.id.sdv_tp_pic), data.pic);
    }
}
