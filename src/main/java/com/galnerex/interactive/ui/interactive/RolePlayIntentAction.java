/*
 * Main-thread action that captures an activity and a position in create and hands both to the
 * static RolePlayActivity.onPositionAction when it runs. The position is fixed at creation.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayIntentAction implements UIThreadUtil.OnMainAction {
    private final RolePlayActivity activity;
    private final int position;

    private RolePlayIntentAction(RolePlayActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, int position) {
        return new RolePlayIntentAction(activity, position);
    }

    @Override
    public void action() {
        RolePlayActivity.onPositionAction(activity, position);
    }
}
