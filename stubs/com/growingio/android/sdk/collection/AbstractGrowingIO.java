// Stand-in for GrowingIO's analytics SDK (com.growingio, not served): a plain analytics service
// that records the events tracked in this run and sends nothing.
package com.growingio.android.sdk.collection;

import java.util.ArrayList;
import java.util.List;

public class AbstractGrowingIO {
    private static final AbstractGrowingIO sInstance = new AbstractGrowingIO();
    private final List<String> mEvents = new ArrayList<>();

    public static AbstractGrowingIO getInstance() {
        return sInstance;
    }

    public synchronized void track(String eventId) {
        mEvents.add(eventId);
    }
}
