/*
 * Main-thread step posted by ScoreCallback.onResult. It re-enables the row's three buttons, then
 * hands the result JSON and the word item to the delegate's ScoreListener when one is set.
 */
package com.galnerex.interactive.ui.adapter;

import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

class ResultMainAction implements UIThreadUtil.OnMainAction {
    final ScoreCallback callback;
    final JSONObject result;

    ResultMainAction(ScoreCallback callback, JSONObject result) {
        this.callback = callback;
        this.result = result;
    }

    public void action() {
        this.callback.delegate.applyState(this.callback.playProgress, this.callback.recordProgress, this.callback.myProgress, 0);
        if (this.callback.delegate.scoreListener != null) {
            this.callback.delegate.scoreListener.onScore(this.result, this.callback.item);
        }
    }
}
