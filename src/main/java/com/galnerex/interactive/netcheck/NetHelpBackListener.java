/*
 * Toolbar left-click listener that finishes the NetHelpActivity it holds. The constructor is
 * private, so instances come only from create.
 */
package com.galnerex.interactive.netcheck;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class NetHelpBackListener implements SToolBar.OnLeftClickListener {
    private final NetHelpActivity activity;

    private NetHelpBackListener(NetHelpActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.OnLeftClickListener create(NetHelpActivity activity) {
        return new NetHelpBackListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
