package com.fenvolio.aixue_stu.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the native side hands to Dart, kept where Flutter's shared_preferences plugin reads them:
 * the "FlutterSharedPreferences" file, each key prefixed "flutter.", whole numbers as longs.
 */
public class PrefsUtil {

    private static final String NAME = "FlutterSharedPreferences";
    private static final String PREFIX = "flutter.";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(PREFIX + key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(PREFIX + key, value).apply();
    }
}
