package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayDialogSecondClickListener implements DialogInterface.OnClickListener {

  private final RolePlayActivity activity;

  private RolePlayDialogSecondClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RolePlayActivity activity) {
    return new RolePlayDialogSecondClickListener(activity);
  }

  /**
   * Enter choice of the finish-report tip. The quit choice for the same tip is the third listener.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    activity.onFinishReportTipEnterClick(dialog, which);
  }
}
