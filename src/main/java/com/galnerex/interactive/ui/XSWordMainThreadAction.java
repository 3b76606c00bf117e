package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are fixed when the action is created, so updateRange receives the values from posting
 * time.
 */
final class XSWordMainThreadAction implements UIThreadUtil.OnMainAction {
    private final XSWordActivity activity;
    private final int arg1;
    private final int arg2;

    private XSWordMainThreadAction(XSWordActivity activity, int arg1, int arg2) {
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity, int arg1, int arg2) {
        return new XSWordMainThreadAction(activity, arg1, arg2);
    }

    @Override
    public void action() {
        activity.updateRange(arg1, arg2);
    }
}
