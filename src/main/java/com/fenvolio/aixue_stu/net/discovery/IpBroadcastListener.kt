/*
 * Runs one background listener that takes UDP datagrams on a shared port, parses each as JSON into
 * UdpBean, and stores the sender's ip in preferences when its ssid matches this device's current
 * SSID. The companion keeps one shared instance: startListening creates or replaces it, and
 * stopListening clears running and closes the socket so a blocked receive ends. A Thread can be
 * started only once, which is why a stopped instance is replaced rather than restarted.
 */
package com.fenvolio.aixue_stu.net.discovery

import android.annotation.SuppressLint
import android.content.Context
import com.fenvolio.aixue_stu.bean.UdpBean
import com.fenvolio.aixue_stu.net.NetworkUtil
import com.fenvolio.aixue_stu.net.PrefsUtil
import com.google.gson.Gson
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress

class IpBroadcastListener(val context: Context) : Thread() {

    companion object {

        /** Where sendBroadcast() sends to, and the UDP port both ends use: settings. */
        var broadcastAddress = "255.255.255.255"
        var port = 16666

        @SuppressLint("StaticFieldLeak")
        private var instance: IpBroadcastListener? = null

        /**
         * Locks on the class object and keeps the Context from the first call until the instance
         * is cleared.
         */
        fun getOrCreate(context: Context): IpBroadcastListener {
            synchronized(IpBroadcastListener::class) {
                if (instance == null) {
                    instance = IpBroadcastListener(context)
                }
                return instance!!
            }
        }

        fun getTimeSinceLastReceive(): Long {
            // With no instance, 0 is used, so the result is the current epoch time in
            // milliseconds.
            return Math.abs(System.currentTimeMillis() - (instance?.lastReceiveTime ?: 0L))
        }

        fun isRunning(): Boolean {
            return instance?.running ?: false
        }

        fun startListening(context: Context) {
            when {
                instance == null -> {
                    getOrCreate(context).start()
                }
                // A running instance is left alone. A stopped one is discarded and a new thread is
                // started.
                instance?.running == false -> {
                    stopListening()
                    getOrCreate(context).start()
                }
            }
        }

        fun sendBroadcast() {
            // Each call starts a new sender thread.
            BroadcastSender().start()
        }

        fun stopListening() {
            instance?.running = false
            try {
                // Closing the socket makes a blocked receive throw, so run's loop reaches its
                // running check.
                instance?.socket?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            instance = null
        }
    }

    var socket: DatagramSocket? = null

    var running = true

    var lastReceiveTime = 0L

    override fun run() {
        super.run()
        // A datagram longer than 512 bytes is cut to the buffer size.
        val buf = ByteArray(512)
        lastReceiveTime = System.currentTimeMillis()
        if (socket == null) {
            // reuseAddress must be set before bind, which is why the socket is created unbound and
            // bound to the wildcard address on the port afterwards.
            socket = DatagramSocket(null)
            socket?.reuseAddress = true
            socket?.bind(InetSocketAddress(port))
        }
        while (running) {
            var data: String
            try {
                data = buf.let {
                    val packet = DatagramPacket(buf, buf.size)
                    socket?.receive(packet)
                    lastReceiveTime = System.currentTimeMillis()
                    String(buf, 0, packet.length)
                }
            } catch (e: Exception) {
                // Any receive failure, including a socket closed by stopListening, waits one
                // second before the running check.
                Thread.sleep(1000)
                continue
            }
            val udpBean = try {
                Gson().fromJson(data, UdpBean::class.java)
            } catch (e: Exception) {
                // A packet that is not valid JSON is dropped at once, without waiting.
                continue
            }
            try {
                val ip = udpBean.ip
                val ssid = NetworkUtil.getSsid(context)
                if (ssid == null) {
                    Thread.sleep(1000)
                    continue
                }
                // Only a packet whose ssid equals the current SSID writes "pcl_redis_ip" and
                // "last_ip_record_time".
                if (ssid == udpBean.ssid) {
                    PrefsUtil.putString(context, "pcl_redis_ip", ip)
                    PrefsUtil.putLong(context, "last_ip_record_time", System.currentTimeMillis())
                }
            } catch (e: Exception) {
                Thread.sleep(1000)
                continue
            }
        }
        running = false
        // The identity check keeps an ending old thread from clearing a newer instance.
        if (instance === this) {
            stopListening()
        }
    }
}
