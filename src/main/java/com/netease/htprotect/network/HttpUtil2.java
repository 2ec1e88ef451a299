/*
 * Sends one GET or POST and never throws; the result is always bytes. On HTTP 200 it is the
 * response body, on any other status the text "code:" plus the status, and on any failure
 * "Exception:" plus the message. Callers must tell these apart by the prefix. Both methods open
 * the connection on a given Network or on the default route without any proxy, copy the header map
 * onto the request, set a 5000 ms connect timeout and disconnect in finally.
 */
package com.netease.htprotect.network;

import android.net.Network;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class HttpUtil2 {
    public static byte[] httpGet(Network network, String url, HashMap map, int readTimeoutFlag) {
        HttpURLConnection urlConnection = null;
        try {
            URL baseUrl = new URL(url);
            // A non-null Network binds the connection to that network, and null uses the default
            // one; Proxy.NO_PROXY makes the request go direct either way.
            if(network != null) {
                urlConnection = (HttpURLConnection) network.openConnection(baseUrl, Proxy.NO_PROXY);
            } else {
				urlConnection = (HttpURLConnection) baseUrl.openConnection(Proxy.NO_PROXY);
			}
            HttpURLConnection urlConnection2 = urlConnection;
            if (urlConnection2 instanceof HttpsURLConnection) {
                // Null key and trust managers make init use the platform defaults, so server
                // certificates are still checked against the system trust store.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                ((HttpsURLConnection) urlConnection2).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            urlConnection2.setRequestMethod("GET");
            // Every map entry becomes a request header. Keys and values must be Strings or the
            // cast throws, and a null map ends in the catch like any other failure.
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                urlConnection2.setRequestProperty(key, (String) map.get(key));
            }
            urlConnection2.setConnectTimeout(5000);
            // Only the flag value 1 sets a 5000 ms read timeout; any other value leaves the
            // connection's default.
            if (readTimeoutFlag == 1) {
                urlConnection2.setReadTimeout(5000);
            }
            urlConnection2.setUseCaches(false);
            // Any status other than 200, including other 2xx codes, gives for example the bytes of
            // "code:404" instead of the body.
            int responseCode = urlConnection2.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                byte[] bytes = ("code:" + responseCode).getBytes();
                return bytes;
            }
            byte[] body = StreamUtil.readBytes(urlConnection2.getInputStream());
            return body;
        } catch (Exception e) {
            // A null message yields "Exception:null".
            return ("Exception:" + e.getMessage()).getBytes();
        } finally {
            // urlConnection stays null when URL parsing or opening fails, so there is then nothing
            // to disconnect.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public static byte[] httpPost(Network network, byte[] body, String url, HashMap map, int readTimeoutFlag)  {
        HttpURLConnection urlConnection = null;
        try {
            URL baseUrl = new URL(url);
            if(network != null) {
                urlConnection = (HttpURLConnection) network.openConnection(baseUrl, Proxy.NO_PROXY);
            } else {
				urlConnection = (HttpURLConnection) baseUrl.openConnection(Proxy.NO_PROXY);
			}
            HttpURLConnection urlConnection2 = urlConnection;
            if (urlConnection2 instanceof HttpsURLConnection) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                ((HttpsURLConnection) urlConnection2).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            urlConnection2.setRequestMethod("POST");
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                urlConnection2.setRequestProperty(key, (String) map.get(key));
            }
            urlConnection2.setDoOutput(true);
            urlConnection2.setDoInput(true);
            urlConnection2.setConnectTimeout(5000);
            if (readTimeoutFlag == 1) {
                urlConnection2.setReadTimeout(5000);
            }
            urlConnection2.setUseCaches(false);
            // Sends a Content-Length of body.length and streams without buffering, so exactly that
            // many bytes must be written; a null body fails here and lands in the catch.
            urlConnection2.setFixedLengthStreamingMode(body.length);

            DataOutputStream dataOutputStream = new DataOutputStream(urlConnection2.getOutputStream());
            dataOutputStream.write(body);
            dataOutputStream.flush();
            dataOutputStream.close();
            // getResponseCode completes the exchange after the body is written, and the same
            // 200-only rule as in httpGet applies.
            int responseCode = urlConnection2.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                byte[] bytes = ("code:" + responseCode).getBytes();
                return bytes;
            }
            byte[] response = StreamUtil.readBytes(urlConnection2.getInputStream());
            return response;
        } catch (Exception e) {
            return ("Exception:" + e.getMessage()).getBytes();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
