/*
 * Binds word-preview rows, each with a colored score and three RecordProgress2 buttons: reference
 * playback (playRp), recording (recordRp) and own-recording playback (myRp). The fields
 * recordProgress, myProgress and playProgress are shared by all rows and point at the widgets used
 * last. Recording runs as follows: a record click applies state 1 and starts the engine with a
 * ScoreCallback. A second click or the end of the record progress calls finishRecording, which
 * applies state 2 and shows loading. The engine's result or end actions then restore state 0 and
 * report the score through scoreListener.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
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

public class WordPreviewDelegate implements ItemDataDelegates<WordItem> {

    /**
     * Record widget of the row last selected by a row click; while it isRunningAll, row clicks are
     * ignored.
     */
    RecordProgress2 recordProgress;
    RecordProgress2 myProgress;
    RecordProgress2 playProgress = null;
    /**
     * While null, row selection and recording clicks do nothing; the two playback buttons do not
     * check it.
     */
    ScoreListener scoreListener;

    // 0: all buttons enabled, 1: only the record button enabled, 2: all buttons disabled
    final void applyState(RecordProgress2 playRp, RecordProgress2 recordRp, RecordProgress2 myRp, int status) {
        // In status 2 the record button keeps its NORMAL image although it is not clickable; any
        // status other than 0, 1 or 2 leaves the views unchanged.
        switch (status) {
            case 0:
                playRp.setClickable(true);
                recordRp.setClickable(true);
                myRp.setClickable(true);
                playRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                return;
            case 1:
                playRp.setClickable(false);
                recordRp.setClickable(true);
                myRp.setClickable(false);
                playRp.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                return;
            case 2:
                playRp.setClickable(false);
                recordRp.setClickable(false);
                myRp.setClickable(false);
                playRp.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                return;
            default:
                return;
        }
    }

    final void finishRecording(WordItem item, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress) {
        // Reached from a record click while recording and from recordRp's endProgress; the buttons
        // stay disabled until ResultMainAction or EndMainAction applies status 0.
        applyState(playProgress, recordProgress, myProgress, 2);
        item.actionHandler.stopRecord();
        recordProgress.startLoading();
        recordProgress.cancelProgress();
    }

    @Override
    public void handlerWayForItem(WordItem item, BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
        holder.setText(R.id.wordTv, item.word);
        holder.setText(R.id.phoneTv, item.phonetic);
        RecordProgress2 playRp = (RecordProgress2) holder.getView(R.id.playRp);
        final RecordProgress2 recordRp = (RecordProgress2) holder.getView(R.id.recordRp);
        RecordProgress2 myRp = (RecordProgress2) holder.getView(R.id.myRp);
        TextView scoreTv = (TextView) holder.getView(R.id.scoreTv);
        TextView scoreDesTv = (TextView) holder.getView(R.id.scoreDesTv);
        scoreTv.setText(TextUtils.isEmpty(item.score) ? "" : item.score);
        int score = XSNumberFormatUtils.stringFormatInt(item.score);
        int colorRes;
        // Bands: below 60 is grade 1, 60 to 84 is grade 2, 85 and up is grade 3; for example,
        // "72" gives grade 2.
        if (score < 60) {
            colorRes = R.color.color_answer_grade_1;
        } else if (score < 85) {
            colorRes = R.color.color_answer_grade_2;
        } else {
            colorRes = R.color.color_answer_grade_3;
        }
        scoreTv.setTextColor(XSResourceUtil.getColor(colorRes));
        final LinearLayout buttonLl = (LinearLayout) holder.getView(R.id.buttonLl);
        LinearLayout parentLl = (LinearLayout) holder.getView(R.id.parentLl);
        // Rows with the button bar get the grey background; otherwise the answer decides. The
        // answer check near the end of this method sets the background again, so an answered row
        // with showButtons ends up white.
        if (item.showButtons) {
            buttonLl.setVisibility(View.VISIBLE);
            parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
        } else {
            buttonLl.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.answer)) {
                parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
            } else {
                parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
            }
        }
        // The row-click listener captures this bind's item, position, recordRp and button bar.
        // Accepting a click makes recordRp the shared recordProgress, passes the bar's visibility
        // to selectItem, stops audio and cancels the shared playback widgets.
        parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreListener != null) {
                    // ignore item clicks while a recording is in progress
                    if (recordProgress == null || !recordProgress.isRunningAll()) {
                        recordProgress = recordRp;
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
        });
        // Every bind clears loading and re-enables all buttons, so a recycled holder does not keep
        // another row's state.
        recordRp.stopLoading();
        applyState(playRp, recordRp, myRp, 0);
        List<String> audioUrls = item.audioUrls;
        // audioUrls must not be null. Only its first entry is used, and when it is empty the
        // reference button loses its click handler and neither progress time is set.
        if (!audioUrls.isEmpty()) {
            String url = FileUtil.getFileUrl(audioUrls.get(0));
            playRp.setProgressTime(FileUtil.getDuration(url));
            // The record duration comes from AnswerHelper.getRecordDuration for the word.
            recordRp.setProgressTime(AnswerHelper.getRecordDuration(item.word));
            playRp.setOnClickListener(PlayWordClickListener.create(this, playRp, recordRp, myRp, item, url));
            playRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
                public void startProgress() {
                    item.actionHandler.setRecording(false);
                }

                public void endProgress() {
                    item.actionHandler.setRecording(true);
                }
            });
        } else {
            playRp.setOnClickListener(null);
        }
        recordRp.setOnClickListener(WordRecordClickListener.create(this, myRp, playRp, item, recordRp, position));
        // When the timed record progress ends on its own, finishRecording stops the recording just
        // as a second click would.
        recordRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            public void startProgress() {
                item.actionHandler.setRecording(false);
                item.actionHandler.showRecordState(false);
            }

            public void endProgress() {
                item.actionHandler.setRecording(true);
                item.actionHandler.showRecordState(true);
                finishRecording(item, playRp, recordRp, myRp);
            }
        });
        myRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            public void startProgress() {
                item.actionHandler.setRecording(false);
            }

            public void endProgress() {
                item.actionHandler.setRecording(true);
            }
        });
        myRp.setOnClickListener(MyRecordClickListener.create(this, myRp, playRp, recordRp, item));

        TextView tipErrorTv = (TextView) holder.getView(R.id.tipErrorTv);
        // An empty answer shows the error tip, hides the score views and forces the grey
        // background.
        if (TextUtils.isEmpty(item.answer)) {
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
            scoreDesTv.setVisibility(View.GONE);
            parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
            scoreDesTv.setVisibility(View.VISIBLE);
            parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
        }
    }

    @Override
    public int getItemType(List list, int type) {
        // Returns the same layout whatever the arguments.
        return R.layout.item_task_word_preview;
    }

    public void setScoreListener(ScoreListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public interface ScoreListener {
        void onScore(JSONObject json, WordItem item);
    }

}
