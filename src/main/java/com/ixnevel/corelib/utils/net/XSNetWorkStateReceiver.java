/*
 * Two volatile flags hold the last network state seen, so readers on any thread get current values
 * without a system call. initNetStateReceiver registers one instance for connectivity broadcasts
 * on the application and reads the state once. Each broadcast then reruns that same read.
 */
package com.ixnevel.corelib.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnerex.mrouter.e.AppConfig;

/**
 * Keeps the device's current network state, updated from the system's connectivity broadcasts.
 */
public class XSNetWorkStateReceiver extends BroadcastReceiver {

    private static volatile boolean connected;
    private static volatile boolean wifi;

    /** Registers a receiver on the application and reads the state it starts with. */
    public static void initNetStateReceiver() {
        Context context = AppConfig.getInstance().getApplication();
        context.registerReceiver(new XSNetWorkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reading now sets the flags before any broadcast arrives; until initNetStateReceiver
        // runs, both flags stay false.
        update(context);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isWifi() {
        return wifi;
    }

    private static void update(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        // wifi can only be true while connected, so a disconnected Wi-Fi network counts as neither
        // connected nor Wi-Fi.
        wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(context);
    }
}
