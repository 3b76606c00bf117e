package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Deferred resetText of the word screen; the activity is fixed when create is called, not looked
 * up later.
 */
final class WordAction implements UIThreadUtil.OnMainAction {
    private final XSWordActivity activity;

    private WordAction(XSWordActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity){
        return new WordAction(activity);
    }

    @Override
    public void action() {
        activity.resetText();
    }
}
