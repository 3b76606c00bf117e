/*
 * Reads the device's network state through the Android connectivity, Wi-Fi and location services
 * and turns it into plain values: a connection type code, IPv4 address text, MAC address text, DNS
 * servers and the current SSID. getIpAddress2 feeds getMacAddress2, which looks up the interface
 * that owns the returned address. getSsid combines two SSID sources and falls back from one to the
 * other. Every method is stateless and reads the services again on each call, so results follow
 * the current connection.
 */
package com.fenvolio.aixue_stu.net

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

object NetworkUtil {
    /**
     * 判断网络是否连接
     */
    fun isNetworkConnected(context: Context): Boolean {
        // True for any code from getNetworkType but 0.
        return getNetworkType(context) != 0
    }

    /**
     * 获取连接网络
     * 0 断网
     * 1 wifi
     * 2 移动联通wap
     * 3 更多,泛指移动联通电信的net网络
     */
    fun getNetworkType(context: Context): Int {
        val manager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val infos = manager.allNetworkInfo
        // The first connected entry that is Wi-Fi or mobile decides the result, in the order
        // allNetworkInfo gives. Connected entries of any other type are passed over, so a device
        // on only such a network gets 0.
        for (netInfo in infos) {
            if (netInfo.state == NetworkInfo.State.CONNECTED) {
                if (netInfo.type == ConnectivityManager.TYPE_WIFI) {//是否为wifi
                    return 1
                }

                if (netInfo.type == ConnectivityManager.TYPE_MOBILE) {//是否移动网络
                    val extraInfo = netInfo.extraInfo
                    // Both APN names compare without case, so "CMWAP" also gives 2. Any other
                    // extraInfo, including null, gives 3.
                    if ("cmwap".equals(extraInfo, ignoreCase = true)) {
                        return 2//移动联通wap
                    } else if ("cmwap:gsm".equals(extraInfo, ignoreCase = true)) {
                        return 2//移动联通wap
                    } else {
                        return 3 //更多,泛指移动联通电信的net网络
                    }
                }
            }
        }
        return 0
    }

    fun getIpAddress2(context: Context): String? {
        var ipAddress: String? = null
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives null when there is no active network, when it is not connected, or when its type
        // is not mobile, Wi-Fi or ethernet.
        val networkInfo = cm.activeNetworkInfo
            ?: return ipAddress
        if (networkInfo.isConnected) {
            if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                try {
                    val enNetI = NetworkInterface
                            .getNetworkInterfaces()
                    while (enNetI.hasMoreElements()) {
                        val netI = enNetI
                                .nextElement()
                        val enumIpAddress = netI.inetAddresses
                        while (enumIpAddress.hasMoreElements()) {
                            val inetAddress = enumIpAddress
                                    .nextElement()
                            // Takes the first non-loopback IPv4 address of any interface, not only
                            // the mobile one. If none is found or a SocketException occurs, the
                            // result stays null.
                            if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                ipAddress = inetAddress.getHostAddress()
                                return ipAddress
                            }
                        }
                    }
                } catch (e: SocketException) {
                    e.printStackTrace()
                }

            } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                val wifiManager = context
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                // Wi-Fi reports its address as an int, which intToIp turns into dotted text.
                ipAddress = intToIp(wifiInfo.ipAddress)
            } else if (networkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                ipAddress = getLocalIpAddress()
            }
        }
        return ipAddress
    }

    private fun getLocalIpAddress(): String {
        try {
            var en: Enumeration<NetworkInterface>
            en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                var enumIpAddr = intf.getInetAddresses()
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
        }
        return "0.0.0.0"
    }


    @SuppressLint("HardwareIds")
    fun getWifiMacAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        return wifiInfo.macAddress
    }

    /**
     * Resolves the interface that owns the address from getIpAddress2. Any exception along the
     * way, for example an interface without a hardware address, gives "".
     */
    fun getMacAddress2(context: Context): String {
        var mac = StringBuilder()
        try {
            val intf = NetworkInterface.getByInetAddress(InetAddress.getByName(NetworkUtil.getIpAddress2(context)))
            val bytes = intf.hardwareAddress
            for (b in bytes) {
                // Each byte becomes two uppercase hex digits and a colon, with a negative byte
                // still giving two digits. For example, bytes 0A 1B give "0A:1B:", and the
                // trailing colon is dropped below.
                val str = String.format("%02X:", b)
                mac.append(str)
            }
            if (mac.length > 0) {
                mac.deleteCharAt(mac.length - 1)
            }
            return mac.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    fun getDnsServers(context: Context): String {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcpInfo = wifiManager.dhcpInfo
        // The result has the form "dns1/dns2", with each part converted by intToIp.
        return intToIp(dhcpInfo.dns1) + "/" + intToIp(dhcpInfo.dns2)
    }

    private fun intToIp(ip: Int): String {
        // The lowest byte comes first. For example, 0x0100A8C0 gives 192.168.0.1.
        return (ip and 0xFF).toString() + "." + ((ip shr 8) and 0xFF) + "." + ((ip shr 16) and 0xFF) + "." + ((ip shr 24) and 0xFF)
    }

    fun getSsid(context: Context): String? {
        var ssid: String? = null
        // On API 27 only, the active network's extraInfo is tried first. Every other level tries
        // WifiManager first.
        ssid = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
            getMobileSsid(context)
        else
            getWifiSsid(context)

        // Empty, "0x" and the unknown-SSID marker count as no answer, so the other source is
        // tried. Its result is returned as is, even if it is just as empty.
        if (ssid.isNullOrEmpty() || ssid == "0x" || ssid == WifiManager.UNKNOWN_SSID)
            ssid = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
                getWifiSsid(context)
            else
                getMobileSsid(context)
        return ssid
    }

    /**
     * Get the SSID of Wifi
     */
    private fun getWifiSsid(context: Context): String? {
        val applicationContext = context.applicationContext
        var ssid: String? = null
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val wifiInfo = wifiManager?.connectionInfo
        val configuredNetworks = wifiManager?.configuredNetworks
        if (configuredNetworks != null) {
            for (configuredNetwork in configuredNetworks) {
                // A configured network whose id matches the current connection supplies the SSID,
                // with its quotes removed. If wifiInfo is null, the comparison with null never
                // matches.
                if (configuredNetwork.networkId == wifiInfo?.networkId) {
                    return configuredNetwork.SSID?.replace("\"", "")
                }
            }
        }
        // Falls back to the connection's own SSID, also without quotes.
        ssid = wifiInfo?.ssid?.replace("\"", "")
        return ssid
    }


    private fun getMobileSsid(context: Context): String? {
        var ssid: String? = null
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetworkInfo = cm?.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            // Reads the active connected network's extraInfo, without quotes. In every other case
            // the result is null.
            ssid = activeNetworkInfo.extraInfo?.replace("\"", "")
        }
        return ssid
    }

    fun isLocationEnabled(context: Context): Boolean {
        // Below API 28 this always gives true. From API 28 on, it checks the network location
        // provider, and a missing LocationManager gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true
        } else {
            val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            return locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
        }
    }
}
