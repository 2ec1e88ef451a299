/*
 * Forwards to Network.openConnection(URL, Proxy) and returns that connection unchanged; it holds
 * no state.
 */
package com.netease.htprotect.network;

import android.net.Network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

//synthetic file
public abstract class HttpUtil2$$ExternalSyntheticApiModelOutline0 {
    public static URLConnection m(Network network, URL url, Proxy proxy) throws IOException {
        return network.openConnection(url, proxy);
    }
}
