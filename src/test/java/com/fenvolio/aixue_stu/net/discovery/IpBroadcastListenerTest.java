package com.fenvolio.aixue_stu.net.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fenvolio.aixue_stu.ProgramStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/** LAN discovery through MainActivity's channel, on 127.0.0.1 and a free port. */
@RunWith(RobolectricTestRunner.class)
public class IpBroadcastListenerTest {

    /**
     * Without this, a listener left running by a failed test would keep its port and leave
     * isRunning true for the next test.
     */
    @After
    public void stop() {
        IpBroadcastListener.Companion.stopListening();
    }

    /**
     * Binding to port 0 lets the OS pick an unused port. The socket is closed on return, so the
     * listener can bind to that number straight away.
     */
    private static int freePort() throws Exception {
        try (DatagramSocket probe = new DatagramSocket(0)) {
            return probe.getLocalPort();
        }
    }

    @Test
    public void aHostAnnouncedOnThisWifiIsStoredForFlutter() throws Exception {
        ProgramStart program = new ProgramStart();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The announcement below carries this same SSID, matching the faked connection.
        shadowOf(wifi).setSSID("classroom-5");
        shadowOf((WifiManager) program.main.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        int port = freePort();
        IpBroadcastListener.Companion.setPort(port);

        program.call("startListening", null);
        assertTrue(IpBroadcastListener.Companion.isRunning());
        // "FlutterSharedPreferences" and the "flutter." key prefix are the names Flutter's
        // shared_preferences plugin uses on Android, so Dart code can read what the listener
        // stores.
        SharedPreferences prefs = program.main.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        byte[] announce = "{\"ip\":\"127.0.0.1\",\"ssid\":\"classroom-5\"}".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket out = new DatagramSocket()) {
            // The listener may not be bound yet and UDP can drop packets. The announcement is
            // therefore resent every 100 ms, up to 50 times (about 5 s), until the timestamp key
            // appears.
            for (int i = 0; i < 50 && !prefs.contains("flutter.last_ip_record_time"); i++) {
                out.send(new DatagramPacket(announce, announce.length, InetAddress.getByName("127.0.0.1"), port));
                Thread.sleep(100);
            }
        }
        assertEquals("127.0.0.1", prefs.getString("flutter.pcl_redis_ip", null));
        assertTrue(prefs.getLong("flutter.last_ip_record_time", 0) > 0);

        program.call("stopListening", null);
        assertFalse(IpBroadcastListener.Companion.isRunning());
    }

    @Test
    public void listeningStartedAgainRightAfterAStopKeepsRunning() throws Exception {
        ProgramStart program = new ProgramStart();
        IpBroadcastListener.Companion.setPort(freePort());
        program.call("startListening", null);
        program.call("stopListening", null);
        // isRunning must describe this newest listener, so the earlier thread's exit, awaited by
        // the sleep below, must not clear it.
        program.call("startListening", null);
        // The stopped listener's thread winds down within about a second.
        Thread.sleep(2000);
        assertTrue(IpBroadcastListener.Companion.isRunning());
    }

    @Test
    public void theProbeGoesToTheSetAddressAndPort() throws Exception {
        ProgramStart program = new ProgramStart();
        // The receiver binds to loopback on an ephemeral port. The 5000 ms timeout makes receive
        // throw instead of blocking forever if no probe arrives.
        try (DatagramSocket in = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            in.setSoTimeout(5000);
            IpBroadcastListener.Companion.setBroadcastAddress("127.0.0.1");
            IpBroadcastListener.Companion.setPort(in.getLocalPort());
            program.call("sendBroadcast", null);
            DatagramPacket packet = new DatagramPacket(new byte[512], 512);
            in.receive(packet);
            // Only a non-empty payload is checked, not what the probe contains.
            assertTrue(packet.getLength() > 0);
        }
    }
}
