/*
 * Holds one row's buttons, item and position and, on click, calls
 * SentencePreviewDelegate2.onRecordClick with them and the tapped view. The fields follow the
 * constructor order, but the call passes them in a different order.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

/**
 * Click listener that forwards to the delegate's onRecordClick. Its arguments place item
 * before myProgress, and they are forwarded in that same order.
 */
final class SentenceScoreClickListener implements View.OnClickListener {
    private final SentencePreviewDelegate2 delegate;
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final WordItem item;
    private final RecordProgress2 myProgress;
    private final int position;

    private SentenceScoreClickListener(SentencePreviewDelegate2 delegate, RecordProgress2 playProgress, RecordProgress2 recordProgress, WordItem item, RecordProgress2 myProgress, int position) {
        this.delegate = delegate;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.item = item;
        this.myProgress = myProgress;
        this.position = position;
    }

    public static View.OnClickListener create(SentencePreviewDelegate2 delegate, RecordProgress2 playProgress, RecordProgress2 recordProgress, WordItem item, RecordProgress2 myProgress, int position) {
        return new SentenceScoreClickListener(delegate, playProgress, recordProgress, item, myProgress, position);
    }

    @Override
    public void onClick(View v) {
        // The call order is myProgress, playProgress, item, recordProgress, position, then the
        // view; swapping two RecordProgress2 arguments here would still compile.
        this.delegate.onRecordClick(this.myProgress, this.playProgress, this.item, this.recordProgress, this.position, v);
    }
}
