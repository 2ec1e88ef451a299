package com.albetix.phone.socket;

/**
 * The client of the app's message socket. A live room keeps its viewer's choice to filter the
 * game and lottery messages out of the room's chat here.
 */
public class SocketClient {
    private boolean mCloseAdv;

    public boolean isCloseAdv() {
        return mCloseAdv;
    }

    public void setCloseAdv(boolean closeAdv) {
        mCloseAdv = closeAdv;
    }
}
