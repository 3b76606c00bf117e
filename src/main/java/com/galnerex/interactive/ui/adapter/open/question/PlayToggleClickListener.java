/*
 * Toggles playback of a record row's saved recording. In RecordItemDelegate, playProgress receives
 * the record button widget and recordProgress receives the play button widget. So a running
 * recording blocks this click, and a click on a running play button stops playback through
 * resetPlayback. Starting playback sets the play widget's length from the file, disables the other
 * controls and marks the controller as playing. The progress animation waits for the controller's
 * start callback.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.answerdetail.ItemListener;

final class PlayToggleClickListener implements View.OnClickListener {
    private final RecordItemDelegate delegate;
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final RecordItem item;

    private PlayToggleClickListener(
            RecordItemDelegate delegate,
            RecordProgress2 playProgress,
            RecordProgress2 recordProgress,
            RecordItem item) {
        this.delegate = delegate;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.item = item;
    }

    public static View.OnClickListener create(
            RecordItemDelegate delegate,
            RecordProgress2 playProgress,
            RecordProgress2 recordProgress,
            RecordItem item) {
        return new PlayToggleClickListener(
                delegate,
                playProgress,
                recordProgress,
                item);
    }

    @Override
    public void onClick(View v) {
        if (playProgress.isRunning()) {
            return;
        }
        if (recordProgress.isRunning()) { //正在播放，点击停止播放
            delegate.resetPlayback(recordProgress, item);
        } else {
            // Playback length comes from the audio file itself, unlike recording, whose length is
            // the item's duration in seconds times 1000.
            recordProgress.setProgressTime(FileUtil.getDuration(item.recordPath));
            recordProgress.setImageDrawable(delegate.stopDrawable);
            item.controller.playRecord(item.recordPath, new ItemListener.PlayStartCallback() {
                @Override
                public void onPlayStart() {
                    recordProgress.startProgress();
                }
            });
            item.controller.setControlsEnabled(false);
            item.controller.setPlaying(true);
        }
    }
}
