package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class OpenQuestionDialogPositiveClickListener implements DialogInterface.OnClickListener {

  private final OpenQuestionActivity activity;

  private OpenQuestionDialogPositiveClickListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(OpenQuestionActivity activity) {
    return new OpenQuestionDialogPositiveClickListener(activity);
  }

  /**
   * Needs an activity instance, unlike the shared quit-cancel listener, because confirming closes
   * a specific activity.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
