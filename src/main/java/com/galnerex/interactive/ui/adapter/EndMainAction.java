/*
 * Main-thread step posted by ScoreCallback.onEnd. It resets the row's play, record and
 * own-recording buttons to clickable with normal images, taking the widgets from the callback's
 * fields.
 */
package com.galnerex.interactive.ui.adapter;

import com.constraint.ResultBody;
import com.ixnevel.corelib.utils.UIThreadUtil;

class EndMainAction implements UIThreadUtil.OnMainAction {
    final ScoreCallback callback;
    final ResultBody body;

    EndMainAction(ScoreCallback callback, ResultBody body) {
        this.callback = callback;
        this.body = body;
    }

    public void action() {
        this.callback.delegate.applyState(this.callback.playProgress, this.callback.recordProgress, this.callback.myProgress, 0);
        // The loading state is cleared only when body.getCode() is nonzero.
        if (this.body.getCode() != 0) {
            this.callback.recordProgress.stopLoading();
        }
    }
}
