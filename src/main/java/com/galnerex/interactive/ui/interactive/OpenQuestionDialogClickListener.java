package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class OpenQuestionDialogClickListener implements DialogInterface.OnClickListener {

  /**
   * Created once at class load and shared by every caller, since cancelling only closes the dialog and
   * needs no activity.
   */
  private static final OpenQuestionDialogClickListener INSTANCE = new OpenQuestionDialogClickListener();

  private OpenQuestionDialogClickListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
