package com.albetix.phone.activity;

/**
 * The base of the live room screens (the anchor's and the audience's).
 */
public abstract class LiveAnchorActivity extends AbsActivity {

    /**
     * Opens the window for linking the mic with another anchor; a room without link-mic has none.
     */
    public void openLinkMicAnchorWindow() {
    }
}
