package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

final class RolePlayDialogSecondClickListener implements DialogInterface.OnClickListener {

  private final RolePlayActivity activity;

  private RolePlayDialogSecondClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RolePlayActivity activity) {
    return new RolePlayDialogSecondClickListener(activity);
  }

  /**
   * Continue choice of the exit tip: stays on the screen. The quit choice for the same tip is the
   * third listener.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    if (activity.mCoreHandler.isSaveEnabled()) {
      AnalyticsEventAgent.getInstance().EventPracticeContinue();
    }
    dialog.dismiss();
  }
}
