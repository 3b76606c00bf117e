/*
 * Fixes one row's record button, item, position and button layout into a listener that passes
 * them, with the tapped view, to SentencePreviewDelegate2.onItemClick. All values are final, so a
 * recycled row bound to another position needs a new listener from create.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.widget.RecordProgress2;

/**
 * Click listener that forwards to the delegate's onItemClick with the values captured at
 * creation. Instances can only be made through create.
 */
final class SentenceRecordClickListener implements View.OnClickListener {
    private final SentencePreviewDelegate2 delegate;
    private final RecordProgress2 recordProgress;
    private final WordItem item;
    private final int position;
    private final LinearLayout layout;

    private SentenceRecordClickListener(SentencePreviewDelegate2 delegate, RecordProgress2 recordProgress, WordItem item, int position, LinearLayout layout) {
        this.delegate = delegate;
        this.recordProgress = recordProgress;
        this.item = item;
        this.position = position;
        this.layout = layout;
    }

    public static View.OnClickListener create(SentencePreviewDelegate2 delegate, RecordProgress2 recordProgress, WordItem item, int position, LinearLayout layout) {
        return new SentenceRecordClickListener(delegate, recordProgress, item, position, layout);
    }

    @Override
    public void onClick(View v) {
        // Arguments keep constructor order, with the tapped view last.
        this.delegate.onItemClick(this.recordProgress, this.item, this.position, this.layout, v);
    }
}
