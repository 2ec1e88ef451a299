/*
 * Runs one blocking HTTP exchange per request call. It opens the connection, applies the caller's
 * headers, writes a POST body when asked, then reads the status and reports through the callback:
 * onSuccess with the UTF-8 body for a 200, and onError otherwise. buildQuery makes the
 * form-encoded text that such a call can carry as its body or query string.
 */
package com.netease.htprotect.necrash.nis.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Blocking HTTP requests for the crash reporter; the caller runs them off the main thread.
 */
public final class NetworkClient {

    public interface ResponseCallback {
        void onSuccess(String body);

        void onError(int code, String message);
    }

    /**
     * "k1=v1&k2=v2", each key and value URL-encoded in the given charset.
     */
    public static String buildQuery(Map params, String charset) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        // A null map yields "", so the result is never null.
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // The separator goes only between pairs, so the result has no leading or trailing
                // '&'.
                if (query.length() > 0) {
                    query.append('&');
                }
                // Pairs follow the map's iteration order; with UTF-8, {q: "a b", n: 1} gives
                // "q=a+b&n=1", because URLEncoder turns a space into '+'.
                query.append(URLEncoder.encode(String.valueOf(entry.getKey()), charset)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
            }
        }
        return query.toString();
    }

    /**
     * Sends a GET, or a POST of body, and hands the answer of a 200 to onSuccess; any other status
     * goes to onError with that status, and a failure to connect with -1.
     */
    public static void request(String url, boolean post, boolean useCaches, String body, Map headers,
                               String contentType, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each get 10 s; a timeout is an IOException and ends in
            // onError with -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(useCaches);
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    // String.valueOf turns a null header value into the text "null" instead of
                    // failing.
                    connection.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
                }
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Set after the custom headers, so it replaces any Content-Type passed in headers.
                connection.setRequestProperty("Content-Type", contentType != null ? contentType : "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                // A null body sends zero bytes; the body is always encoded as UTF-8, whatever
                // contentType says.
                out.write((body == null ? "" : body).getBytes("utf-8"));
                out.close();
            }
            // getResponseCode sends the request, so a POST body has to be written and closed
            // before this line.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The body is read in full before onSuccess is called, so a read failure after a
                // 200 reaches onError with -1 instead.
                callback.onSuccess(new String(com.netease.htprotect.network.StreamUtil.readBytes(connection.getInputStream()), "utf-8"));
            } else {
                callback.onError(code, connection.getResponseMessage());
            }
        } catch (IOException e) {
            // e.toString() gives the exception class and its message; a malformed URL also lands
            // here.
            callback.onError(-1, e.toString());
        } finally {
            if (connection != null) {
                // Runs on every path, including after a failed connect.
                connection.disconnect();
            }
        }
    }
}
