/*
 * Starts or stops recording for a voice-answer row. A click is ignored while the play widget runs,
 * and a click during recording stops it through RecordItemDelegate.stopRecording. Otherwise the
 * previous recording file is deleted and an MP3 recording starts into a new file. The controller
 * is then marked as recording and its other controls are disabled.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.e.CachePaths;

import java.io.File;

import zty.composeaudio.Tool.Recorder.Mp3.MP3AudioRecordManager;

final class RecordToggleClickListener implements View.OnClickListener {
    private final RecordItemDelegate delegate;
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final LinearLayout tipLayout;
    private final TextView tipView;
    private final RecordItem item;

    private RecordToggleClickListener(
            RecordItemDelegate delegate,
            RecordProgress2 playProgress,
            RecordProgress2 recordProgress,
            LinearLayout tipLayout,
            TextView tipView,
            RecordItem item) {
        this.delegate = delegate;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.tipLayout = tipLayout;
        this.tipView = tipView;
        this.item = item;
    }

    public static View.OnClickListener create(
            RecordItemDelegate delegate,
            RecordProgress2 playProgress,
            RecordProgress2 recordProgress,
            LinearLayout tipLayout,
            TextView tipView,
            RecordItem item) {
        return new RecordToggleClickListener(
                delegate,
                playProgress,
                recordProgress,
                tipLayout,
                tipView,
                item);
    }

    @Override
    public void onClick(View v) {
        if (playProgress.isRunning()) {
            return;
        }
        if (recordProgress.isRunning()) { //正在录音，点击停止录音
            delegate.stopRecording(recordProgress, tipLayout, tipView, playProgress, item);
        } else {
            // Only an existing file named by a non-empty recordPath is deleted, so a first
            // recording with the default empty path skips this step.
            File file = new File(item.recordPath);
            if (!TextUtils.isEmpty(item.recordPath) && file.exists()) {
                file.delete();
            }
            // The progress starts here. Its end, at the item's duration, stops the recording
            // through the endProgress callback set in RecordItemDelegate.
            recordProgress.startProgress();//开始录音
            recordProgress.setImageDrawable(delegate.stopDrawable);
            // Each recording gets a new name from the current time in milliseconds, as in <record
            // dir>/<millis>.mp3. The item keeps that path for playback and saving.
            item.recordPath = CachePaths.getMyRecordDir() + File.separator + System.currentTimeMillis() + ".mp3";
            MP3AudioRecordManager.getInstance().startRecord(item.recordPath);
            item.controller.setControlsEnabled(false);
            item.controller.setRecording(true);
            tipView.setText(XSResourceUtil.getString(R.string.txt_finish_record));
        }
    }
}
