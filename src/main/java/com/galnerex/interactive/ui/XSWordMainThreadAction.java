/*
 * Deferred action that forwards two indices to XSWordActivity.updateRange when run.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are fixed when the action is created, so updateRange receives the values from posting
 * time.
 */
final class XSWordMainThreadAction implements UIThreadUtil.OnMainAction {
    private final XSWordActivity activity;
    private final int currentIndex;
    private final int isvalidJobIndex;

    private XSWordMainThreadAction(XSWordActivity activity, int currentIndex, int isvalidJobIndex) {
        this.activity = activity;
        this.currentIndex = currentIndex;
        this.isvalidJobIndex = isvalidJobIndex;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity, int currentIndex, int isvalidJobIndex) {
        return new XSWordMainThreadAction(activity, currentIndex, isvalidJobIndex);
    }

    @Override
    public void action() {
        // For example, create(activity, 2, 5) later calls updateRange(2, 5) even if the activity's
        // own index has moved on by then; currentIndex is always passed first.
        activity.updateRange(currentIndex, isvalidJobIndex);
    }
}
