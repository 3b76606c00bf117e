/*
 * Main-thread action that dismisses the passage screen's re-evaluation dialog through an
 * ItemListener rather than through a captured activity.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TextActivityHelperAction implements UIThreadUtil.OnMainAction {
    private final ItemListener helper;

    private TextActivityHelperAction(ItemListener helper) {
        this.helper = helper;
    }

    public static UIThreadUtil.OnMainAction create(ItemListener helper){
        return new TextActivityHelperAction(helper);
    }

    @Override
    public void action() {
        // The activity is read from the helper when this runs, not when create is called.
        helper.activity.dismissReEvalDialog();
    }
}
