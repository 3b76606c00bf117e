package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.e.AppConfig;

/**
 * Deferred call to onActionB, a separate entry point from onAction; the activity is bound when
 * create is called, not when this runs.
 */
final class TextPreviewActionB implements UIThreadUtil.OnMainAction {
    private final XSTextPreviewActivity activity;

    private TextPreviewActionB(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTextPreviewActivity activity){
        return new TextPreviewActionB(activity);
    }

    @Override
    public void action() {
        AppConfig.getInstance().clearCache(activity);
    }
}
