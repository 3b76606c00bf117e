package com.xs.utils;

import android.util.Log;

/** Stand-in for the speech-evaluation SDK's logger. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e("SingEngine", String.valueOf(msg));
    }
}
