package com.netease.htprotect.network;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Once the requested network is there, sends the request over it (method 1 POST, else GET), puts
 * the answer in out[0] and releases the waiting caller.
 */
final class NetworkRequestCallback extends ConnectivityManager.NetworkCallback {
    private final int method;
    private final byte[] data;
    private final String address;
    private final HashMap map;
    private final int timeout;
    private final byte[][] out;
    private final CountDownLatch latch;

    NetworkRequestCallback(int method, byte[] data, String address, HashMap map, int timeout, byte[][] out, CountDownLatch latch) {
        this.method = method;
        this.data = data;
        this.address = address;
        this.map = map;
        this.timeout = timeout;
        this.out = out;
        this.latch = latch;
    }

    @Override
    public void onAvailable(Network network) {
        out[0] = method == 1 ? HttpUtil2.httpPost(network, data, address, map, timeout)
                : HttpUtil2.httpGet(network, address, map, timeout);
        latch.countDown();
    }

    @Override
    public void onUnavailable() {
        latch.countDown();
    }
}
