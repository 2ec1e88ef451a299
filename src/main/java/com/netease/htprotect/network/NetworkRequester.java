/*
 * Requests a network with cellular transport and internet capability, then waits up to 30000 ms
 * while NetworkRequestCallback handles it. The callback receives the request arguments together
 * with a one-slot result holder and a latch.
 */
package com.netease.htprotect.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 直接调用公网地址
 */
public final class NetworkRequester {
    /**
     * 直接调用公网地址（请求蜂窝网络，最多等待 30 秒）
     */
    public static byte[] requestViaNetwork(Context context, int method, byte[] data, String address, HashMap map, int timeout) {
        if (context == null)
            return null;

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        CountDownLatch countDownLatch = new CountDownLatch(1);

        // Single-element holder the callback can overwrite. If nothing replaces it, the one-byte
        // array created here is what the caller gets.
        byte[][] out = new byte[][]{new byte[1]};
        NetworkRequestCallback callback = new NetworkRequestCallback(method, data, address, map, timeout, out, countDownLatch);
        connectivityManager.requestNetwork(networkRequest, callback);
        try {
            // The wait ends at the first countDown or after 30000 ms, and an interrupt also ends
            // it early without being rethrown.
            countDownLatch.await(30000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        // Releases the network request whether or not a result arrived, before out[0] is read.
        connectivityManager.unregisterNetworkCallback(callback);
        return out[0];
    }
}
