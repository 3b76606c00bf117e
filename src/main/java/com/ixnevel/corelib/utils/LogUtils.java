/*
 * Writes debug and error lines to Android's log under one fixed tag.
 */
package com.ixnevel.corelib.utils;

import android.util.Log;

/** The app's log, under one tag. */
public class LogUtils {

    private static final String TAG = "aixue";

    public static void debug(String msg) {
        // A null message is logged as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
