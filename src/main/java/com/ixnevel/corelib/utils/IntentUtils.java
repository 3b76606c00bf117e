package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Hands an object from one screen to the next: stored as JSON under its class's name, read back
 * by that class.
 */
public class IntentUtils {

    private static final String PREFS = "intent_utils";
    private static IntentUtils instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private IntentUtils(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized IntentUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Bound to the application it was asked with.
        if (instance == null || instance.context != app) {
            instance = new IntentUtils(app);
        }
        return instance;
    }

    public void putString(Object entity) {
        if (entity != null) {
            prefs.edit().putString(entity.getClass().getName(), gson.toJson(entity)).apply();
        }
    }

    /** The object last stored of this class, or null. */
    public <T> T getEntity(Class<T> cls) {
        String json = prefs.getString(cls.getName(), null);
        return json == null ? null : gson.fromJson(json, cls);
    }
}
