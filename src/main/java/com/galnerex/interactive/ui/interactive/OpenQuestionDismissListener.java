package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class OpenQuestionDismissListener implements DialogInterface.OnDismissListener {

  private final OpenQuestionActivity activity;

  private OpenQuestionDismissListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnDismissListener create(OpenQuestionActivity activity) {
    return new OpenQuestionDismissListener(activity);
  }

  /**
   * Fires on every dismiss, whatever closed the dialog, and cancels the presenter's loading.
   */
  @Override public void onDismiss(android.content.DialogInterface dialog) {
    activity.mCoreHandler.cancelLoading();
  }
}
