package com.albetix.phone.bean;

/**
 * Asks the main page to switch to the tab of a scheme, such as "nav://recommend".
 */
public class MainTab2Event {
    private final String key;

    public MainTab2Event(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
