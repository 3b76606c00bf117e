/*
 * Binds a voice-answer row that has a record button and a play button, both RecordProgress2
 * widgets. It owns the tinted icons and the stop-recording and stop-playback steps that the two
 * toggle listeners also call. Recording is capped by the item's duration: when the record widget's
 * progress runs out, endProgress stops the recording just as a manual stop would. Playback
 * likewise resets when the play widget's progress ends. While either runs, the controller's other
 * controls are disabled and its recording or playing flag is set.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

import zty.composeaudio.Tool.Recorder.Mp3.MP3AudioRecordManager;

public class RecordItemDelegate implements ItemDataDelegates<RecordItem> {

    private Drawable playDrawable;
    private Drawable startDrawable;
    /**
     * Package-visible so both toggle listeners can show it while recording or playing.
     */
    Drawable stopDrawable;

    /**
     * Icons are tinted once here and shared by every row this delegate binds.
     */
    public RecordItemDelegate() {
        final int colorId = R.color.colorPrimary;
        playDrawable = XSResourceUtil.getDrawableCompat(R.drawable.ic_open_question_play_record);
        XSResourceUtil.setDrawablesTint(playDrawable, colorId);
        startDrawable = XSResourceUtil.getDrawableCompat(R.drawable.ic_open_question_start_record);
        XSResourceUtil.setDrawablesTint(startDrawable, colorId);
        stopDrawable = XSResourceUtil.getDrawableCompat(R.drawable.ic_open_question_stop);
        XSResourceUtil.setDrawablesTint(stopDrawable, colorId);
    }

    /**
     * play true means a recording exists: the holder layout is shown and the tip offers to record
     * again. Otherwise the holder is hidden and the tip offers to start recording.
     */
    private void updateRecordTip(LinearLayout holder, TextView tipView, boolean play) {
        holder.setVisibility(play ? View.VISIBLE : View.GONE);
        tipView.setText(play ? XSResourceUtil.getString(R.string.txt_again_record)
                : XSResourceUtil.getString(R.string.txt_start_record));
    }

    final void resetPlayback(
            RecordProgress2 playProgress,
            RecordItem item) {
        // Returns the play widget to idle and tells the controller to stop, re-enable its controls
        // and clear its playing flag. Used both for a manual stop and when the play progress ends.
        playProgress.cancelProgress();
        playProgress.setImageDrawable(playDrawable);
        item.controller.stopPlay();
        item.controller.setControlsEnabled(true);
        item.controller.setPlaying(false);
    }

    /**
     * 停止录音
     *
     * @param recordProgress
     */
    final void stopRecording(
            RecordProgress2 recordProgress,
            LinearLayout tipLayout,
            TextView tipView,
            RecordProgress2 playProgress,
            RecordItem item) {
        // The recorder is stopped before the path is handed to saveRecord. The tip switches to
        // record-again since recordPath now names a file.
        recordProgress.cancelProgress();
        recordProgress.setImageDrawable(startDrawable);
        MP3AudioRecordManager.getInstance().stopRecord();
        updateRecordTip(tipLayout, tipView, true);
        item.controller.setControlsEnabled(true);
        item.controller.saveRecord(item.itemId, item.recordPath);
        item.controller.setRecording(false);
        // Posts the same message 25 as a text edit in InputItemDelegate.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(25));
    }

    @Override
    public void handlerWayForItem(
            final RecordItem data,
            BaseRecyclerAdapter.BaseViewHolder helper,
            int position) {
        LinearLayout MyLl = (LinearLayout) helper.getView(R.id.MyLl);
        final RecordProgress2 myRp = (RecordProgress2) helper.getView(R.id.myRp);
        LinearLayout recordLl = (LinearLayout) helper.getView(R.id.recordLl);
        final RecordProgress2 recordRp = (RecordProgress2) helper.getView(R.id.recordRp);
        TextView recordTipTv = (TextView) helper.getView(R.id.recordTipTv);

        // Every bind resets both icons to their idle state, whatever the widgets showed for a
        // previous item.
        recordRp.setImageDrawable(startDrawable);
        myRp.setImageDrawable(playDrawable);
        updateRecordTip(MyLl, recordTipTv, !TextUtils.isEmpty(data.recordPath));
        // For example, a duration of 60 becomes a 60000 ms cap on recording.
        recordRp.setProgressTime(data.duration * 1000);//时间转换为毫秒
        final RecordProgress2 recordProgressRef = recordRp;
        final LinearLayout tipLayoutRef = MyLl;
        final TextView tipViewRef = recordTipTv;
        // Argument order matters: RecordToggleClickListener takes the play widget first and the
        // record widget second.
        recordRp.setOnClickListener(RecordToggleClickListener.create(
                this,
                myRp,
                recordProgressRef,
                tipLayoutRef,
                tipViewRef,
                data));
        recordRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void endProgress() {
                stopRecording(
                        recordProgressRef,
                        tipLayoutRef,
                        tipViewRef,
                        myRp,
                        data);
            }

            @Override
            public void startProgress() {

            }
        });

        final RecordProgress2 playProgressRef = myRp;
        // Here the order is reversed: recordRp fills PlayToggleClickListener's playProgress and
        // myRp fills its recordProgress, which matches the checks it makes.
        myRp.setOnClickListener(PlayToggleClickListener.create(
                this,
                recordRp,
                playProgressRef,
                data));
        playProgressRef.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void endProgress() {
                resetPlayback(playProgressRef, data);
            }

            @Override
            public void startProgress() {

            }
        });

    }

    @Override
    public int getItemType(List<RecordItem> data, int position) {
        return R.layout.item_record;
    }

}
