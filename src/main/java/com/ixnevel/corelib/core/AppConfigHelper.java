package com.ixnevel.corelib.core;

import android.text.TextUtils;

import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Makes sure the signed-in student's info (AccountSettings) is there before a module starts:
 * fetched once from the backend's user-info request (/student/info/getinfo), then kept.
 */
public class AppConfigHelper {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;

    private static final AppConfigHelper INSTANCE = new AppConfigHelper();

    private UserInfoSource userInfoSource;

    public static AppConfigHelper instance() {
        return INSTANCE;
    }

    /** Told, on the main thread, once the info is there (CODE_SUCCESS) or could not be had. */
    public interface OnCompleteBaseInfo {
        void onComplete(int code);
    }

    /** The network layer's user-info request; the app sets it where the network layer starts. */
    public interface UserInfoSource {
        void requestUserInfo(UserInfoCallback callback);
    }

    public interface UserInfoCallback {
        void onUserInfo(UserInfoSettingEntity info);

        void onError(Throwable e);
    }

    public void setUserInfoSource(UserInfoSource userInfoSource) {
        this.userInfoSource = userInfoSource;
    }

    public String getAppId() {
        return AppConfig.getInstance().getAppId();
    }

    public void makeSureUserInfoExist(OnCompleteBaseInfo callback) {
        if (!TextUtils.isEmpty(AccountSettings.getInstance().getUserId())) {
            callback.onComplete(CODE_SUCCESS);
            return;
        }
        if (userInfoSource == null) {
            callback.onComplete(CODE_FAILED);
            return;
        }
        userInfoSource.requestUserInfo(new UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfoSettingEntity info) {
                AccountSettings.getInstance().save(info.user_id, info.account_id, info.vip_level,
                        info.vip_left_days, info.unlocked);
                UIThreadUtil.ensureRunOnMainThread(() -> callback.onComplete(CODE_SUCCESS));
            }

            @Override
            public void onError(Throwable e) {
                UIThreadUtil.ensureRunOnMainThread(() -> callback.onComplete(CODE_FAILED));
            }
        });
    }
}
