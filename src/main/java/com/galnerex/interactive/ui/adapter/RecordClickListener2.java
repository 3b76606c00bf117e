/*
 * Selects a row on click unless the delegate's current record button is still running. When the
 * delegate has a scoreListener, and its recordProgress is null or not isRunningAll, it stores this
 * row's record button as the delegate's recordProgress. It then selects the item with the button
 * panel's current visibility, stops playback, and cancels the delegate's last play and
 * own-recording bars.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.widget.RecordProgress2;

/**
 * Row click handler: the same work as the row click that WordPreviewDelegate binds.
 */
final class RecordClickListener2 implements View.OnClickListener {
    private final WordPreviewDelegate delegate;
    private final RecordProgress2 progress;
    private final WordItem item;
    private final int position;
    private final LinearLayout ll;

    private RecordClickListener2(WordPreviewDelegate delegate, RecordProgress2 progress, WordItem item, int position, LinearLayout ll) {

        this.delegate = delegate;
        this.progress = progress;
        this.item = item;
        this.position = position;
        this.ll = ll;
    }

    public static View.OnClickListener create(WordPreviewDelegate delegate, RecordProgress2 progress, WordItem item, int position, LinearLayout ll) {
        return new RecordClickListener2(delegate, progress, item, position, ll);
    }

    @Override
    public void onClick(View view) {
        if (delegate.scoreListener != null) {
            if (delegate.recordProgress == null || !delegate.recordProgress.isRunningAll()) {
                // This is stored before the selection, so the next click is checked against this
                // row's record button rather than the previous one.
                delegate.recordProgress = progress;
                item.actionHandler.selectItem(position, item, ll.getVisibility());
                item.actionHandler.stopPlay();
                if (delegate.playProgress != null) {
                    delegate.playProgress.cancelProgress();
                }
                if (delegate.myProgress != null) {
                    delegate.myProgress.cancelProgress();
                }
            }
        }
    }
}
