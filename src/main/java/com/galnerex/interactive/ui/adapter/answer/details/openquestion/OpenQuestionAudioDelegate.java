/*
 * Binds the student's recorded answer to the audio row's play button. A tap goes through
 * DetailPlayCallback, which drops it while the presenter is busy, locks the button during playback
 * and hands the callback to the presenter's playOpenSound with this item.
 */
package com.galnerex.interactive.ui.adapter.answer.details.openquestion;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.DetailPlayCallback;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionSoundItem;

import java.util.List;

/**
 * The recording the student answered, played on a tap.
 */
public class OpenQuestionAudioDelegate implements ItemDataDelegates<OpenQuestionSoundItem> {
    @Override
    public int getItemType(List<OpenQuestionSoundItem> data, int position) {
        return R.layout.item_layout_answer_detail_audio;
    }

    @Override
    public void handlerWayForItem(final OpenQuestionSoundItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        RecordProgress2 play = holder.getView(R.id.id_answer_detail_audio_rp);
        // Rebinding replaces the click listener, so a recycled row plays its current item.
        DetailPlayCallback.onTap(play, item.presenter, callback -> item.presenter.playOpenSound(item, callback));
    }
}
