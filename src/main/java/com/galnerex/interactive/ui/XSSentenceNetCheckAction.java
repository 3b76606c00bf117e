/*
 * Deferred action that, when run, shows the network-check dialog over the
 * XSSentencePreviewActivity passed to create. It holds only that activity, so the dialog attaches
 * to that instance.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.example.ui.widget.dialog.XSDialogHelper;

final class XSSentenceNetCheckAction implements UIThreadUtil.OnMainAction {
    private final XSSentencePreviewActivity activity;

    private XSSentenceNetCheckAction(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentencePreviewActivity activity) {
        return new XSSentenceNetCheckAction(activity);
    }

    @Override
    public void action() {
        XSDialogHelper.showNetCheckDialog(activity);
    }
}
