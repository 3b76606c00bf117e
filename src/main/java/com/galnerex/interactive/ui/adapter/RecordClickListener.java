/*
 * Toggles dictation audio playback through DictationListener. If this row's button is running, it
 * sends onStop and cancels it. Otherwise it cancels the button stored in playingProgress and sends
 * onStop, then sends onPlay with the item's path and becomes playingProgress itself.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class RecordClickListener implements View.OnClickListener {
    private final DictationItemDelegate delegate;
    private final RecordProgress2 progress;
    private final DictationItem item;

    private RecordClickListener(DictationItemDelegate delegate, RecordProgress2 progress, DictationItem item) {
        this.delegate = delegate;
        this.progress = progress;
        this.item = item;
    }

    public static View.OnClickListener create(DictationItemDelegate delegate, RecordProgress2 progress, DictationItem item) {
        return new RecordClickListener(delegate, progress, item);
    }

    public void onClick(View v) {
        if (delegate.listener != null) {
            if (progress.isRunning()) {
                delegate.listener.onStop();
                progress.cancelProgress();
            } else {
                // Because playingProgress is kept after a stop, onStop is sent here even when
                // nothing is playing.
                if (delegate.playingProgress != null) {
                    delegate.playingProgress.cancelProgress();
                    delegate.listener.onStop();
                }
                delegate.listener.onPlay(item.audioPath);
                progress.startProgress();
                delegate.playingProgress = progress;
            }
        }
    }
}
