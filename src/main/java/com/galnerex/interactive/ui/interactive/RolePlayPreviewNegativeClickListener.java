package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayPreviewNegativeClickListener implements DialogInterface.OnClickListener {

  private final RolePlayPreviewActivity activity;

  private RolePlayPreviewNegativeClickListener(RolePlayPreviewActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RolePlayPreviewActivity activity) {
    return new RolePlayPreviewNegativeClickListener(activity);
  }

  /**
   * Same forwarding as the positive listener, but to onSaveDialogExit. Both keep the activity
   * reachable while the dialog holds them.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    RolePlayPreviewActivity.onSaveDialogExit(activity, dialog, which);
  }
}
