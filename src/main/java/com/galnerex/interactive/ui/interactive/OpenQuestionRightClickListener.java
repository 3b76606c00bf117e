/*
 * Turns a right toolbar tap into a submit on the activity's core handler, passing whether the next
 * button is visible at the moment of the tap.
 */
package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.toolbar.SToolBar;

final class OpenQuestionRightClickListener implements SToolBar.OnRightClickListener {

  private final OpenQuestionActivity activity;

  private OpenQuestionRightClickListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.OnRightClickListener create(OpenQuestionActivity activity) {
    return new OpenQuestionRightClickListener(activity);
  }

  @Override public void onClick(android.view.View view) {
    // The flag is read on each tap, and both INVISIBLE and GONE give false.
    activity.mCoreHandler.submit(activity.nextButton.getVisibility() == android.view.View.VISIBLE);
  }
}
