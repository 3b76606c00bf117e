package com.galnerex.mrouter.e;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values kept across screens in the app's preferences. */
public class PrefsManager {

    private static final String PREFS = "prefs_manager";
    private static final String KEY_XTBC_RESULT_ID = "xtbc_result_id";
    private static PrefsManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Bound to the application it was asked with.
        if (instance == null || instance.context != app) {
            instance = new PrefsManager(app);
        }
        return instance;
    }

    /** The result id of the task whose details were opened last. */
    public String getXtbcResultId() {
        return prefs.getString(KEY_XTBC_RESULT_ID, "");
    }

    public void setXtbcResultId(String resultId) {
        prefs.edit().putString(KEY_XTBC_RESULT_ID, resultId).apply();
    }
}
