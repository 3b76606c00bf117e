/*
 * Sends one UDP datagram with fixed text to the address and port held by IpBroadcastListener, then
 * closes the socket. Exceptions are only printed.
 */
package com.fenvolio.aixue_stu.net.discovery

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class BroadcastSender : Thread() {

    override fun run() {
        super.run()
        try {
            //使用广播的方式发送消息到本网段
            val address = InetAddress.getByName(IpBroadcastListener.broadcastAddress)
            val s = DatagramSocket()
            val sendText = "Test 12456789 你好！"
            val buf = sendText.toByteArray()
            //步骤1：创建一个存储数据的字节数值，这里一定要使用getBytes()）把字符串转换为字节数值
            val buf2 = sendText.toByteArray()

            //步骤2：创建一个datagrampacket对象，并指定要将这个数据包发送到的网络主机的IP地址和UDP端口号（端口要和接收端的设置一致，不然发送不成功）
            val DatagramPacket = DatagramPacket(buf, buf2.size, address, IpBroadcastListener.port)

            s.send(DatagramPacket)//发送数据(即把数据发送数据到客户端)
            s.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
