/*
 * Forwards a tap to nextQuestion on the captured activity's core handler, ignoring which view was
 * tapped; the second view listener instead hands the view to statSubmit.
 */
package com.galnerex.interactive.ui.interactive;

final class OpenQuestionViewClickListener implements android.view.View.OnClickListener {

  private final OpenQuestionActivity activity;

  private OpenQuestionViewClickListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  public static android.view.View.OnClickListener create(OpenQuestionActivity activity) {
    return new OpenQuestionViewClickListener(activity);
  }

  /**
   * The next-question button's tap.
   */
  @Override public void onClick(android.view.View view) {
    activity.mCoreHandler.nextQuestion();
  }
}
