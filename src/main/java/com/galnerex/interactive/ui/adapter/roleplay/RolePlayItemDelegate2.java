/*
 * Binds one role-play row in a RecyclerView. It parses the row's stored evaluation JSON to show a
 * colored score and highlighted words, and it wires three RecordProgress2 rings plus a title tap
 * that expands or collapses the row's buttons. The three static handlers each receive the
 * delegate, the item and the rings, toggle their own ring and stop a playing one, and reach audio,
 * recording, selection and scrolling through item.listener. The delegate's three progress fields
 * are shared by every row it binds, and the title tap reads them before collapsing a row.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.helper.AnswerHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayItemDelegate2 implements ItemDataDelegates<RolePlayItem> {

    /**
     * Shared by every row this delegate binds: firstProgress is the ring last started by
     * handleReplayClick, secondProgress the one from handleStopClick and activeProgress the one
     * from handleRecordClick. They are only ever assigned, never cleared, so each keeps pointing
     * at the last view set.
     */
    RecordProgress2 secondProgress, firstProgress, activeProgress;

    public RolePlayItemDelegate2() {
    }

    @Override
    public int getItemType(List dataSources, int pos) {
        // Every position returns the same layout id, so all rows share a single view type.
        return R.layout.item_layout_role_play_preview;
    }

    @Override
    public void handlerWayForItem(RolePlayItem item, BaseRecyclerAdapter.BaseViewHolder holder, int pos) {
        TextView scoreTv = (TextView) holder.getView(R.id.scoreTv);
        try {
            // An empty recordPath becomes "", and new JSONObject("") throws, so an unrecorded item
            // clears the score and word text. The button setup below still runs.
            String js = TextUtils.isEmpty(item.recordPath) ? "" : item.recordPath;
            JSONObject jsonObject = new JSONObject(js);
            showScore(scoreTv, jsonObject);
            TextView wordTv = (TextView) holder.getView(R.id.wordTv);
            Spanned text = AnswerHelper.buildSentenceSpan(jsonObject);
            // An empty span leaves the view's current text in place instead of blanking it.
            if (!TextUtils.isEmpty(text)) wordTv.setText(text);
        } catch (JSONException e) {
            e.printStackTrace();
            scoreTv.setText("");
            ((TextView) holder.getView(R.id.wordTv)).setText("");
        }
        RecordProgress2 myRp = (RecordProgress2) holder.getView(R.id.myRp);
        // The user ring and the record ring are both sized to the item's recording limit. The
        // other playback ring gets its time only once playback reports a duration.
        myRp.setProgressTime(item.recordDuration);
        RecordProgress2 playRp = (RecordProgress2) holder.getView(R.id.playRp);
        RecordProgress2 recordRp = (RecordProgress2) holder.getView(R.id.recordRp);

        // Record button: stops an ongoing recording, otherwise starts a new one
        recordRp.setOnClickListener(ToggleClickListener.create(this, myRp, item, playRp, recordRp, holder, scoreTv));

        recordRp.setProgressTime(item.recordDuration);
        // These progress callbacks are empty, so ring visuals are driven only by the click
        // handlers and the audio callbacks.
        recordRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {

            }
        });
        // Play button: plays the original audio
        playRp.setOnClickListener(StopClickListener.create(this, item, myRp, playRp, recordRp));
        playRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {

            }
        });
        // My button: plays the user's recording
        myRp.setOnClickListener(ReplayClickListener.create(this, item, myRp, playRp, recordRp));
        myRp.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {

            }
        });

        final View buttonLl = holder.getView(R.id.buttonLl);
        // Expanded state comes from item.isDone: visible buttons, normal enabled rings and the
        // f9f9f9 background go together, while a collapsed row has all its rings cancelled.
        buttonLl.setVisibility(item.isDone ? View.VISIBLE : View.GONE);
        resetProgressStates(myRp, playRp, recordRp, item.isDone);
        final View parentLl = holder.getView(R.id.parentLl);
        parentLl.setBackgroundColor(item.isDone ? XSResourceUtil.getColor(R.color.color_f9f9f9) :
                XSResourceUtil.getColor(R.color.white));
        //标题点击事件
        View titleView = holder.getView(R.id.id_role_play_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While audio plays, the running reference or user ring is cancelled. If the last
                // record ring is also running, the tap is ignored and the row stays as it is.
                if (item.listener.isPlaying()) {
                    if (firstProgress != null && firstProgress.isRunningAll()) {
                        firstProgress.cancelProgress();
                    } else if (secondProgress != null && secondProgress.isRunningAll()) {
                        secondProgress.cancelProgress();
                    }
                    if (activeProgress != null && activeProgress.isRunningAll()) return;
                }
                item.listener.pauseAudio();
                // The button row's visibility, not item.isDone, decides the toggle. Both are
                // flipped together and reported through selectItem.
                if (buttonLl.getVisibility() != View.VISIBLE) {
                    item.isDone = true;
                    buttonLl.setVisibility(View.VISIBLE);
                    item.listener.selectItem(item, true);
                } else {
                    item.isDone = false;
                    buttonLl.setVisibility(View.GONE);
                    item.listener.selectItem(item, false);
                }
                item.listener.locateItem(item);
                // Uses listener.isSelected() rather than item.isDone, so after selectItem the
                // rings follow the listener's selection state.
                resetProgressStates(myRp, playRp, recordRp, item.listener.isSelected());
                parentLl.setBackgroundColor(item.isDone ? XSResourceUtil.getColor(R.color.color_f9f9f9) :
                        XSResourceUtil.getColor(R.color.white));
            }
        });
    }

    /**
     * When XSScreenUtils.isFastClick() reports a fast click, neither starting nor stopping
     * happens.
     */
    static void handleRecordClick(RolePlayItemDelegate2 delegate, RecordProgress2 myRp, RolePlayItem item, RecordProgress2 playRp,
                                  RecordProgress2 recordRp, BaseRecyclerAdapter.BaseViewHolder holder, TextView scoreTv, View v) {
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        // A second tap while recording ends it early: the ring stops, recording is stopped, and
        // the ring shows loading until the sound callback calls stopLoading on it in onResult or
        // in a nonzero-code onEnd.
        if (recordRp.isRunning()) {
            recordRp.cancelProgress();
            item.listener.stopRecord();
            recordRp.startLoading();
        } else {
            delegate.activeProgress = recordRp;
            // Starting a recording first pauses any playback and cancels whichever playback ring
            // was running. Those two rings are then dimmed and disabled until the callback
            // restores them.
            if (item.listener.isPlaying()) {
                item.listener.pauseAudio();
                if (myRp.isRunningAll()) {
                    myRp.cancelProgress();
                    item.listener.locateItem(item);
                } else if (playRp.isRunningAll()) {
                    playRp.cancelProgress();
                    item.listener.locateItem(item);
                }
            }
            delegate.setUnnormalImages(myRp, playRp);
            delegate.setClickableStates(myRp, playRp, false);
            recordRp.setProgressTime(item.recordDuration);
            recordRp.startProgress();
            // Marks the item busy and not playing before recording starts. The callback receives
            // the record ring first, so inside it the field named myProgress is this record ring.
            item.listener.setEvaluated(true);
            item.listener.setItemPlaying(item, false);
            item.listener.startRecord(item,
                    new RolePlaySoundCallback(delegate, item, recordRp, myRp, playRp, holder, scoreTv));
        }
    }

    /**
     * The toggle check comes before the fast-click guard, so a stop is never dropped. A tap on
     * this running ring pauses it and returns, while a running user ring is stopped and this
     * playback then starts below.
     */
    static void handleStopClick(RolePlayItemDelegate2 delegate, RolePlayItem item, RecordProgress2 myRp, RecordProgress2 playRp,
                                RecordProgress2 recordRp, View v) {
        if (item.listener.isPlaying()) {
            if (playRp.isRunningAll()) {
                item.listener.pauseAudio();
                playRp.cancelProgress();
                item.listener.locateItem(item);
                return;
            }
            if (myRp.isRunningAll()) {
                item.listener.pauseAudio();
                myRp.cancelProgress();
                item.listener.locateItem(item);
            }
        }
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        // Handles a ring that is still running after the listener no longer reports playing.
        if (playRp.isRunningAll()) {
            item.listener.pauseAudio();
            playRp.cancelProgress();
            item.listener.locateItem(item);
            return;
        }
        delegate.secondProgress = playRp;
        // The ring does not start here. It waits for audioUrlDuration, and startTime lets that
        // callback subtract the loading delay.
        item.listener.setItemPlaying(item, true);
        long startTime = System.currentTimeMillis();
        item.listener.setEvaluated(true);
        item.listener.playUserAudio(item, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                // Completion and error both re-enable this ring and restore the other two rings'
                // images and clickability.
                item.listener.locateItem(item);
                playRp.setClickable(true);
                item.listener.setEvaluated(false);
                delegate.setNormalImages(myRp, recordRp);
                delegate.setClickableStates(myRp, recordRp, true);
            }

            @Override
            public void audioPlayError() {
                item.listener.locateItem(item);
                playRp.setClickable(true);
                item.listener.setEvaluated(false);
                delegate.setNormalImages(recordRp, myRp);
                delegate.setClickableStates(myRp, recordRp, true);
            }

            @Override
            public void audioUrlDuration(long duration) {
                // Shortens the ring by the time spent since the tap. For example, a duration of
                // 5000 ms with 300 ms elapsed gives a 4700 ms ring; if elapsed exceeds duration,
                // the negative remainder is ignored and the full duration is used.
                long elapsed = System.currentTimeMillis() - startTime;
                long remaining = duration - elapsed;
                if (remaining >= 0L) {
                    duration = remaining;
                }
                LogUtils.error("time" + duration + "  d " + elapsed);
                playRp.setProgressTime(duration);
                playRp.startProgress();
            }
        });
    }

    /**
     * Follows the same steps as handleStopClick with the roles of myRp and playRp swapped: it
     * records myRp as firstProgress and plays the reference audio.
     */
    static void handleReplayClick(RolePlayItemDelegate2 delegate, RolePlayItem item, RecordProgress2 myRp, RecordProgress2 playRp,
                                  RecordProgress2 recordRp, View v) {
        if (item.listener.isPlaying()) {
            if (myRp.isRunningAll()) {
                item.listener.pauseAudio();
                myRp.cancelProgress();
                item.listener.locateItem(item);
                return;
            }
            if (playRp.isRunningAll()) {
                item.listener.pauseAudio();
                playRp.cancelProgress();
                item.listener.locateItem(item);
            }
        }
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        delegate.firstProgress = myRp;
        long startTime = System.currentTimeMillis();
        item.listener.setItemPlaying(item, true);
        item.listener.setEvaluated(true);
        item.listener.playReferenceAudio(item, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                myRp.setClickable(true);
                item.listener.setEvaluated(false);
                delegate.setNormalImages(playRp, recordRp);
                delegate.setClickableStates(playRp, recordRp, true);
                item.listener.locateItem(item);
            }

            @Override
            public void audioPlayError() {
                myRp.setClickable(true);
                item.listener.setEvaluated(false);
                delegate.setNormalImages(playRp, recordRp);
                delegate.setClickableStates(playRp, recordRp, true);
                item.listener.locateItem(item);
            }

            @Override
            public void audioUrlDuration(long duration) {
                // Same loading-delay correction as the user playback: a reported 3000 ms after
                // 3500 ms elapsed keeps the full 3000.
                long elapsed = System.currentTimeMillis() - startTime;
                long remaining = duration - elapsed;
                if (remaining >= 0L) {
                    duration = remaining;
                }
                LogUtils.error("Time" + duration + "  d " + elapsed);
                myRp.setProgressTime(duration);
                myRp.startProgress();
            }
        });
    }

    /**
     * Expanded rows get normal, clickable rings. Collapsed rows have all three rings cancelled,
     * and images and clickability are left as they were.
     */
    private void resetProgressStates(RecordProgress2 myRp, RecordProgress2 playRp, RecordProgress2 recordRp, boolean isDone) {
        if (isDone) {
            RecordProgress2.ImageResouce normal = RecordProgress2.ImageResouce.NORMAL;
            myRp.setImageResouce(normal);
            recordRp.setImageResouce(normal);
            playRp.setImageResouce(normal);
            myRp.setClickable(true);
            recordRp.setClickable(true);
            playRp.setClickable(true);
        } else {
            myRp.cancelProgress();
            recordRp.cancelProgress();
            playRp.cancelProgress();
        }
    }

    final void setNormalImages(RecordProgress2 first, RecordProgress2 second) {
        first.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
        second.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
    }

    final void setClickableStates(RecordProgress2 first, RecordProgress2 second, boolean clickable) {
        first.setClickable(clickable);
        second.setClickable(clickable);
    }

    final void setUnnormalImages(RecordProgress2 first, RecordProgress2 second) {
        first.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
        second.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
    }

    /**
     * The spans cover the first N characters, where N is the score's digit count (92 gives 2, 100
     * gives 3), so they mark the number only when the formatted string begins with it. The size is
     * 20 dip, and the color comes from thresholds: 85 and above gets grade_3, 60 to 84 gets
     * grade_2, and anything lower gets grade_1.
     */
    final void showScore(TextView scoreTv, JSONObject jsonObject) {
        int score = AnswerHelper.getScore(jsonObject);
        String text = XSResourceUtil.getString(R.string.txt_interactive_score, score);
        SpannableString ss = new SpannableString(text);
        int length = String.valueOf(score).length();
        ss.setSpan(new TypefaceSpan("default-bold"), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(20, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int scoreGradeColor = 0;
        if (score >= 85) {//优
            scoreGradeColor = R.color.color_answer_grade_3;
        } else if (score >= 60) {//良
            scoreGradeColor = R.color.color_answer_grade_2;
        } else {//中
            scoreGradeColor = R.color.color_answer_grade_1;
        }
        ss.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(scoreGradeColor)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreTv.setText(ss);
    }
}
