package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on the main thread or on a worker thread. */
public class UIThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    public interface OnMainAction {
        void action();
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void ensureRunOnMainThread(OnMainAction action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.action();
        } else {
            MAIN.post(action::action);
        }
    }

    public static void ensureRunOnMainThreadDelay(OnMainAction action, long delayMillis) {
        MAIN.postDelayed(action::action, delayMillis);
    }

    public static void runOnWorkThread(OnMainAction action) {
        WORKER.execute(action::action);
    }
}
