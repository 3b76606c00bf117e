package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayDialogClickListener implements DialogInterface.OnClickListener {

  private final RolePlayActivity activity;

  private RolePlayDialogClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RolePlayActivity activity) {
    return new RolePlayDialogClickListener(activity);
  }

  /**
   * Enter choice of the current-role dialog: stops playback, goes back to the first line and
   * starts the role play after a short delay.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.mCoreHandler.stopPlaying();
    if (!activity.adapter.isEmptyData()) {
      activity.scrollToItem(0);
    }
    if (activity.recyclerView != null) {
      UIThreadUtil.ensureRunOnMainThreadDelay(RolePlayMainAction.create(activity), 200L);
    }
  }
}
