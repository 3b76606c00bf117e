package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Deferred start of the role play on the captured activity (the role dialog's delayed step):
 * the first line plays and the control button replaces the auto-play bar. Creating it has no side
 * effect.
 */
final class RolePlayMainAction implements UIThreadUtil.OnMainAction {

  private final RolePlayActivity activity;

  private RolePlayMainAction(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static UIThreadUtil.OnMainAction create(RolePlayActivity activity) {
    return new RolePlayMainAction(activity);
  }

  @Override public void action() {
    if (!activity.canOptionUI()) {
      return;
    }
    activity.mCoreHandler.startRolePlay();
    activity.showControlView();
  }
}
