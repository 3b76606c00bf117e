/*
 * Starts Bugly crash reporting when init runs, except in debuggable builds or while
 * AppConfig.isShowAgreement() is true. The reported version combines the app name and version
 * name. The user id comes from AccountSettings, with a fixed message used when it is empty.
 */
package com.ixnevel.corelib.core;

import android.app.Application;
import android.text.TextUtils;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 负责接入crash收集系统
 */

public class BugReport {

    public static void init(Application application) {
        initBugly(application);
    }

    private static void initBugly(Application application) {
        boolean isDebugModel = MobileUtil.isApkDebugable(application);
        boolean isFirstStartup = AppConfig.getInstance().isShowAgreement();

        if (isDebugModel || isFirstStartup) {
            return;
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        String appName = application.getResources().getString(R.string.app_name);
        // Example: an app name MyApp and version 2.1.0 are reported as MyApp--2.1.0.
        strategy.setAppVersion(appName + "--" + MobileUtil.getAppVersionName());
        // false turns off Bugly's own debug output.
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
        String userId = AccountSettings.getInstance().getUserId();
        // An empty or null user id is replaced by a fixed message saying the user is not logged in
        // yet.
        CrashReport.setUserId(TextUtils.isEmpty(userId) ? "无法拿到用户ID(用户还未登陆)" : userId);
    }
}
