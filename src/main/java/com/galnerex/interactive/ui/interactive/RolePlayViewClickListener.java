package com.galnerex.interactive.ui.interactive;

import android.text.TextUtils;

final class RolePlayViewClickListener implements android.view.View.OnClickListener {

  private final RolePlayActivity activity;

  private RolePlayViewClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static android.view.View.OnClickListener create(RolePlayActivity activity) {
    return new RolePlayViewClickListener(activity);
  }

  /**
   * Any view using this listener opens the current-role dialog; with no role info it does nothing.
   */
  @Override public void onClick(android.view.View view) {
    String roleInfo = activity.mCoreHandler.getCurrentRole();
    if (TextUtils.isEmpty(roleInfo)) {
      return;
    }
    activity.showCurrentRoleDialog(roleInfo);
  }
}
