/*
 * Receives sound-engine events for one recording started by handleRecordClick and updates that row
 * on the main thread. It holds the rings in the order the record handler passes them, so
 * myProgress is the record ring, and it uses the delegate's image, clickable and score helpers.
 * onStartRecord sets startTime, onRecordingBuffer stops recording once the item's limit has
 * passed, and onResult stores the evaluation on the item and restores the rings.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.helper.AnswerHelper;

import org.json.JSONObject;

class RolePlaySoundCallback implements XSSoundEngineHelper.XSSoundCallBack {
    final RolePlayItemDelegate2 delegate;
    final RolePlayItem rolePlayItem;
    final RecordProgress2 myProgress, playProgress, recordProgress;
    final BaseRecyclerAdapter.BaseViewHolder holder;
    final TextView scoreView;
    /**
     * Set by onStartRecord; onRecordingBuffer measures elapsed time from it, so it must be set
     * before buffers arrive.
     */
    long startTime;

    RolePlaySoundCallback(RolePlayItemDelegate2 delegate, RolePlayItem rolePlayItem, RecordProgress2 myProgress, RecordProgress2 playProgress,
                          RecordProgress2 recordProgress, BaseRecyclerAdapter.BaseViewHolder holder, TextView scoreView) {
        this.delegate = delegate;
        this.rolePlayItem = rolePlayItem;
        this.myProgress = myProgress;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.holder = holder;
        this.scoreView = scoreView;
    }

    @Override
    public void onEnd(final ResultBody resultBody) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // Only a nonzero getCode() resets busy state and loading here. Otherwise the reset is
            // left to onResult.
            if (resultBody.getCode() != 0) {
                rolePlayItem.listener.setEvaluated(false);
                myProgress.stopLoading();
                delegate.setNormalImages(playProgress, recordProgress);
                rolePlayItem.listener.locateItem(rolePlayItem);
            }
        });
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int size) {
        // Stops automatically: with recordDuration 10000, a buffer arriving 10001 ms after the
        // start stops recording and shows loading on the record ring, the same state a manual stop
        // produces.
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > rolePlayItem.recordDuration) {
            rolePlayItem.listener.stopRecord();
            UIThreadUtil.ensureRunOnMainThread(myProgress::startLoading);
        }
    }

    @Override
    public void onResult(final JSONObject result) {
        // Re-enables the two other rings and stops the loading ring, then writes the result to the
        // item: the score goes into status and the raw JSON into recordPath, which
        // handlerWayForItem parses again when the row is rebound.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            String resultText = result.toString();
            String recordId = AnswerHelper.getAudioName(resultText);
            // localPath and remoteUrl are both derived from the result text, the remote one from
            // the audio name it contains.
            rolePlayItem.localPath = AnswerHelper.getLocalPath(resultText);
            rolePlayItem.remoteUrl = FileUtil.getRecordPath(recordId);
            rolePlayItem.listener.setEvaluated(false);
            myProgress.stopLoading();
            delegate.setNormalImages(playProgress, recordProgress);
            delegate.setClickableStates(playProgress, recordProgress, true);
            TextView wordTv = (TextView) holder.getView(R.id.wordTv);
            Spanned text = AnswerHelper.buildSentenceSpan(result);
            if (!TextUtils.isEmpty(text)) {
                wordTv.setText(text);
            }
            rolePlayItem.resultJson = result;
            rolePlayItem.status = AnswerHelper.getScore(result);
            rolePlayItem.recordPath = result.toString();
            delegate.showScore(scoreView, result);
            // A result is either saved through the listener or, with a preview cache (pendingPlay),
            // posted as an event after the refresh, never both.
            if (!rolePlayItem.pendingPlay) {
                rolePlayItem.listener.submitSingleItem(rolePlayItem);
            }
            rolePlayItem.listener.locateItem(rolePlayItem);
            if (rolePlayItem.pendingPlay) {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23, result, rolePlayItem.sentenceId));
            }
        });
    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    @Override
    public void onStartRecord() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onRecordStop() {

    }
}
