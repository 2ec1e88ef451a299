package com.albetix.phone.bean;

/**
 * Posted on the event bus when a bet sheet opens ("0") and closes ("1").
 */
public class BetStatus {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
