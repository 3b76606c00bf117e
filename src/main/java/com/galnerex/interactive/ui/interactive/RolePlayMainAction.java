package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Deferred call to statAudio on the captured activity. Creating it has no side effect.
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
    activity.statAudio();
  }
}
