/*
 * Forwards a left toolbar tap to the captured activity's onBackPressed, so the toolbar arrow takes
 * the same path as the system back key.
 */
package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.toolbar.SToolBar;

final class CompleteSentenceLeftClickListener implements SToolBar.OnLeftClickListener {

  private final CompleteSentenceActivity activity;

  private CompleteSentenceLeftClickListener(CompleteSentenceActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.OnLeftClickListener create(CompleteSentenceActivity activity) {
    return new CompleteSentenceLeftClickListener(activity);
  }

  @Override public void onClick(android.view.View view) {
    activity.onBackPressed();
  }
}
