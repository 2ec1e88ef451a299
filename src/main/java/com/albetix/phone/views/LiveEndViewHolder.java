package com.albetix.phone.views;

/**
 * The end of a live: the home lists drop a room whose live ended when this broadcast (extra
 * "result": the anchor's uid) comes.
 */
public class LiveEndViewHolder {
    public static final String LiveEndNotification = "LiveEndNotification";
}
