package com.albetix.phone.event;

/**
 * Connection state of an anchor's device (status code and message).
 */
public class ConnectDeviceEvent {
    private final int status;
    private final String msg;

    public ConnectDeviceEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }
}
