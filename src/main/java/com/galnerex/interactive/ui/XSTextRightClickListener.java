package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.toolbar.SToolBar;

/**
 * Holds the tips dialog rather than an activity; toolbar right clicks show it unless it is
 * showing.
 */
final class XSTextRightClickListener implements SToolBar.OnRightClickListener {
    private final TipsEvalDialog dialog;

    private XSTextRightClickListener(TipsEvalDialog dialog) {
        this.dialog = dialog;
    }

    public static SToolBar.OnRightClickListener create(TipsEvalDialog dailog) {
        return new XSTextRightClickListener(dailog);
    }

    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
