package com.galnerex.mrouter.e;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in account, kept in the application's preferences. */
public class AccountSettings {

    private static final AccountSettings INSTANCE = new AccountSettings();
    private static final String PREFS = "account_settings";
    private static final String KEY_USER_ID = "user_id";

    public static AccountSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppConfig.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }
}
