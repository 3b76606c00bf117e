package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that hands the given activity to XSWordActivity.onFinishAction when run.
 */
final class XSWordFinishAction implements UIThreadUtil.OnMainAction {
    private final XSWordActivity activity;

    private XSWordFinishAction(XSWordActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity) {
        return new XSWordFinishAction(activity);
    }

    @Override
    public void action() {
        activity.reEvalComplete();
    }
}
