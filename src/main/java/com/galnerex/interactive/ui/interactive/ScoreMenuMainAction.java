/*
 * Holds a ContinueClickListener and, when UIThreadUtil runs the action, passes it to the static
 * ContinueClickListener.finishPages; creating the action does nothing on its own.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class ScoreMenuMainAction implements UIThreadUtil.OnMainAction {

  private final ContinueClickListener scoreMenu;

  private ScoreMenuMainAction(ContinueClickListener scoreMenu) {
    this.scoreMenu = scoreMenu;
  }

  public static UIThreadUtil.OnMainAction create(ContinueClickListener scoreMenu) {
    return new ScoreMenuMainAction(scoreMenu);
  }

  @Override public void action() {
    ContinueClickListener.finishPages(scoreMenu);
  }
}
