package com.albetix.phone.bean;

/**
 * Asks the main screen to open a live room.
 */
public class JoinTheLiveEvent {
    private final LiveBean mLiveBean;

    public JoinTheLiveEvent(LiveBean liveBean) {
        mLiveBean = liveBean;
    }

    public LiveBean getLiveBean() {
        return mLiveBean;
    }
}
