package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.e.AppConfig;

/**
 * Worker-thread action that clears the app's cache for the given activity when run.
 */
final class InteractiveBackAction implements UIThreadUtil.OnMainAction {
    private final InteractiveActivity activity;

    private InteractiveBackAction(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(InteractiveActivity activity) {
        return new InteractiveBackAction(activity);
    }

    @Override
    public void action() {
        AppConfig.getInstance().clearCache(activity);
    }
}
