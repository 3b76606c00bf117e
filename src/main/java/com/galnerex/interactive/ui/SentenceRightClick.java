package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.toolbar.SToolBar;

/**
 * Captures a TipsEvalDialog rather than an activity; right toolbar clicks show that dialog unless
 * it is showing.
 */
final class SentenceRightClick implements SToolBar.OnRightClickListener {
    private final TipsEvalDialog dialog;

    private SentenceRightClick(TipsEvalDialog dialog) {
        this.dialog = dialog;
    }

    public static SToolBar.OnRightClickListener create(TipsEvalDialog dialog) {
        return new SentenceRightClick(dialog);
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
