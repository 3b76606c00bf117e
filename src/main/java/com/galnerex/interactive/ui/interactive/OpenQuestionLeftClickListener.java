/*
 * Maps the left toolbar tap to the captured activity's onBackPressed, so leaving through the
 * toolbar follows whatever back handling that activity defines.
 */
package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.toolbar.SToolBar;

final class OpenQuestionLeftClickListener implements SToolBar.OnLeftClickListener {

  private final OpenQuestionActivity activity;

  private OpenQuestionLeftClickListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.OnLeftClickListener create(OpenQuestionActivity activity) {
    return new OpenQuestionLeftClickListener(activity);
  }

  @Override public void onClick(android.view.View view) {
    activity.onBackPressed();
  }
}
