/*
 * Replacement for the com.tata.skycore SDK (private, not served): asks the NTP servers in turn
 * (SNTP over UDP, "host" or "host:port") for the time and answers on the main thread: state 0 with
 * the network time in ms and the round-trip delay, or state 1 when no server answered.
 */
package com.tata.skycore.time;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class NTPTimeManager {
    /**
     * Set by callers; this replacement always asks the custom servers.
     */
    public static boolean enableTime2;
    private static NTPTimeManager instance;
    private final List<String> servers = new ArrayList<>();

    public interface NTPTimeCallback {
        void onComplete(int state, Long networkTime, double delay, String message);
    }

    public static synchronized NTPTimeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NTPTimeManager();
        }
        return instance;
    }

    public synchronized void setCustomNTPServers(List<String> list) {
        servers.clear();
        servers.addAll(list);
    }

    public void getNetworkTime(NTPTimeCallback callback) {
        List<String> list;
        synchronized (this) {
            list = new ArrayList<>(servers);
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (String server : list) {
                String[] hostPort = server.split(":");
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setSoTimeout(2000);
                    byte[] buf = new byte[48];
                    buf[0] = 0x1B; // version 3, client mode
                    long t0 = System.currentTimeMillis();
                    socket.send(new DatagramPacket(buf, 48, InetAddress.getByName(hostPort[0]), hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 123));
                    socket.receive(new DatagramPacket(buf, 48));
                    long t3 = System.currentTimeMillis();
                    long t1 = ntpMillis(buf, 32);
                    long t2 = ntpMillis(buf, 40);
                    long offset = ((t1 - t0) + (t2 - t3)) / 2;
                    double delay = (t3 - t0) - (t2 - t1);
                    main.post(() -> callback.onComplete(0, t3 + offset, delay, server));
                    return;
                } catch (Exception e) {
                    // try the next server
                }
            }
            main.post(() -> callback.onComplete(1, 0L, 0, "no NTP server answered"));
        }).start();
    }

    private static long ntpMillis(byte[] b, int off) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (b[off + i] & 0xFF);
            fraction = (fraction << 8) | (b[off + 4 + i] & 0xFF);
        }
        return (seconds - 2208988800L) * 1000 + fraction * 1000 / 0x100000000L;
    }
}
