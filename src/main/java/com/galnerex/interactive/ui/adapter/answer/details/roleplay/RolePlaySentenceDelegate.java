/*
 * Binds a role-play line: its prepared spannableString, which carries the score colours, goes into
 * the sentence view, and each of its two buttons starts playback through DetailPlayCallback. The
 * reference button calls the presenter's playRolePlaySound and the own-recording button calls
 * playRolePlaySentence, both with this item.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.DetailPlayCallback;

import java.util.List;

/**
 * A role-play line with its words coloured by score, its reference audio and the student's
 * recording.
 */
public class RolePlaySentenceDelegate implements ItemDataDelegates<RolePlaySentenceItem> {
    @Override
    public int getItemType(List<RolePlaySentenceItem> data, int position) {
        return R.layout.item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(final RolePlaySentenceItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_sentence_detail_tv, item.sentence.spannableString);
        RecordProgress2 original = holder.getView(R.id.id_sentence_detail_play_original_rp);
        // A tap is dropped whenever the presenter reports itself busy, and the tapped button stays
        // unclickable until its playback completes or fails.
        DetailPlayCallback.onTap(original, item.presenter, callback -> item.presenter.playRolePlaySound(item, callback));
        RecordProgress2 mine = holder.getView(R.id.id_sentence_detail_play_mine_rp);
        DetailPlayCallback.onTap(mine, item.presenter, callback -> item.presenter.playRolePlaySentence(item, callback));
    }
}
