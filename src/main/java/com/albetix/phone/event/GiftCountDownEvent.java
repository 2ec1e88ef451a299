package com.albetix.phone.event;

/**
 * Posted each second while a toy gift counts down: seconds left and the gift's type.
 */
public class GiftCountDownEvent {
    private final long second;
    private final Object giftType;

    public GiftCountDownEvent(long second, Object giftType) {
        this.second = second;
        this.giftType = giftType;
    }
}
