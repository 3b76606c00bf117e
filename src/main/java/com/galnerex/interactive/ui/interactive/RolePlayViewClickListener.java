package com.galnerex.interactive.ui.interactive;

final class RolePlayViewClickListener implements android.view.View.OnClickListener {

  private final RolePlayActivity activity;

  private RolePlayViewClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static android.view.View.OnClickListener create(RolePlayActivity activity) {
    return new RolePlayViewClickListener(activity);
  }

  /**
   * Any view using this listener opens the big avatar, and the view itself is passed along.
   */
  @Override public void onClick(android.view.View view) {
    activity.displayBigAvatar(view);
  }
}
