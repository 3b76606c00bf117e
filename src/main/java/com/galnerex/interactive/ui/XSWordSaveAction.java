package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.e.AppConfig;

/**
 * Worker-thread action that clears the app's cache for the given activity when run.
 */
final class XSWordSaveAction implements UIThreadUtil.OnMainAction {
    private final XSWordActivity activity;

    private XSWordSaveAction(XSWordActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity) {
        return new XSWordSaveAction(activity);
    }

    @Override
    public void action() {
        AppConfig.getInstance().clearCache(activity);
    }
}
