package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayDialogThirdClickListener implements DialogInterface.OnClickListener {

  private final RolePlayActivity activity;

  private RolePlayDialogThirdClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RolePlayActivity activity) {
    return new RolePlayDialogThirdClickListener(activity);
  }

  /**
   * Quit choice of the finish-report tip, pairing with the second listener's enter choice.
   * Arguments pass through unchanged.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    activity.onFinishReportTipQuitClick(dialog, which);
  }
}
