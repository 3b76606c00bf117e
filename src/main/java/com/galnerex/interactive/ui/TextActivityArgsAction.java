/*
 * Main-thread action that replays updateReview on the passage screen with an index and count fixed
 * at create time, so later changes to the activity's state don't alter them.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TextActivityArgsAction implements UIThreadUtil.OnMainAction {
    private final XSTextActivity activity;
    private  final int index;
    private  final  int count;

    private TextActivityArgsAction(XSTextActivity activity, int index, int count) {
        this.activity = activity;
        this.index = index;
        this.count = count;
    }

    public static UIThreadUtil.OnMainAction create(XSTextActivity activity, int index, int count){
        return new TextActivityArgsAction(activity, index, count);
    }

    @Override
    public void action() {
        // For example, create(activity, 2, 5) always calls updateReview(2, 5).
        activity.updateReview(index, count);
    }
}
