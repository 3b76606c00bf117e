package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are copied when create is called, so updateReview always receives those values,
 * whatever changes before action runs.
 */
final class TextActivityArgsAction implements UIThreadUtil.OnMainAction {
    private final XSTextActivity activity;
    private  final int arg1;
    private  final  int arg2;

    private TextActivityArgsAction(XSTextActivity activity, int arg1, int arg2) {
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public static UIThreadUtil.OnMainAction create(XSTextActivity activity, int arg1, int arg2){
        return new TextActivityArgsAction(activity, arg1, arg2);
    }

    @Override
    public void action() {
        activity.updateReview(arg1, arg2);
    }
}
