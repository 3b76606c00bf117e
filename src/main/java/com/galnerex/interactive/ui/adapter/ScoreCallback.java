/*
 * Sound-engine callback created for each recording start by WordRecordClickListener. It carries
 * the row's delegate, its three progress widgets and the word item, in package-private fields that
 * the action classes read. Only onResult and onEnd act: each wraps its data in a main-thread
 * action passed to UIThreadUtil.ensureRunOnMainThread, so the view changes they make go through
 * that helper.
 */
package com.galnerex.interactive.ui.adapter;

import com.constraint.ResultBody;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

class ScoreCallback implements XSSoundEngineHelper.XSSoundCallBack {
    final WordPreviewDelegate delegate;
    final RecordProgress2 playProgress;
    final RecordProgress2 recordProgress;
    final RecordProgress2 myProgress;
    final WordItem item;

    ScoreCallback(WordPreviewDelegate delegate, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem item) {
        this.delegate = delegate;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.myProgress = myProgress;
        this.item = item;
    }

    public void onStartRecord() {
    }

    public void onRecordingBuffer(byte[] bytes, int size) {
    }

    public void onUpdateVolume(int vol) {
    }

    public void onRecordStop() {
    }

    public void onReady() {
    }

    public void onResult(JSONObject json) {
        UIThreadUtil.ensureRunOnMainThread(new ResultMainAction(this, json));
    }

    public void onEnd(ResultBody body) {
        UIThreadUtil.ensureRunOnMainThread(new EndMainAction(this, body));
    }

    /**
     * Errors make no view change here, so the buttons stay as applyState last left them.
     */
    public void onError(int errorCode, String msg) {
    }
}
