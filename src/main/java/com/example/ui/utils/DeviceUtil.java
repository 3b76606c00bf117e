/*
 * Reads device facts for display: the screen size in pixels from the display metrics, the SIM
 * carrier name, the connected Wi-Fi name and signal, and the first DNS server from a system
 * property. Each call asks the system again; nothing is cached.
 */
package com.example.ui.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The carrier of the SIM by its MCC+MNC code; NetCheckPresenter compares the no-SIM text.
     */
    public static String getOperators(Context context) {
        // A missing telephony service, a null code or an unlisted code all end in the fallback
        // message below.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimOperator();
        if (code != null) {
            switch (code) {
                // Each group of codes returns one carrier name; codes that are not listed fall
                // through to the fallback.
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "中国移动";
                case "46001":
                case "46006":
                case "46009":
                    return "中国联通";
                case "46003":
                case "46005":
                case "46011":
                    return "中国电信";
            }
        }
        return "没有获取到sim卡信息,请开启权限";
    }

    private static WifiInfo wifiInfo(Context context) {
        // Taken from the application context so the service isn't tied to a shorter-lived activity
        // context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }

    public static String getWifiName(Context context) {
        // The system returns the SSID in double quotes when it can decode it as UTF-8. Every quote
        // is removed, including any inside the name.
        return wifiInfo(context).getSSID().replace("\"", "");
    }

    /**
     * The Wi-Fi signal in dBm.
     */
    public static int getWifiSignalStrength(Context context) {
        return wifiInfo(context).getRssi();
    }

    /**
     * The first DNS server the system uses, or "" when it can't be read.
     */
    public static String getLocalDNS() {
        try {
            // Runs getprop as a child process and reads its first output line; any exception,
            // including one from exec, gives "".
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", "net.dns1"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
