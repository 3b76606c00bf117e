/*
 * Forwards each text-item score JSON from TextItemDelegate to the activity's mCoreHandler, then
 * dismisses the re-evaluation dialog on the main thread.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.ui.adapter.TextItemDelegate;

import org.json.JSONObject;

final class ItemListener implements TextItemDelegate.TextResultListener {

    final XSTextActivity activity;

    ItemListener(XSTextActivity act) {
        activity = act;
    }

    @Override
    public void onTextResult(JSONObject scoreJson) {
        // Results that arrive after the activity starts finishing are dropped.
        if (!activity.isFinishing()) {
            activity.mCoreHandler.postResult(scoreJson);
            UIThreadUtil.ensureRunOnMainThread(() -> activity.dismissReEvalDialog());
        }
    }
}
