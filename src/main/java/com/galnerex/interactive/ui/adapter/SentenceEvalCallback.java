/*
 * Receives the sound engine's callbacks for one sentence recording started by
 * SentencePreviewDelegate2.onRecordClick, and carries that row's buttons and item. Only onResult
 * and onEnd do work, and both hand it to the main thread. onResult returns the buttons to NORMAL
 * mode and passes the JSON score with the item to the delegate's listener. onEnd posts an
 * EvalEndAction that resets the buttons and clears the record button's loading unless the code is
 * 0.
 */
package com.galnerex.interactive.ui.adapter;

import com.constraint.ResultBody;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

class SentenceEvalCallback implements XSSoundEngineHelper.XSSoundCallBack {
    /**
     * Package-private so that EvalEndAction can reach the delegate through the callback.
     */
    final SentencePreviewDelegate2 delegate;
    final RecordProgress2 progress;
    final RecordProgress2 progress1;
    final RecordProgress2 progress2;
    final WordItem item;

    SentenceEvalCallback(SentencePreviewDelegate2 delegate, RecordProgress2 progress,
                         RecordProgress2 progress1, RecordProgress2 progress2, WordItem item) {

        this.delegate = delegate;
        this.progress = progress;
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.item = item;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStartRecord() {

    }

    @Override
    public void onRecordingBuffer(byte[] buffers, int i) {

    }

    @Override
    public void onUpdateVolume(int i) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onResult(final JSONObject json) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                delegate.applyMode(progress, progress1, progress2, SentencePreviewDelegate2.NORMAL);
                if (delegate.listener != null) {
                    delegate.listener.onScoreResult(json, item);
                }
            }
        });
    }

    @Override
    public void onEnd(ResultBody body) {
        UIThreadUtil.ensureRunOnMainThread(EvalEndAction.create(this, progress, progress1, progress2, body));
    }

    @Override
    public void onError(int i, String s) {

    }
}
