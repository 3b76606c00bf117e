package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Each instance captures one activity. showNetCheckDialog runs for that activity whenever the action is
 * executed.
 */
final class RolePlayPreviewMainAction implements UIThreadUtil.OnMainAction {

  private final RolePlayPreviewActivity activity;

  private RolePlayPreviewMainAction(RolePlayPreviewActivity activity) {
    this.activity = activity;
  }

  public static UIThreadUtil.OnMainAction create(RolePlayPreviewActivity activity) {
    return new RolePlayPreviewMainAction(activity);
  }

  @Override public void action() {
    RolePlayPreviewActivity.showNetCheckDialog(activity);
  }
}
