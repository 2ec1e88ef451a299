package com.albetix.phone.views;

/**
 * The anchor's stream pusher of a live room.
 */
public abstract class AbsLivePushViewHolder {
}
