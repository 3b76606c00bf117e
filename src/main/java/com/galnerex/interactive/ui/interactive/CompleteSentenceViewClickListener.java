/*
 * Routes a tap on any view it is set on to the activity's core handler as submitOrSelect(true);
 * the right toolbar button makes the same call with false.
 */
package com.galnerex.interactive.ui.interactive;

final class CompleteSentenceViewClickListener implements android.view.View.OnClickListener {

  private final CompleteSentenceActivity activity;

  private CompleteSentenceViewClickListener(CompleteSentenceActivity activity) {
    this.activity = activity;
  }

  public static android.view.View.OnClickListener create(CompleteSentenceActivity activity) {
    return new CompleteSentenceViewClickListener(activity);
  }

  @Override public void onClick(android.view.View view) {
    activity.mCoreHandler.submitOrSelect(true);
  }
}
