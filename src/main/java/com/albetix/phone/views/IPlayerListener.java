package com.albetix.phone.views;

/**
 * Hears the live player's events.
 */
public interface IPlayerListener {
    void onEventCallback(int event, String msg);
}
