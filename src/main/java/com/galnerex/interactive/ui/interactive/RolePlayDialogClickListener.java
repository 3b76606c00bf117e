package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayDialogClickListener implements DialogInterface.OnClickListener {

  private final RolePlayActivity activity;

  private RolePlayDialogClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RolePlayActivity activity) {
    return new RolePlayDialogClickListener(activity);
  }

  /**
   * Dialog and which reach onDialogMakeEnterClick unchanged, so it receives the real button index
   * the dialog reported.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    activity.onDialogMakeEnterClick(dialog, which);
  }
}
