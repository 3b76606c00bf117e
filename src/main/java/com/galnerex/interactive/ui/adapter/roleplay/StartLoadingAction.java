/*
 * Wraps a single startLoading call on a progress ring as a UIThreadUtil main-thread action, so the
 * ring switches to loading when that action runs.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class StartLoadingAction implements UIThreadUtil.OnMainAction {
    private final RecordProgress2 progress;

    private StartLoadingAction(RecordProgress2 progress) {
        this.progress = progress;
    }

    public static UIThreadUtil.OnMainAction create(RecordProgress2 progress) {
        return new StartLoadingAction(progress);
    }

    @Override
    public void action() {
        progress.startLoading();
    }
}
