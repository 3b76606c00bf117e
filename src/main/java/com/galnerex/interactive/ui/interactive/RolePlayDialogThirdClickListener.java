/*
 * Closes the role-play screen from its exit tip dialog, logging a practice-exit analytics event
 * first when the core handler reports that saving is enabled.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;

final class RolePlayDialogThirdClickListener implements DialogInterface.OnClickListener {

  private final RolePlayActivity activity;

  private RolePlayDialogThirdClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RolePlayActivity activity) {
    return new RolePlayDialogThirdClickListener(activity);
  }

  /**
   * Quit choice of the exit tip, pairing with the second listener's continue choice: closes the
   * screen.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    // The event is sent only when saving is enabled; otherwise quitting records nothing.
    if (activity.mCoreHandler.isSaveEnabled()) {
      AnalyticsEventAgent.getInstance().EventPracticeExit();
    }
    dialog.dismiss();
    // Finishing comes after the dismiss, so the dialog is not left open over a finishing activity.
    activity.finish();
  }
}
