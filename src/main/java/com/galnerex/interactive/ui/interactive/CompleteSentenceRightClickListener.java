/*
 * Routes a right toolbar tap to the activity's core handler as submitOrSelect(false), the
 * counterpart of the view listener, which makes the same call with true.
 */
package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.toolbar.SToolBar;

final class CompleteSentenceRightClickListener implements SToolBar.OnRightClickListener {

  private final CompleteSentenceActivity activity;

  private CompleteSentenceRightClickListener(CompleteSentenceActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.OnRightClickListener create(CompleteSentenceActivity activity) {
    return new CompleteSentenceRightClickListener(activity);
  }

  @Override public void onClick(android.view.View view) {
    // The false flag is the only thing separating this path from the view tap.
    activity.mCoreHandler.submitOrSelect(false);
  }
}
