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
   * The view itself reaches actionClick, so that method can branch on which view was pressed.
   */
  @Override public void onClick(android.view.View view) {
    activity.actionClick(view);
  }
}
