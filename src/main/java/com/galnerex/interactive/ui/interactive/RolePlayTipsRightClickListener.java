package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.toolbar.SToolBar;

final class RolePlayTipsRightClickListener implements SToolBar.OnRightClickListener {

  /**
   * Captures the tips dialog instead of an activity, so the static avatarReplayView receives both
   * the dialog and the view.
   */
  private final TipsEvalDialog dialog;

  private RolePlayTipsRightClickListener(TipsEvalDialog dialog) {
    this.dialog = dialog;
  }

  public static SToolBar.OnRightClickListener create(TipsEvalDialog dialog) {
    return new RolePlayTipsRightClickListener(dialog);
  }

  @Override public void onClick(android.view.View view) {
    RolePlayActivity.avatarReplayView(dialog, view);
  }
}
