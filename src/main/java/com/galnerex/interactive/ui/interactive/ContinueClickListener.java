/*
 * Handles the continue button of ScoreMenuActivity. When every item is done, it opens the task
 * record detail for the result, posts event type 23, and after one second runs ScoreMenuMainAction
 * on the main thread. Otherwise it reopens the interactive task with the continue command and
 * closes the score screen. The static finishPages picks between two ways of clearing the activity
 * stack, using an AppConfig flag and the listener's activity.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;

class ContinueClickListener implements View.OnClickListener {
    final ScoreMenuActivity activity;

    ContinueClickListener(ScoreMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Static so it can be called with a listener instance from outside onClick; it reaches the
     * score activity through that listener.
     */
    static void finishPages(ContinueClickListener listener) {
        // AppConfig decides whether the record detail page survives the cleanup.
        if (AppConfig.getInstance().shouldKeepRecordDetail()) {
            listener.activity.finishAllExceptRecordDetail();
        } else {
            XSActivityManager.singleInstance().finishAllExceptMain();
        }
    }

    @Override
    public void onClick(View v) {
        // isAllComplete and resultId are read at click time, so they hold whatever getData loaded
        // into the activity.
        if (activity.isAllComplete) {
            CoreRouter.getInstance().navigateToTaskRecordDetail(activity.resultId);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
            UIThreadUtil.ensureRunOnMainThreadDelay(ScoreMenuMainAction.create(this), 1000L);
        } else {
            CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(activity.resultId,
                    "xs_parcelable_role_play_cmd_continue_value");
            activity.finish();
        }
    }
}
