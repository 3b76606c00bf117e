package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar clicks show the passage screen's exit dialog unless it is showing, and keep the
 * activity reachable as long as this listener is.
 */
final class TextToolbarLeftClick implements SToolBar.OnLeftClickListener {
    private final XSTextActivity activity;

    private TextToolbarLeftClick(XSTextActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(XSTextActivity activity) {
        return new TextToolbarLeftClick(activity);
    }

    @Override
    public void onClick(View view) {
        if (!activity.exitDialog.isShowing()) {
            activity.exitDialog.show();
        }
    }
}
