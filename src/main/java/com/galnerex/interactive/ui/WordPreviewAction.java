/*
 * Main-thread action that shows the word preview's network-check dialog through a static helper on
 * XSWordPreviewActivity, passing the activity bound when create was called.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class WordPreviewAction implements UIThreadUtil.OnMainAction {
    private final XSWordPreviewActivity activity;

    private WordPreviewAction(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity){
        return new WordPreviewAction(activity);
    }

    @Override
    public void action() {
        XSWordPreviewActivity.showNetCheckDialog(activity);
    }
}
