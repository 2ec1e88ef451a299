/*
 * Event object carrying one height value, set at construction and changeable through its setter.
 */
package com.albetix.phone.bean;

public class ToogleToolsToChatSizeEvent {
    private int height;

    public ToogleToolsToChatSizeEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
