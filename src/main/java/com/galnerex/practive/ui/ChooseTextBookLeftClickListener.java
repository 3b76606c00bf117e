/*
 * Closes the hosting ChooseTextBookActivity when the toolbar's left button is clicked. Instances
 * come only from create, which binds the listener to one activity.
 */
package com.galnerex.practive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class ChooseTextBookLeftClickListener implements SToolBar.OnLeftClickListener {
  private final ChooseTextBookActivity activity;

  private ChooseTextBookLeftClickListener(ChooseTextBookActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.OnLeftClickListener create(ChooseTextBookActivity activity) {
    return new ChooseTextBookLeftClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
