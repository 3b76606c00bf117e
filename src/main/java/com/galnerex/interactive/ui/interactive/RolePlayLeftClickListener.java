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
   * Left toolbar clicks go to leftToolbarClick with the view, on the activity fixed at creation.
   */
  @Override public void onClick(android.view.View view) {
    activity.leftToolbarClick(view);
  }
}
