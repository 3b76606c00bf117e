/*
 * Reads facts about the installed app; the version name and package name come from the application
 * held by AppConfig rather than from a caller's context.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galnerex.mrouter.e.AppConfig;

/** Facts about the installed app. */
public class MobileUtil {

    public static boolean isApkDebugable(Context context) {
        // True when the app's debuggable flag is set, as in a debug build.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The app's version name, or "" when the package can't be read. */
    public static String getAppVersionName() {
        Context context = AppConfig.getInstance().getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName() {
        return AppConfig.getInstance().getApplication().getPackageName();
    }
}
