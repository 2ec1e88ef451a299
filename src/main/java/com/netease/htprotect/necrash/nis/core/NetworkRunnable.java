package com.netease.htprotect.necrash.nis.core;

/**
 * Runs a single GET request for url with no body, headers or extra options.
 */
final class NetworkRunnable implements Runnable {
    final String url;
    final NetworkClient.ResponseCallback callback;

    /**
     * Create a NetworkRunnable for the specified URL and response callback.
     *
     * @param url      the URL to request
     * @param callback the ResponseCallback to receive success or error results
     */
    NetworkRunnable(final String url, final NetworkClient.ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * Requests the configured URL without a body and routes the outcome through a GetRequestCallback.
     */
    @Override
    public final void run() {
        NetworkClient.request(url, false, false, null, null, null, new GetRequestCallback(this));
    }
}
