/*
 * Starts other installed apps, mainly the package whose name is stored in the string resource
 * package_launcher, and reports the outcome as a boolean. Methods that target that package first
 * check it through isPackageInstalled, which asks PackageManager via getPackageInfo2. They then
 * get a launch intent, add FLAG_ACTIVITY_NEW_TASK and call startActivity. The variants differ
 * mainly in the extras they attach: an isExit boolean, an outPid string, or four values keyed by
 * the app_x1 to app_x4 resources.
 */
package com.fenvolio.aixue_stu.net;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.fenvolio.aixue_stu.R;

import java.util.List;

/**
 * 描 述：启动封装类
 */
public class AppLauncher {

	public static boolean launchLauncher(Context context) {
		if (launchDefaultApp(context)) {
			return true;
		} else {
			return false;
		}
	}

	/* 默认启动 */
	public static boolean launchDefaultApp(Context context) {
		// The package name comes from a string resource rather than a parameter; when it is not
		// installed, false is returned and no launch is tried.
		String launcherPackage = context.getString(R.string.package_launcher);// 启动器包名
		if (isPackageInstalled(context, launcherPackage)) {
			return launchPackage(context, launcherPackage);
		} else {
			return false;
		}
	}

	/** 带是否退出登录的标志，启动 */
	public static boolean launchWithExitFlag(Context context, boolean isExit) {
		// Same check as launchDefaultApp, but the launch carries the isExit flag chosen by the
		// caller.
		String launcherPackage = context.getString(R.string.package_launcher);
		if (isPackageInstalled(context, launcherPackage)) {
			return launchPackageWithExit(context, launcherPackage, isExit);
		} else {
			return false;
		}
	}

	/** 退出登录，并启动 */
	public static boolean launchWithExit(Context context) {
		// Always passes true for isExit and returns the result of launchWithExitFlag as is.
		if (launchWithExitFlag(context, true)) {
			return true;
		}
		return false;
	}


	public static boolean startAppWithExtras(Activity ac, String packname, String x1, String x2, String x3, boolean x4) {

		if (!isPackageInstalled(ac, packname)) {
			return false;// 未安装
		}
		// Finds the MAIN/LAUNCHER activities of packname, so an explicit component can be built
		// without knowing the class name in advance.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packname); // 包名
		PackageManager packageManager = ac.getPackageManager();
		List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);
		// Only the first match is used; a package with no launcher activity makes the method
		// return false without starting anything.
		ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next(); // 启动类
		if (ri != null) {
			String className = ri.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(packname, className);
			Bundle bundle = new Bundle();

			// Extra keys are the strings in app_x1 to app_x4, so the receiving app must read the
			// same key strings; x4 is stored as a boolean, the others as strings.
			bundle.putString(ac.getResources().getString(R.string.app_x1), x1);
			bundle.putString(ac.getResources().getString(R.string.app_x2), x2);
			bundle.putString(ac.getResources().getString(R.string.app_x3), x3);
			bundle.putBoolean(ac.getResources().getString(R.string.app_x4), x4);

			intent.putExtras(bundle);
			intent.setComponent(cn);
			// CLEAR_TOP finishes any activities above an existing instance of the target in its
			// task instead of stacking a new copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ac.startActivity(intent);
			return true;
		}

		return false;

	}

	public static PackageInfo getPackageInfo2(Context context, String packagename) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		PackageInfo info = null;
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package; catching it
			// makes this method return null, which isPackageInstalled reads as not installed.
			info = packageManager.getPackageInfo(packagename, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 带PID号的启动
	 */
	public static boolean launchWithPid(Context context, String pid) {
		try {
			Intent jumpIntent = null;
			String startPackageName = context.getString(R.string.package_launcher);
			if (isPackageInstalled(context, startPackageName)) {
				// jumpIntent stays null when the launcher is missing or has no launch activity,
				// and the next check turns that into false.
				jumpIntent = context.getPackageManager().getLaunchIntentForPackage(startPackageName);
			}
			if (jumpIntent == null) {
				return false;
			}
			jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			jumpIntent.putExtra("outPid", pid);
			context.startActivity(jumpIntent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean launchPackage(Context context, String pacakgeName) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pacakgeName);
			// getLaunchIntentForPackage returns null for a package without a launch activity; the
			// NullPointerException that follows is caught and reported as false, as is any failure
			// from startActivity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 启动指定包
	 */
	public static boolean launchPackageWithExit(Context context, String packageName, boolean isExit) {
		try {
			Intent jumpIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			jumpIntent.putExtra("isExit", isExit);
			context.startActivity(jumpIntent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断某软件是否已安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		return getPackageInfo2(context, packageName) == null ? false : true;
	}

	/**
	 * 判断启动器是否安装
	 */
	public static boolean isLauncherInstalled(Context context) {
		String startPackageName = context.getString(R.string.package_launcher);
		if (isPackageInstalled(context, startPackageName)) {
			return true;
		} else {
			return false;
		}
	}
}
