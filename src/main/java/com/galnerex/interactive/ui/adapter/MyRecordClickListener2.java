/*
 * Handles a click on a row's own-recording button, which toggles playback of the audio at
 * item.audioPath. It stores the button as the delegate's myProgress, resets the row to NORMAL mode
 * and stops any playback before deciding what to do. A running button is cancelled. Otherwise the
 * file is played with the bar timed to the file's length, or the listener shows a no-audio message
 * when the file is missing.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

final class MyRecordClickListener2 implements View.OnClickListener {
    private final SentencePreviewDelegate2 delegate;
    private final RecordProgress2 progress;
    private final RecordProgress2 progress1;
    private final RecordProgress2 progress2;
    private final WordItem item;

    private MyRecordClickListener2(SentencePreviewDelegate2 delegate, RecordProgress2 progress, RecordProgress2 progress1, RecordProgress2 progress2, WordItem item) {

        this.delegate = delegate;
        this.progress = progress;
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.item = item;
    }

    public static View.OnClickListener create(SentencePreviewDelegate2 sentencePreviewDelegate2, RecordProgress2 progress, RecordProgress2 progress1, RecordProgress2 progress2, WordItem item) {
        return new MyRecordClickListener2(sentencePreviewDelegate2, progress, progress1, progress2, item);
    }

    @Override
    public void onClick(View view) {
        delegate.myProgress = progress;
        // The fields hold own-recording, play and record in that order, so they are rearranged
        // here into applyMode's play, record, own-recording order.
        delegate.applyMode(progress1, progress2, progress, SentencePreviewDelegate2.NORMAL);
        item.actionHandler.stopPlay();
        if (progress.isRunning()) {
            progress.cancelProgress();
            item.actionHandler.setRecording(true);
        } else {
            if (FileUtil.fileIsExists(item.audioPath)) {
                progress.setProgressTime(FileUtil.getDuration(item.audioPath));
                // Cancels the sample-play bar so it does not run alongside this playback.
                progress1.cancelProgress();
                progress.startProgress();
                item.actionHandler.playAudio(item.audioPath);
                item.actionHandler.setRecording(false);
            } else {
                if (null != delegate.listener) {
                    delegate.listener.showMessage(XSResourceUtil.getString(R.string.txt_no_audio));
                }
            }

        }

    }
}
