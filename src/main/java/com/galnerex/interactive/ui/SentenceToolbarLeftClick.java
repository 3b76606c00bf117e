package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar clicks open the back dialog of the activity captured when create was called.
 */
final class SentenceToolbarLeftClick implements SToolBar.OnLeftClickListener {
    private final XSSentenceActivity activity;

    private SentenceToolbarLeftClick(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(XSSentenceActivity activity) {
        return new SentenceToolbarLeftClick(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showBackDialog();
    }
}
