package com.netease.htprotect.callback;

/**
 * Receiver of the protection SDK's results, handed to its start.
 */
public interface HTPCallback {
}
