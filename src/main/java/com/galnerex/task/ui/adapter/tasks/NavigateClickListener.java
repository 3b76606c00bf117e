/*
 * Click handler with no state that opens the add-class page through the core router. The private
 * constructor means one shared instance serves every caller.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.view.View;

import com.galnerex.mrouter.CoreRouter;

final class NavigateClickListener implements View.OnClickListener {
    private static final NavigateClickListener instance = new NavigateClickListener();

    private NavigateClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        CoreRouter.getInstance().navigateToH5AddClass();
    }
}
