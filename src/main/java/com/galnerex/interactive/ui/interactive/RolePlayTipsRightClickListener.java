package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.toolbar.SToolBar;

final class RolePlayTipsRightClickListener implements SToolBar.OnRightClickListener {

  /**
   * Captures the tips dialog instead of an activity: a click shows it, unless it is up.
   */
  private final TipsEvalDialog dialog;

  private RolePlayTipsRightClickListener(TipsEvalDialog dialog) {
    this.dialog = dialog;
  }

  public static SToolBar.OnRightClickListener create(TipsEvalDialog dialog) {
    return new RolePlayTipsRightClickListener(dialog);
  }

  @Override public void onClick(android.view.View view) {
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }
}
