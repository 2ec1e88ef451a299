package com.albetix.phone.bean;

import android.view.View;

import androidx.core.util.Pair;

/**
 * Asks the main screen to open a live room: key names where the request came from, uid is the
 * anchor's; pair is an optional shared-element transition.
 */
public class MainLiveEvent {
    private final String key;
    private final String uid;
    private Pair<View, String> pair;

    public MainLiveEvent(String key, String uid) {
        this.key = key;
        this.uid = uid;
    }

    public MainLiveEvent(String key, String uid, Pair<View, String> pair) {
        this(key, uid);
        this.pair = pair;
    }

    public String getKey() {
        return key;
    }

    public String getUid() {
        return uid;
    }

    public Pair<View, String> getPair() {
        return pair;
    }
}
