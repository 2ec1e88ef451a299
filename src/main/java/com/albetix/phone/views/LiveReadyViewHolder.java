package com.albetix.phone.views;

/**
 * The anchor's screen before going live (title, cover, room type).
 */
public abstract class LiveReadyViewHolder {
}
