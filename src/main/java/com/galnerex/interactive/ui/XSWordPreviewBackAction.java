/*
 * Deferred action that calls XSWordPreviewActivity.clearCache for one activity. onClearCacheClick
 * posts it with runOnWorkThread, so on that path the clearing runs on a worker thread.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSWordPreviewBackAction implements UIThreadUtil.OnMainAction {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewBackAction(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity) {
        return new XSWordPreviewBackAction(activity);
    }

    @Override
    public void action() {
        XSWordPreviewActivity.clearCache(activity);
    }
}
