package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Deferred dismissReEvalDialog of the passage screen; the activity is bound when create is called,
 * not looked up when this runs.
 */
final class TextActivityAction implements UIThreadUtil.OnMainAction {
    private final XSTextActivity activity;

    private TextActivityAction(XSTextActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTextActivity activity){
        return new TextActivityAction(activity);
    }

    @Override
    public void action() {
        activity.dismissReEvalDialog();
    }
}
