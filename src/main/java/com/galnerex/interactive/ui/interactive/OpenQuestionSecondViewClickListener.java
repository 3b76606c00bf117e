/*
 * Passes the tapped view itself to the captured activity's statSubmit, unlike the other view
 * listener, which ignores the view and asks for the next question.
 */
package com.galnerex.interactive.ui.interactive;

final class OpenQuestionSecondViewClickListener implements android.view.View.OnClickListener {

  private final OpenQuestionActivity activity;

  private OpenQuestionSecondViewClickListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  public static android.view.View.OnClickListener create(OpenQuestionActivity activity) {
    return new OpenQuestionSecondViewClickListener(activity);
  }

  @Override public void onClick(android.view.View view) {
    activity.statSubmit(view);
  }
}
