/*
 * A UIThreadUtil action that hides the captured activity's loading indicator; the activity is held
 * from creation, and nothing happens until UIThreadUtil calls action().
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class OpenQuestionMainAction implements UIThreadUtil.OnMainAction {

  private final OpenQuestionActivity activity;

  private OpenQuestionMainAction(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  public static UIThreadUtil.OnMainAction create(OpenQuestionActivity activity) {
    return new OpenQuestionMainAction(activity);
  }

  @Override public void action() {
    activity.hideLoading();
  }
}
