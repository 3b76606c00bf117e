package com.ixnevel.corelib.entity;

/** The signed-in student as the backend's user-info request returns it. */
public class UserInfoSettingEntity {
    public String user_id;
    public String account_id;
    /** 0 when the account has no VIP. */
    public int vip_level;
    public String vip_left_days;
    /** True when every textbook unit is open to the account. */
    public boolean unlocked;
}
