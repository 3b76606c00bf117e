/*
 * Handles the record button of a word row; it does nothing while the delegate has no
 * scoreListener. It first cancels both playback progresses and stops audio. If recording is
 * running, the click stops it through finishRecording. Otherwise it applies status 1, which leaves
 * only the record button clickable so the user can stop, starts the record progress and calls
 * startRecord with the word, the row position, the string "en.word.score" and a new ScoreCallback.
 * The setRecording and showRecordState calls match the record progress callbacks.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class WordRecordClickListener implements View.OnClickListener {
    private final WordPreviewDelegate delegate;
    private final RecordProgress2 myProgress;
    private final RecordProgress2 playProgress;
    private final WordItem item;
    private final RecordProgress2 recordProgress;
    private final int position;

    private WordRecordClickListener(WordPreviewDelegate delegate, RecordProgress2 myProgress, RecordProgress2 playProgress, WordItem item, RecordProgress2 recordProgress, int position) {
        this.delegate = delegate;
        this.myProgress = myProgress;
        this.playProgress = playProgress;
        this.item = item;
        this.recordProgress = recordProgress;
        this.position = position;
    }

    public static View.OnClickListener create(WordPreviewDelegate delegate, RecordProgress2 myProgress, RecordProgress2 playProgress, WordItem item, RecordProgress2 recordProgress, int position) {
        return new WordRecordClickListener(delegate, myProgress, playProgress, item, recordProgress, position);
    }

    public void onClick(View v) {
        if (delegate.scoreListener != null) {
            myProgress.cancelProgress();
            playProgress.cancelProgress();
            item.actionHandler.stopPlay();
            if (recordProgress.isRunning()) {
                delegate.finishRecording(item, playProgress, recordProgress, myProgress);
                item.actionHandler.setRecording(true);
                item.actionHandler.showRecordState(true);
            } else {
                delegate.applyState(playProgress, recordProgress, myProgress, 1);
                recordProgress.startProgress();
                // A new ScoreCallback is created for each recording, so results come back with
                // this row's widgets and item.
                item.actionHandler.startRecord(item.word, position, "en.word.score", new ScoreCallback(delegate, playProgress, recordProgress, myProgress, item));
                item.actionHandler.setRecording(false);
                item.actionHandler.showRecordState(false);
            }
        }
    }
}
