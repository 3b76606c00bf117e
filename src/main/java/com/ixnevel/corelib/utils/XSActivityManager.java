package com.ixnevel.corelib.utils;

import android.app.Activity;

import com.ixnevel.corelib.core.ActivityManager;

import java.util.List;

/** Closes the module's screens, over ActivityManager's list. */
public class XSActivityManager {

    private static final XSActivityManager INSTANCE = new XSActivityManager();

    public static XSActivityManager singleInstance() {
        return INSTANCE;
    }

    /** Back to the host: finishes every module screen (the host's main activity isn't listed). */
    public void finishAllExceptMain() {
        for (Activity activity : ActivityManager.getInstance().getActivityList()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes the newest screen. */
    public void finishCurrentActivity() {
        List<Activity> activities = ActivityManager.getInstance().getActivityList();
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).finish();
        }
    }
}
