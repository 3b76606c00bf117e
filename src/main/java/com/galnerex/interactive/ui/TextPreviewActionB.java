package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.e.AppConfig;

/**
 * Worker-thread action that clears the app's cache for the passage preview; the activity is bound
 * when create is called.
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
