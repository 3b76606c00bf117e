/*
 * Relays playback events from the presenter back to the tapped row. Completion and error both end
 * in WordDetailDelegate.onPlayFinished with the listener's progress view and item, and the
 * reported duration sets the progress length and starts it.
 */
package com.galnerex.interactive.ui.adapter.answer.details.word;

import com.ixnevel.corelib.core.AudioStateCallback;

class OriginalPlayStateCallback implements AudioStateCallback {
    final OriginalPlayClickListener listener;

    OriginalPlayStateCallback(OriginalPlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void audioPlayComplete() {
        OriginalPlayClickListener l = this.listener;
        l.delegate.onPlayFinished(l.progress, l.item);
    }

    /**
     * An error is handled like completion, so a failed clip still unlocks the view.
     */
    @Override
    public void audioPlayError() {
        OriginalPlayClickListener l = this.listener;
        l.delegate.onPlayFinished(l.progress, l.item);
    }

    @Override
    public void audioUrlDuration(long duration) {
        OriginalPlayClickListener l = this.listener;
        l.progress.setProgressTime(duration);
        l.progress.startProgress();
    }
}
