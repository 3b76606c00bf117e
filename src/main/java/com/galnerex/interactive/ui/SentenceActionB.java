package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Deferred reEvalComplete of the sentence screen; the activity is fixed when create is called.
 */
final class SentenceActionB implements UIThreadUtil.OnMainAction {
    private final XSSentenceActivity activity;

    private SentenceActionB(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity){
        return new SentenceActionB(activity);
    }

    @Override
    public void action() {
        activity.reEvalComplete();
    }
}
