/*
 * Follows one passage recording from the engine. It notes when recording starts, stops it through
 * TextItemDelegate.finishRecording once the elapsed time passes the text's limit, forwards the
 * JSON result to the delegate's listener, and clears the spinner at the end.
 */
package com.galnerex.interactive.ui.adapter;

import android.util.Log;

import com.constraint.ResultBody;
import com.example.ui.widget.FrameView;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.ui.helper.AnswerHelper;

import org.json.JSONObject;

class TextRecordCallback implements XSSoundEngineHelper.XSSoundCallBack {
    final TextItemDelegate delegate;
    final RecordProgress2 recordProgress;
    final TextItemData item;
    final FrameView playFrame;
    /*录音开始时间(毫秒)*/
    long startTime = 0;

    TextRecordCallback(TextItemDelegate delegate, RecordProgress2 recordProgress, TextItemData item, FrameView playFrame) {
        this.delegate = delegate;
        this.recordProgress = recordProgress;
        this.item = item;
        this.playFrame = playFrame;
    }

    @Override
    public void onUpdateVolume(int volume) {
    }

    @Override
    public void onStartRecord() {
        // startTime stays 0 until this runs, so elapsed time is only measured from the recording
        // start after this call.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onError(int error, String msg) {
        Log.e("xyz", "code: " + error);
    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int size) {
        // The limit is compared with milliseconds using a strict check: with a limit of 10000,
        // 10000 elapsed keeps recording and 10001 stops it.
        long recordTimes = System.currentTimeMillis() - startTime;
        //超过文本的录音时长后自动结束录音
        if (recordTimes > AnswerHelper.getTextRecordTime(item.text)) {
            Log.e("xyz", "停止录音了------------");
            // finishRecording touches views, so it is posted through ensureRunOnMainThread from
            // this buffer callback.
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {
                    delegate.finishRecording(item, playFrame, recordProgress);
                }
            });
        }
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onResult(JSONObject json) {
        // The listener is read on each result; if none is set, the JSON is dropped.
        if (this.delegate.textListener != null) {
            this.delegate.textListener.onTextResult(json);
        }
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                // The spinner is cleared whatever the end code, unlike in SentenceScoreCallback.
                recordProgress.stopLoading();
            }
        });
    }
}
