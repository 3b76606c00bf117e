/*
 * Binds one sentence row: its text, a score coloured by band, a button panel shown for the
 * selected item, and RecordProgress2 buttons for sample playback, recording and the saved own
 * recording. The delegate keeps the last used buttons of any row in shared fields and moves a
 * row's buttons between NORMAL, RECORDING and SCORING through applyMode. A record click starts the
 * bar and an evaluated recording with a SentenceEvalCallback. When the bar ends or the button is
 * pressed again, showScoring stops the recording, and the callback later returns the row to
 * NORMAL.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.helper.AnswerHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 句子预览代理
 **/

public class SentencePreviewDelegate2 implements ItemDataDelegates<WordItem> {
    // all buttons clickable
    static final int NORMAL = 0;
    // only the record button clickable
    static final int RECORDING = 1;
    // no button clickable while the recording is scored
    static final int SCORING = 2;
    /**
     * The play button last used through onPlayClick; onItemClick cancels it when a row is
     * selected.
     */
    RecordProgress2 playProgress;
    /**
     * The record button of the last row selected through onItemClick; while it isRunningAll, other
     * row selections are refused.
     */
    RecordProgress2 recordProgress;
    /**
     * The own-recording button last clicked, set by MyRecordClickListener2 and cancelled on row
     * selection.
     */
    RecordProgress2 myProgress;
    /**
     * When null, row and record clicks do nothing, and score results and messages are dropped.
     */
    SentenceEvalListener listener;

    @Override
    public void handlerWayForItem(WordItem item, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.setText(R.id.contentTv, item.word);
        // These locals shadow the shared fields, so binding a row never changes which buttons the
        // delegate tracks.
        RecordProgress2 playProgress = baseViewHolder.getView(R.id.playRp);
        final RecordProgress2 recordProgress = baseViewHolder.getView(R.id.recordRp);
        final RecordProgress2 myProgress = baseViewHolder.getView(R.id.myRp);
        final TextView scoreTv = baseViewHolder.getView(R.id.scoreTv);
        scoreTv.setText(item.score);
        // Bands the score: below 60 uses grade_1, 60 to 84 uses grade_2, and 85 or more uses
        // grade_3; for example "72" gives grade_2.
        int grade = XSNumberFormatUtils.stringFormatInt(item.score);
        int grad;
        if (grade < 60) {
            grad = R.color.color_answer_grade_1;
        } else if (grade < 85) {
            grad = R.color.color_answer_grade_2;
        } else {
            grad = R.color.color_answer_grade_3;
        }
        scoreTv.setTextColor(XSResourceUtil.getColor(grad));
        LinearLayout buttonLl = baseViewHolder.getView(R.id.buttonLl);
        LinearLayout parentLl = baseViewHolder.getView(R.id.parentLl);
        // The selected row shows its buttons on the color_f9f9f9 background; other rows hide them
        // and use white.
        if (item.showButtons) {
            buttonLl.setVisibility(View.VISIBLE);
            parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
        } else {
            buttonLl.setVisibility(View.GONE);
            parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
        }
        parentLl.setOnClickListener(SentenceRecordClickListener.create(this, recordProgress, item, position, buttonLl));
        // Each bind starts with the record button out of loading and all three buttons in NORMAL
        // mode, whatever state the view was left in.
        recordProgress.stopLoading();
        applyMode(playProgress, recordProgress, myProgress, NORMAL);
        long duration = 0;
        // The play bar's time is the sum of every sample file's duration; with no audio urls it
        // stays 0.
        for (String audioUrl : item.audioUrls) {
            duration += FileUtil.getDuration(FileUtil.getFileUrl(audioUrl));
        }
        playProgress.setProgressTime(duration);
        // The record bar runs for a length computed from the sentence text.
        recordProgress.setProgressTime(AnswerHelper.computeDuration(item.word));
        playProgress.setOnClickListener(SentencePlayClickListener.create(this, playProgress, recordProgress, myProgress, item));
        playProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {
                item.actionHandler.setRecording(false);
            }

            @Override
            public void endProgress() {
                item.actionHandler.setRecording(true);
            }
        });
        final RecordProgress2 recordProgress1 = recordProgress;
        recordProgress.setOnClickListener(SentenceScoreClickListener.create(this, playProgress, recordProgress1, item, myProgress, position));
        recordProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {
                item.actionHandler.setRecording(false);
                item.actionHandler.showRecordState(false);
            }

            // When the record bar runs out, the recording is stopped and scoring is shown, just as
            // when the button is pressed while running.
            @Override
            public void endProgress() {
                showScoring(item, playProgress, recordProgress1, myProgress);
                item.actionHandler.setRecording(true);
                item.actionHandler.showRecordState(true);
            }
        });
        myProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {
                item.actionHandler.setRecording(false);
            }

            @Override
            public void endProgress() {
                item.actionHandler.setRecording(true);
            }
        });
        myProgress.setOnClickListener(MyRecordClickListener2.create(this, myProgress, playProgress, recordProgress, item));


    }

    @Override
    public int getItemType(List<WordItem> items, int position) {
        // Every position uses the same sentence layout, so the layout id serves as the item type.
        return R.layout.item_task_sentence_preview;
    }

    // selects the item unless a recording is still running
    void onItemClick(RecordProgress2 recordProgress, WordItem item, int position, LinearLayout buttonLl, View view) {
        if (listener != null) {
            // The tracked record button is replaced only here, so later clicks are checked against
            // the last selected row's record button.
            if (this.recordProgress == null || !this.recordProgress.isRunningAll()) {
                this.recordProgress = recordProgress;
                item.actionHandler.selectItem(position, item, buttonLl.getVisibility());
                item.actionHandler.stopPlay();
                if (playProgress != null) {
                    playProgress.cancelProgress();
                }
                if (myProgress != null) {
                    myProgress.cancelProgress();
                }
            }
        }
    }

    void onPlayClick(RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress,
                     WordItem item, View view) {
        applyMode(playProgress, recordProgress, myProgress, NORMAL);
        this.playProgress = playProgress;
        // Playback is stopped in both branches, so a click on a running play button only stops it.
        item.actionHandler.stopPlay();
        if (playProgress.isRunning()) {
            playProgress.cancelProgress();
            item.actionHandler.setRecording(true);
        } else {
            myProgress.cancelProgress();
            playProgress.startProgress();
            item.actionHandler.playAudioList(item.audioUrls);
            item.actionHandler.setRecording(false);
        }
    }

    // stops a running recording for scoring, or starts recording with evaluation
    void onRecordClick(RecordProgress2 myProgress, RecordProgress2 playProgress, WordItem item,
                       RecordProgress2 recordProgress, int position, View view) {
        if (listener != null) {
            myProgress.cancelProgress();
            playProgress.cancelProgress();
            item.actionHandler.stopPlay();
            if (recordProgress.isRunning()) {
                // A running record button means this click ends the recording early and moves the
                // row to scoring.
                showScoring(item, playProgress, recordProgress, myProgress);
                item.actionHandler.setRecording(true);
                item.actionHandler.showRecordState(true);
            } else {
                // While recording, only the record button stays clickable, so the recording can
                // still be stopped.
                applyMode(playProgress, recordProgress, myProgress, RECORDING);
                recordProgress.startProgress();
                // Passes the sentence, the position, the "en.pred.score" string and a callback
                // that carries this row's buttons so it can reset them afterwards.
                item.actionHandler.startRecord(item.word, position, "en.pred.score",
                        new SentenceEvalCallback(this, playProgress, recordProgress, myProgress, item));
                item.actionHandler.setRecording(false);
                item.actionHandler.showRecordState(false);
            }
        }
    }

    void applyMode(RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress,
                   int mode) {
        // Modes other than the three constants leave the buttons unchanged.
        switch (mode) {
            case NORMAL:
                playProgress.setClickable(true);
                recordProgress.setClickable(true);
                myProgress.setClickable(true);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                break;
            case RECORDING:
                playProgress.setClickable(false);
                recordProgress.setClickable(true);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                break;
            case SCORING:
                playProgress.setClickable(false);
                recordProgress.setClickable(false);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                // The record button keeps its NORMAL image while not clickable; showScoring puts
                // it into loading.
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                break;
            default:
                break;
        }
    }

    void showScoring(WordItem item, RecordProgress2 playProgress, RecordProgress2 recordProgress,
                     RecordProgress2 myProgress) {
        // Locks all buttons before stopping the recording, then puts the record button into
        // loading and cancels its bar. EvalEndAction clears the loading later, only when the
        // result code is nonzero.
        applyMode(playProgress, recordProgress, myProgress, SCORING);
        item.actionHandler.stopRecord();
        recordProgress.startLoading();
        recordProgress.cancelProgress();
    }

    public void setListener(SentenceEvalListener listener) {
        this.listener = listener;
    }

    public interface SentenceEvalListener {
        /**
         * Called on the main thread with the engine's JSON result and the row's item.
         */
        void onScoreResult(JSONObject obj, WordItem item);

        /**
         * Used to show the no-audio message from the own-recording button.
         */
        void showMessage(String s);
    }

}
