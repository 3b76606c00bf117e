package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.toolbar.SToolBar;

final class RolePlayLeftClickListener implements SToolBar.OnLeftClickListener {

  private final RolePlayActivity activity;

  private RolePlayLeftClickListener(RolePlayActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.OnLeftClickListener create(RolePlayActivity activity) {
    return new RolePlayLeftClickListener(activity);
  }

  /**
   * Left toolbar clicks show the exit dialog of the activity fixed at creation, unless it is up.
   */
  @Override public void onClick(android.view.View view) {
    if (!activity.errorDialog.isShowing()) {
      activity.errorDialog.show();
    }
  }
}
