/*
 * Binds a read paragraph onto the shared sentence-detail layout. The text view takes
 * formattedQuality when it is present and the plain text otherwise, and the score line appears
 * only when there is a score. The two buttons start playback through DetailPlayCallback, calling
 * the presenter's playDuanList for the reference audio and playTextDuan for the student's
 * recording.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;


import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.DetailPlayCallback;

import java.util.List;

/**
 * A read paragraph: its scored text and score, its sentences' reference audio in turn, and the
 * student's recording of it.
 */
public class TextSentenceDelegate implements ItemDataDelegates<TextSentenceItem> {
    @Override
    public int getItemType(List<TextSentenceItem> data, int position) {
        return R.layout.item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(final TextSentenceItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // When formattedQuality is null, the row shows the plain text as it is.
        holder.setText(R.id.id_sentence_detail_tv, item.formattedQuality == null ? item.text : item.formattedQuality);
        // Both branches set visibility, because a recycled row could otherwise keep the previous
        // paragraph's score; with a score of 85, the line shows 85 inside the score string.
        if (item.score != null) {
            holder.setText(R.id.id_sentence_detail_score_tv, XSResourceUtil.getString(R.string.txt_interactive_score_str, item.score));
            holder.setVisible(R.id.id_sentence_detail_score_tv, true);
        } else {
            holder.setVisible(R.id.id_sentence_detail_score_tv, false);
        }
        RecordProgress2 original = holder.getView(R.id.id_sentence_detail_play_original_rp);
        DetailPlayCallback.onTap(original, item.presenter, callback -> item.presenter.playDuanList(item, callback));
        RecordProgress2 mine = holder.getView(R.id.id_sentence_detail_play_mine_rp);
        DetailPlayCallback.onTap(mine, item.presenter, callback -> item.presenter.playTextDuan(item, callback));
    }
}
