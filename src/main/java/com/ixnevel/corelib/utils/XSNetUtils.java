/*
 * Answers network questions by asking ConnectivityManager afresh on each call through
 * activeNetwork and folding the active connection into three codes. isNetAvailableFast is the
 * exception: it reads the flag XSNetWorkStateReceiver keeps, so it reflects the last broadcast or
 * initial read rather than the system's current answer.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;

/** The device's network state. */
public class XSNetUtils {

    public static final int NET_WIFI = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_NONE = 2;

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppConfig.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null, which getNetState treats the same as having
        // no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** NET_WIFI, NET_MOBILE or NET_NONE. */
    public static int getNetState() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or a tethered link, is reported as
        // NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    public static boolean isNetAvailable() {
        return getNetState() != NET_NONE;
    }

    /** The state the network receiver last saw, without asking the system. */
    public static boolean isNetAvailableFast() {
        return XSNetWorkStateReceiver.isConnected();
    }

    public static boolean isWifiState() {
        return getNetState() == NET_WIFI;
    }
}
