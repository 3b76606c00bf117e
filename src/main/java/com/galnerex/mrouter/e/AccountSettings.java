package com.galnerex.mrouter.e;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in account, kept in the application's preferences. */
public class AccountSettings {

    private static final AccountSettings INSTANCE = new AccountSettings();
    private static final String PREFS = "account_settings";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_VIP_LEVEL = "vip_level";
    private static final String KEY_VIP_LEFT_DAYS = "vip_left_days";
    private static final String KEY_UNLOCKED = "unlocked";

    public static AccountSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppConfig.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public String getAccountId() {
        return prefs().getString(KEY_ACCOUNT_ID, "");
    }

    /** 0 when the account has no VIP. */
    public int getVipLevel() {
        return prefs().getInt(KEY_VIP_LEVEL, 0);
    }

    public boolean isVip() {
        return getVipLevel() > 0;
    }

    /** The VIP's days left, as the backend sends them. */
    public String getVipLeftDays() {
        return prefs().getString(KEY_VIP_LEFT_DAYS, "");
    }

    /** True when the account may open every textbook unit. */
    public boolean isUnlocked() {
        return prefs().getBoolean(KEY_UNLOCKED, false);
    }

    /** Stores the account as the backend reported it. */
    public void save(String userId, String accountId, int vipLevel, String vipLeftDays, boolean unlocked) {
        prefs().edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_ACCOUNT_ID, accountId)
                .putInt(KEY_VIP_LEVEL, vipLevel)
                .putString(KEY_VIP_LEFT_DAYS, vipLeftDays)
                .putBoolean(KEY_UNLOCKED, unlocked)
                .apply();
    }
}
