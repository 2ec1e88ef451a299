/*
 * Forwards a GET's outcome unchanged from NetworkClient.request to the callback field of the
 * NetworkRunnable it was built with, reading that field when each answer arrives.
 */
package com.netease.htprotect.necrash.nis.core;

/**
 * Hands the answer of a NetworkRunnable's GET to its callback.
 */
final class GetRequestCallback implements NetworkClient.ResponseCallback {
    private final NetworkRunnable runnable;

    GetRequestCallback(NetworkRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(String body) {
        runnable.callback.onSuccess(body);
    }

    @Override
    public void onError(int code, String message) {
        runnable.callback.onError(code, message);
    }
}
