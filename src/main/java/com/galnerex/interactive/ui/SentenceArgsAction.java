package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are copied when create is called, so updateRange always receives those values,
 * whatever changes before action runs.
 */
final class SentenceArgsAction implements UIThreadUtil.OnMainAction {
    private final XSSentenceActivity activity;
    private final int arg1;
    private final int arg2;

    private SentenceArgsAction(XSSentenceActivity activity, int arg1, int arg2) {
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity, int arg1, int arg2){
        return new SentenceArgsAction(activity,arg1,arg2);
    }

    @Override
    public void action() {
        activity.updateRange(arg1, arg2);
    }
}
