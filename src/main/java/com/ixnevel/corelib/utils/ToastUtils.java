/*
 * Every public method funnels into show, which builds and shows the toast from the application
 * context on the main thread, so a call from a worker thread returns before the toast appears.
 */
package com.ixnevel.corelib.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.galnerex.mrouter.e.AppConfig;

/** Short messages to the user, shown from any thread. */
public class ToastUtils {

    private static void show(CharSequence msg, int duration, boolean center) {
        // On the main thread the toast is made and shown inline; from any other thread the same
        // work is posted to the main looper.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            Toast toast = Toast.makeText(AppConfig.getInstance().getApplication(), msg, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenterToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    /**
     * The string is resolved at once on the calling thread; only making and showing the toast
     * waits for the main thread.
     */
    public static void showCenterToast(int resId) {
        showCenterToast(AppConfig.getInstance().getApplication().getString(resId));
    }
}
