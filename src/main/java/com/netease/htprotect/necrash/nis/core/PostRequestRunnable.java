package com.netease.htprotect.necrash.nis.core;

import java.util.Map;

/**
 * Runs a single form-encoded POST and reports failures to callback.
 */
final class PostRequestRunnable implements Runnable {
    final String url;
    final Map params;
    final Map headers;
    final NetworkClient.ResponseCallback callback;

    /**
     * Create a PostRequestRunnable for a POST request to the specified URL.
     *
     * @param url      target request URL
     * @param params   map of form parameters (keys and values) to encode into the request body
     * @param callback callback to receive the response or error; must not be {@code null}
     */
    PostRequestRunnable(final String url, final Map params, final NetworkClient.ResponseCallback callback) {
        this.url = url;
        this.params = params;
        // This constructor always leaves headers null, so null is what gets passed to the request.
        this.headers = null;
        this.callback = callback;
    }

    /**
     * Sends the POST request for this runnable, routing the outcome through a PostRequestCallback.
     *
     * If building or sending the request throws, invokes callback.onError(errorCode, description)
     * with error code 10001 and a descriptive message.
     */
    @Override
    public final void run() {
        try {
            // The query is built twice, once for the log line and once for the body; an exception
            // from either step goes to the catch below.
            final String log = "post request url:" + url + " args:" + NetworkClient.buildQuery(params, "utf-8");
            SdkLog.log(log);
            NetworkClient.request(url, true, false, NetworkClient.buildQuery(params, "utf-8"),
                    headers, null, new PostRequestCallback(this));
        } catch (Exception e) {
            SdkLog.logError(e.getMessage());
            callback.onError(10001, "\u7f51\u7edc\u8bf7\u6c42\u51fa\u73b0\u5f02\u5e38:" + e.toString());
        }
    }
}
