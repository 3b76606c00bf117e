package com.plv.foundationsdk.log;

import android.util.Log;

/** Stand-in for the Polyv live SDK's log: Android's. */
public class PLVCommonLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
