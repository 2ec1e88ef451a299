package com.albetix.phone.activity;

/**
 * The base of the live room screens (the anchor's and the audience's).
 */
public abstract class LiveAnchorActivity extends LiveActivity {

    /**
     * Opens the window for linking the mic with another anchor; a room without link-mic has none.
     */
    public void openLinkMicAnchorWindow() {
    }

    // The room's anchor.
    protected String mLiveUid;

    public String getLiveUid() {
        return mLiveUid;
    }
}
