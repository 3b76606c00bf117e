package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class CompleteSentenceDialogPositiveClickListener implements DialogInterface.OnClickListener {

  private final CompleteSentenceActivity activity;

  private CompleteSentenceDialogPositiveClickListener(CompleteSentenceActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(CompleteSentenceActivity activity) {
    return new CompleteSentenceDialogPositiveClickListener(activity);
  }

  /**
   * Unlike the shared cancel listener, this one needs the activity instance because
   * it ends the activity's task and closes it.
   */
  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.mCoreHandler.release();
    activity.finish();
  }
}
