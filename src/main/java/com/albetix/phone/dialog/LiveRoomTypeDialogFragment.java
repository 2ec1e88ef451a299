package com.albetix.phone.dialog;

/**
 * The anchor's choice of room type (normal, password, ticket, timed) before going live.
 */
public abstract class LiveRoomTypeDialogFragment extends AbsDialogFragment {
}
