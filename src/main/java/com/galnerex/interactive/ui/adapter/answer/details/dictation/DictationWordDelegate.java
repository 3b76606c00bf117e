/*
 * Binds a dictated word onto the shared sentence-detail layout: the top line joins the word's
 * getAstring and getSense1 values with a space, the score line shows the student's written result,
 * and a tap on the reference button asks the presenter to play the word.
 */
package com.galnerex.interactive.ui.adapter.answer.details.dictation;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.DetailPlayCallback;

import java.util.List;

/**
 * A dictated word: the word and its meaning, what the student wrote, and the word's audio.
 */
public class DictationWordDelegate implements ItemDataDelegates<DictationWordItem> {
    @Override
    public int getItemType(List<DictationWordItem> data, int position) {
        return R.layout.item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(final DictationWordItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_sentence_detail_tv, item.word.getAstring() + " " + item.word.getSense1());
        // A word with no answer yields an empty result, so the explained line still shows, with
        // nothing filled in.
        String result = item.word.getAnswer() == null ? "" : item.word.getAnswer().getResult();
        holder.setText(R.id.id_sentence_detail_score_tv, XSResourceUtil.getString(R.string.txt_interactive_answer_explained, result));
        holder.setVisible(R.id.id_sentence_detail_score_tv, true);
        // Only the reference button gets a tap handler here, so the layout's own-recording button
        // stays hidden.
        holder.setVisible(R.id.id_sentence_detail_play_mine_rp, false);
        RecordProgress2 original = holder.getView(R.id.id_sentence_detail_play_original_rp);
        DetailPlayCallback.onTap(original, item.presenter, callback -> item.presenter.playDictationWord(item, callback));
    }
}
