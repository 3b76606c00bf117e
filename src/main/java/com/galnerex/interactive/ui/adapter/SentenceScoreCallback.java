/*
 * Receives scoring-engine events for one sentence recording and returns that row's three buttons
 * to state 0 when a result or an end arrives. onResult passes the JSON and item to the
 * SentencePreviewDelegate's listener. onEnd also clears the record button's spinner when the end
 * code is non-zero. Volume, start, ready, buffer, stop and error events are ignored.
 */
package com.galnerex.interactive.ui.adapter;

import android.util.Log;

import com.constraint.ResultBody;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

class SentenceScoreCallback implements XSSoundEngineHelper.XSSoundCallBack {
    /**
     * Widgets and item are fixed per recording, because the delegate's record click creates one
     * callback for each start.
     */
    final SentencePreviewDelegate delegate;
    final RecordProgress2 playProgress;
    final RecordProgress2 recordProgress;
    final RecordProgress2 myProgress;
    final WordItem item;
    final int position;

    SentenceScoreCallback(SentencePreviewDelegate delegate, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem item, int position) {
        this.delegate = delegate;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.myProgress = myProgress;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onUpdateVolume(int volume) {
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onReady() {
    }
    @Override
    public void onResult(final JSONObject json) {
        // View updates go through ensureRunOnMainThread because Android views must be changed on
        // the main thread.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                delegate.setProgressStates(playProgress, recordProgress, myProgress, 0);
                // The listener is read when the action runs, so one cleared after recording
                // started receives nothing.
                if(delegate.sentenceListener != null) {
                    delegate.sentenceListener.onSentenceResult(json, item);
                }
            }
        });
    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int size) {

    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onEnd(final ResultBody resultBody) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                delegate.setProgressStates(playProgress, recordProgress, myProgress, 0);
                // The loading indicator is stopped here only when resultBody.getCode() is non-zero.
                // Otherwise it stays until the row is bound again, which calls stopLoading.
                if (resultBody.getCode() != 0) {
                    Log.e("xyz", "action: " + position);
                    recordProgress.stopLoading();
                }
            }
        });
    }

    @Override
    public void onError(int error, String msg) {

    }
}
