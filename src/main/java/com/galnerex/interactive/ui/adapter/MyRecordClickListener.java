/*
 * Toggles playback of the user's own recording, item.audioPath, for one word row. Each click
 * stores this widget as the delegate's myProgress, re-enables all three buttons and stops any
 * audio. Then it either cancels the running progress or starts a new one and plays the file. The
 * setRecording calls follow the same pattern as this widget's progress callbacks: false while
 * playing, true once stopped.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;

final class MyRecordClickListener implements View.OnClickListener {
    private final WordPreviewDelegate delegate;
    private final RecordProgress2 myProgress;
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final WordItem item;

    private MyRecordClickListener(WordPreviewDelegate delegate, RecordProgress2 myProgress, RecordProgress2 playProgress, RecordProgress2 recordProgress, WordItem item) {
        this.delegate = delegate;
        this.myProgress = myProgress;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.item = item;
    }

    public static View.OnClickListener create(WordPreviewDelegate delegate, RecordProgress2 myProgress, RecordProgress2 playProgress, RecordProgress2 recordProgress, WordItem item) {
        return new MyRecordClickListener(delegate, myProgress, playProgress, recordProgress, item);
    }

    public void onClick(View v) {
        // Stored so a later row selection can cancel this progress.
        delegate.myProgress = myProgress;
        delegate.applyState(playProgress, recordProgress, myProgress, 0);
        item.actionHandler.stopPlay();
        if (myProgress.isRunning()) {
            myProgress.cancelProgress();
            item.actionHandler.setRecording(true);
        } else {
            // The duration is read from the file at click time, not at bind time.
            myProgress.setProgressTime(FileUtil.getDuration(item.audioPath));
            // Cancels the reference-audio progress so only one playback animates in the row.
            playProgress.cancelProgress();
            myProgress.startProgress();
            item.actionHandler.playAudio(item.audioPath);
            item.actionHandler.setRecording(false);
        }
    }
}
