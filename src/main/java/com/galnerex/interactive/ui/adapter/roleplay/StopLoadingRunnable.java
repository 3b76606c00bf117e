/*
 * Runnable that calls stopLoading on one progress ring; the delegate posts it through View.post so
 * loading stops after the current bind.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import com.example.ui.widget.RecordProgress2;

final class StopLoadingRunnable implements Runnable {
    private final RecordProgress2 progress;

    private StopLoadingRunnable(RecordProgress2 progress) {
        this.progress = progress;
    }

    public static Runnable create(RecordProgress2 progress) {
        return new StopLoadingRunnable(progress);
    }

    @Override
    public void run() {
        progress.stopLoading();
    }
}
