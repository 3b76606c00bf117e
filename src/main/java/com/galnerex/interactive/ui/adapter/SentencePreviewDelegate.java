/*
 * Binds one sentence row: it shows the phonetic text (or the word) and a colour-graded score, and
 * wires three RecordProgress2 buttons for reference audio, recording for scoring and playback of
 * the learner's own take. The actions go through item.actionHandler, and each recording is scored
 * via a SentenceScoreCallback, which resets the buttons and passes the JSON to the
 * SentenceResultListener. The three fields are shared by every row this delegate binds and hold
 * the last buttons touched, so a tap in one row can cancel progress started in another.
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

public class SentencePreviewDelegate implements ItemDataDelegates<WordItem> {
    //播放按钮
    RecordProgress2 playProgress;
    //录音按钮
    RecordProgress2 recordProgress;
    //我的发音
    RecordProgress2 myProgress;

    @Override
    public void handlerWayForItem(final WordItem item, BaseRecyclerAdapter.BaseViewHolder viewHolder, final int position) {
        //优先展示音标
        viewHolder.setText(R.id.contentTv, TextUtils.isEmpty(item.phonetic) ? item.word : item.phonetic); // 单词内容
        // 操作按钮
        RecordProgress2 playRp = (RecordProgress2) viewHolder.getView(R.id.playRp);
        final RecordProgress2 recordRp = (RecordProgress2) viewHolder.getView(R.id.recordRp);
        final RecordProgress2 myRp = (RecordProgress2) viewHolder.getView(R.id.myRp);
        TextView scoreTv = (TextView) viewHolder.getView(R.id.scoreTv);
        TextView scoreDesTv = (TextView) viewHolder.getView(R.id.scoreDesTv);
        // An empty score shows blank text, but the colour below is still chosen from the parsed
        // number.
        scoreTv.setText(TextUtils.isEmpty(item.score) ? "" : item.score);
        final int score = XSNumberFormatUtils.stringFormatInt(item.score);
        // Grades by the parsed score: 59 gives grade_1, 72 gives grade_2, and 85 or more gives
        // grade_3.
        int colorId = score < 60 ? R.color.color_answer_grade_1 : score < 85 ? R.color.color_answer_grade_2 : R.color.color_answer_grade_3;
        scoreTv.setTextColor(XSResourceUtil.getColor(colorId));
        final LinearLayout buttonLl = (LinearLayout) viewHolder.getView(R.id.buttonLl);
        LinearLayout parentLl = (LinearLayout) viewHolder.getView(R.id.parentLl);
        // The background set in this block is overwritten by the answer check at the end of the
        // method, so the final colour depends only on whether answer is empty; only buttonLl's
        // visibility follows showButtons.
        if (item.showButtons) {
            buttonLl.setVisibility(View.VISIBLE);
            //选中的时候背景变灰色
            parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
        } else {
            buttonLl.setVisibility(View.GONE);
            //没有答案，背景变灰色
            if (TextUtils.isEmpty(item.answer)) {
                parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
            } else {
                parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
            }
        }
        // Row taps are ignored while the last selected row's record button (held in
        // recordProgress) is running. Otherwise this row becomes the tracked one, and audio and
        // progress started from any row are stopped.
        parentLl.setOnClickListener(v -> {
            if (sentenceListener != null) {
                if (recordProgress == null || !recordProgress.isRunningAll()) {
                    recordProgress = recordRp;
                    // buttonLl's visibility is read at tap time, not taken from the value set
                    // during bind.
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
        });
        // Clears a spinner left in this recycled view by an earlier scoring, since
        // SentenceScoreCallback leaves it running when the end code is zero.
        recordRp.stopLoading();
        setProgressStates(playRp, recordRp, myRp, 0);
        // Only the first audio URL is used, and file is resolved once here at bind time. With no
        // URL the play button gets no click action.
        if (item.audioUrls.size() >= 1) {
            final String file = FileUtil.getFileUrl(item.audioUrls.get(0));
            playRp.setProgressTime(FileUtil.getDuration(file));
            recordRp.setProgressTime(AnswerHelper.getTextRecordTime(item.word));
            //播放正文音
            playRp.setOnClickListener(v -> {
                setProgressStates(playRp, recordRp, myRp, 0);
                playProgress = playRp;
                item.actionHandler.stopPlay();
                // A second tap on a running play button cancels it; otherwise own-recording
                // playback is cancelled first so only one playback progress runs.
                if (playRp.isRunning()) {
                    playRp.cancelProgress();
                    item.actionHandler.setRecording(true);
                } else {
                    myRp.cancelProgress();
                    playRp.startProgress();
                    item.actionHandler.playAudio(file);
                    item.actionHandler.setRecording(false);
                }
            });
            playRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
                @Override
                public void startProgress() {
                    //播放正文音
                    item.actionHandler.setRecording(false);
                }

                @Override
                public void endProgress() {
                    //进度结束
                    item.actionHandler.setRecording(true);
                }
            });


        } else {
            playRp.setOnClickListener(null);
        }
        //录音并评测
        recordRp.setOnClickListener(v -> {
            // Record taps do nothing until setListener has supplied a listener.
            if (sentenceListener != null) {
                myRp.cancelProgress();
                playRp.cancelProgress();
                item.actionHandler.stopPlay();
                // Tapping while recording stops it and shows loading through setLoadingState, the
                // same path endProgress below takes when the progress runs out.
                if (recordRp.isRunning()) {
                    setLoadingState(item, playRp, recordRp, myRp);
                    item.actionHandler.setRecording(true);
                    item.actionHandler.showRecordState(true);
                } else {
                    // State 1 disables play and own playback, so the record button is the only one
                    // that can be tapped to stop.
                    setProgressStates(playRp, recordRp, myRp, 1);
                    recordRp.startProgress();
                    // Inside a lambda, this is the delegate itself, which SentenceScoreCallback
                    // needs to reset states and reach sentenceListener.
                    item.actionHandler.startRecord(item.word, position, "en.sent.score",
                            new SentenceScoreCallback(this, playRp, recordRp, myRp, item, position));
                    item.actionHandler.setRecording(false);
                    item.actionHandler.showRecordState(false);
                }
            }
        });
        recordRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {
                //开始录音
                item.actionHandler.setRecording(false);
                item.actionHandler.showRecordState(false);
            }

            @Override
            public void endProgress() {
                item.actionHandler.setRecording(true);
                item.actionHandler.showRecordState(true);
                setLoadingState(item, playRp, recordRp, myRp);
            }
        });
        myRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {
                //开始播放我的原音
                item.actionHandler.setRecording(false);
            }

            @Override
            public void endProgress() {
                //播放结束
                item.actionHandler.setRecording(true);
            }
        });
        //播放我的录音
        myRp.setOnClickListener(v -> {
            myProgress = myRp;
            setProgressStates(playRp, recordRp, myRp, 0);
            item.actionHandler.stopPlay();
            if (myRp.isRunning()) {
                myRp.cancelProgress();
                item.actionHandler.setRecording(true);
            } else {
                // The duration is read from item.audioPath at tap time, because that file can
                // change after a new recording.
                myRp.setProgressTime(FileUtil.getDuration(item.audioPath));
                playRp.cancelProgress();
                myRp.startProgress();
                item.actionHandler.playAudio(item.audioPath);
                item.actionHandler.setRecording(false);
            }
        });

        TextView tipErrorTv = (TextView) viewHolder.getView(R.id.tipErrorTv);
        //没有答案（录音失败）
        if (TextUtils.isEmpty(item.answer)) {
            //录音失败
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
            scoreDesTv.setVisibility(View.GONE);
            //没有答案，背景变灰色
            parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
        } else {
            //录音成功
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
            scoreDesTv.setVisibility(View.VISIBLE);
            //有答案，背景变白色
            parentLl.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
        }
    }

    /**
     * Maps a state to clickability and icons. 0 makes all buttons clickable and normal. 1 leaves
     * only record clickable and dims the other two. 2 makes none clickable but keeps the record
     * icon normal. Any other value changes nothing, as the switch has no default.
     */
    final void setProgressStates(RecordProgress2 playRp, RecordProgress2 recordRp, RecordProgress2 myRp, int states) {
        switch (states) {
            case 0://恢复常态
                playRp.setClickable(true);
                recordRp.setClickable(true);
                myRp.setClickable(true);
                playRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                break;
            case 1://录音中
                playRp.setClickable(false);
                recordRp.setClickable(true);
                myRp.setClickable(false);
                playRp.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                break;
            case 2://评测中
                playRp.setClickable(false);
                recordRp.setClickable(false);
                myRp.setClickable(false);
                playRp.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                break;
        }
    }

    /**
     * The buttons are locked first, then the handler stops recording, then the record button shows
     * its spinner and its progress is cancelled. The spinner is only cleared by
     * SentenceScoreCallback or a later bind.
     */
    final void setLoadingState(WordItem item, RecordProgress2 playRp, RecordProgress2 recordRp, RecordProgress2 myRp) {
        setProgressStates(playRp, recordRp, myRp, 2);
        item.actionHandler.stopRecord();
        //开始loading
        recordRp.startLoading();
        recordRp.cancelProgress();
    }

    @Override
    public int getItemType(List<WordItem> datas, int position) {
        return R.layout.item_task_sentence_preview;
    }

    /**
     * 评测回调监听
     */
    public interface SentenceResultListener {
        /**
         * Called by SentenceScoreCallback.onResult, inside ensureRunOnMainThread, with the
         * engine's JSON and the scored row's item.
         */
        void onSentenceResult(JSONObject jsonObject, WordItem item);
    }

    /**
     * Null until setListener is called; row and record taps check it at click time, so a listener
     * set after binding still takes effect.
     */
    SentenceResultListener sentenceListener;

    public void setListener(SentenceResultListener listener) {
        sentenceListener = listener;
    }
}
