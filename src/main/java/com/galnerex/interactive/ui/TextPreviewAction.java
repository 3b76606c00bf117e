package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.example.ui.widget.dialog.XSDialogHelper;

/**
 * Deferred network-check dialog for the passage preview; the activity is bound when create is
 * called, not looked up when this runs.
 */
final class TextPreviewAction implements UIThreadUtil.OnMainAction {
    private final XSTextPreviewActivity activity;

    private TextPreviewAction(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTextPreviewActivity activity){
        return new TextPreviewAction(activity);
    }

    @Override
    public void action() {
        XSDialogHelper.showNetCheckDialog(activity);
    }
}
