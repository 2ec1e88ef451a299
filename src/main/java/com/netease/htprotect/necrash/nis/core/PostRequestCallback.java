/*
 * Forwards a POST's outcome unchanged from NetworkClient.request to the callback field of the
 * PostRequestRunnable it was built with; the field is read as each answer arrives.
 */
package com.netease.htprotect.necrash.nis.core;

/**
 * Hands the answer of a PostRequestRunnable's POST to its callback.
 */
final class PostRequestCallback implements NetworkClient.ResponseCallback {
    private final PostRequestRunnable runnable;

    PostRequestCallback(PostRequestRunnable runnable) {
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
