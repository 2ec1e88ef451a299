/*
 * Sends a string as a UTF-8 JSON POST body to a fixed URL and reports whether the server answered
 * 200 OK. Connecting and reading each time out after 10 seconds. Any exception, such as a
 * malformed URL or a network failure, returns false instead of propagating. Once opened, the
 * connection is disconnected in the finally block.
 */
package com.alipay.security.mobile.module.http.v2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a log summary (JSON) to the URL it is given.
 */
public class Uploader {
    private final String url;

    public Uploader(String url) {
        this.url = url;
    }

    /**
     * True when the server answers 200.
     */
    public boolean upload(String content) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
