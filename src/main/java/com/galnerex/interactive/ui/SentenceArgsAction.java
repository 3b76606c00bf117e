package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are copied when create is called, so updateRange always receives those values,
 * whatever changes before action runs.
 */
final class SentenceArgsAction implements UIThreadUtil.OnMainAction {
    private final XSSentenceActivity activity;
    private final int index;
    private final int total;

    private SentenceArgsAction(XSSentenceActivity activity, int index, int total) {
        this.activity = activity;
        this.index = index;
        this.total = total;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity, int index, int total){
        return new SentenceArgsAction(activity,index,total);
    }

    @Override
    public void action() {
        activity.updateRange(index, total);
    }
}
