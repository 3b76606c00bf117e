package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Deferred resetText of the sentence screen; the activity is fixed when create is called, not
 * looked up later.
 */
final class SentenceAction implements UIThreadUtil.OnMainAction {
    private final XSSentenceActivity activity;

    private SentenceAction(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity){
        return new SentenceAction(activity);
    }

    @Override
    public void action() {
        activity.resetText();
    }
}
