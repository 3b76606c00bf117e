/*
 * Built only through create, this action keeps the activity reference until it runs. It then calls
 * reEvalComplete without arguments and without checking whether the activity is finishing.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that runs reEvalComplete of the given activity.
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
