/*
 * Runs on the main thread when sentence evaluation ends. It returns the row's play, record and
 * own-recording buttons to NORMAL mode through the delegate that the callback holds, then uses the
 * result code to decide whether the record button leaves its loading state.
 */
package com.galnerex.interactive.ui.adapter;

import com.constraint.ResultBody;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class EvalEndAction implements UIThreadUtil.OnMainAction {
    private final SentenceEvalCallback callback;
    private final RecordProgress2 progress;
    private final RecordProgress2 progress1;
    private final RecordProgress2 progress2;
    private final ResultBody body;

    private EvalEndAction(SentenceEvalCallback callback, RecordProgress2 progress, RecordProgress2 progress1, RecordProgress2 progress2, ResultBody body) {

        this.callback = callback;
        this.progress = progress;
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.body = body;
    }

    /**
     * Wraps the five values so SentenceEvalCallback.onEnd can post them with
     * ensureRunOnMainThread.
     */
    public static UIThreadUtil.OnMainAction create(SentenceEvalCallback sentenceEvalCallback, RecordProgress2 progress, RecordProgress2 progress1, RecordProgress2 progress2, ResultBody body) {
        return new EvalEndAction(sentenceEvalCallback, progress, progress1, progress2, body);
    }

    @Override
    public void action() {
        // The callback keeps its buttons in play, record, own-recording order, which matches
        // applyMode's parameters.
        callback.delegate.applyMode(progress, progress1, progress2, SentencePreviewDelegate2.NORMAL);
        // progress1 is the record button. Its loading state is cleared only when getCode() is
        // nonzero; with 0 it keeps showing loading.
        if (body.getCode() != 0) {
            progress1.stopLoading();
        }

    }
}
