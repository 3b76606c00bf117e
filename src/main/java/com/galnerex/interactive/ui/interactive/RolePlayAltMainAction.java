package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * A second deferred action for the same activity type, kept separate so reEvalComplete (the
 * net-check dialog shown in place of the re-evaluation one) can be scheduled on its own.
 */
final class RolePlayAltMainAction implements UIThreadUtil.OnMainAction {

  private final RolePlayActivity activity;

  private RolePlayAltMainAction(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static UIThreadUtil.OnMainAction create(RolePlayActivity activity) {
    return new RolePlayAltMainAction(activity);
  }

  @Override public void action() {
    activity.reEvalComplete();
  }
}
