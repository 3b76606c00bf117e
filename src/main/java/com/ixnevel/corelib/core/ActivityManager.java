package com.ixnevel.corelib.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's living activities, oldest first; each BaseActivity adds itself and leaves on destroy. */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** A copy, so callers may finish activities while going through it. */
    public List<Activity> getActivityList() {
        return new ArrayList<>(activities);
    }

    /** Finishes every living activity of the given class. */
    public void removeTargetActivity(Class<? extends Activity> target) {
        for (Activity activity : getActivityList()) {
            if (activity.getClass() == target) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
