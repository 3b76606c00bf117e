/*
 * Packs one sentence row's play, record and own-recording buttons plus its WordItem into a
 * listener that calls SentencePreviewDelegate2.onPlayClick with them and the tapped view. The
 * fields are final, so a listener keeps the item it was made with. A recycled row bound to another
 * item needs a fresh listener from create.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

/**
 * Click listener that forwards to the delegate's onPlayClick with the three row buttons
 * and the item captured at creation. It is built only through create.
 */
final class SentencePlayClickListener implements View.OnClickListener {
    private final SentencePreviewDelegate2 delegate;
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final RecordProgress2 myProgress;
    private final WordItem item;

    private SentencePlayClickListener(SentencePreviewDelegate2 delegate, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem item) {
        this.delegate = delegate;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.myProgress = myProgress;
        this.item = item;
    }

    public static View.OnClickListener create(SentencePreviewDelegate2 delegate, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem item) {
        return new SentencePlayClickListener(delegate, playProgress, recordProgress, myProgress, item);
    }

    @Override
    public void onClick(View v) {
        // Arguments go in constructor order: play, record and own-recording buttons, then the item
        // and the tapped view.
        this.delegate.onPlayClick(this.playProgress, this.recordProgress, this.myProgress, this.item, v);
    }
}
