package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class CompleteSentenceDialogClickListener implements DialogInterface.OnClickListener {

  /**
   * Stateless, so one shared instance serves every dialog. It reaches only the dialog and
   * holds no activity.
   */
  private static final CompleteSentenceDialogClickListener INSTANCE = new CompleteSentenceDialogClickListener();

  private CompleteSentenceDialogClickListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
