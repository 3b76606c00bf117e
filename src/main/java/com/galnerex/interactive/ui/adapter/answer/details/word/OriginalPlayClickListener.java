/*
 * Handles a tap on a word row's play view. Unless the item's presenter reports busy, it makes the
 * view unclickable and calls playWordsSound with an OriginalPlayStateCallback. That callback's
 * completion or error path re-enables the view through WordDetailDelegate.onPlayFinished.
 */
package com.galnerex.interactive.ui.adapter.answer.details.word;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;

class OriginalPlayClickListener implements View.OnClickListener {
    /**
     * These fields are package-visible so OriginalPlayStateCallback can read the delegate, item
     * and progress view.
     */
    final WordDetailDelegate delegate;
    final WordDetailItem item;
    final RecordProgress2 progress;

    OriginalPlayClickListener(WordDetailDelegate delegate,
                              WordDetailItem item,
                              RecordProgress2 progress) {
        this.delegate = delegate;
        this.item = item;
        this.progress = progress;
    }

    @Override
    public void onClick(View v) {
        AnswerDetailPresenter player = item.audioPlayer;
        if (player.isBusy()) {
            return;
        }
        // Repeat taps are blocked from here until onPlayFinished sets the view clickable again.
        progress.setClickable(false);
        item.audioPlayer.playWordsSound(item, new OriginalPlayStateCallback(this));
    }
}
