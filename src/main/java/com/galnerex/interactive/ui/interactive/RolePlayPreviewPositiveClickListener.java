/*
 * Forwards the save dialog's positive choice, with the dialog and button index unchanged, to the
 * static onSaveDialogContinue together with the activity fixed at creation; the negative listener
 * does the same with onSaveDialogExit.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayPreviewPositiveClickListener implements DialogInterface.OnClickListener {

  private final RolePlayPreviewActivity activity;

  private RolePlayPreviewPositiveClickListener(RolePlayPreviewActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RolePlayPreviewActivity activity) {
    return new RolePlayPreviewPositiveClickListener(activity);
  }

  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    RolePlayPreviewActivity.onSaveDialogContinue(activity, dialog, which);
  }
}
