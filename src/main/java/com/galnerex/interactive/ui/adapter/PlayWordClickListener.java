/*
 * Toggles playback of the word's reference audio for one row. The url is resolved at bind time
 * from the first entry of audioUrls, and this listener is attached only when that list is
 * non-empty. Each click re-enables the three buttons, stores this widget as the delegate's
 * playProgress and stops current audio. Then it either cancels the running progress or cancels the
 * own-recording progress and starts this one.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class PlayWordClickListener implements View.OnClickListener {
    private final WordPreviewDelegate delegate;
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final RecordProgress2 myProgress;
    private final WordItem item;
    private final String url;

    private PlayWordClickListener(WordPreviewDelegate delegate, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem item, String url) {
        this.delegate = delegate;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.myProgress = myProgress;
        this.item = item;
        this.url = url;
    }

    public static View.OnClickListener create(WordPreviewDelegate delegate, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem item, String url) {
        return new PlayWordClickListener(delegate, playProgress, recordProgress, myProgress, item, url);
    }

    public void onClick(View v) {
        delegate.applyState(playProgress, recordProgress, myProgress, 0);
        delegate.playProgress = playProgress;
        item.actionHandler.stopPlay();
        // A running progress means this click is a stop; setRecording(true) matches the
        // endProgress callback set at bind time.
        if (playProgress.isRunning()) {
            playProgress.cancelProgress();
            item.actionHandler.setRecording(true);
        } else {
            myProgress.cancelProgress();
            playProgress.startProgress();
            item.actionHandler.playAudio(url);
            item.actionHandler.setRecording(false);
        }
    }
}
