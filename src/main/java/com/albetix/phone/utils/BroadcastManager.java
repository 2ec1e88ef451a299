/*
 * Keeps one static table of receivers per action, each receiver paired with the context of the
 * instance that added it. getInstance makes a new instance per call, so an instance is just an
 * owner context over the shared table. sendBroadcast copies the receivers for an action under the
 * lock, then posts one call per receiver to the main looper. destroy drops only the receivers
 * owned by its own context.
 */
package com.albetix.phone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app broadcasts by action name. Receivers added for an action get each broadcast of it on
 * the main thread, with the optional text in the extra "result", until the screen that added
 * them (the context given to getInstance) destroys the action.
 */
public class BroadcastManager {
    /**
     * The LinkedHashMap keeps receivers in the order they were added. A receiver added twice for
     * one action keeps one entry, owned by the latest adder.
     */
    private static final Map<String, Map<BroadcastReceiver, Context>> sReceivers = new HashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final Context mOwner;

    private BroadcastManager(Context context) {
        mOwner = context;
    }

    public static BroadcastManager getInstance(Context context) {
        return new BroadcastManager(context);
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        synchronized (sReceivers) {
            Map<BroadcastReceiver, Context> receivers = sReceivers.get(action);
            if (receivers == null) {
                receivers = new LinkedHashMap<>();
                sReceivers.put(action, receivers);
            }
            receivers.put(receiver, mOwner);
        }
    }

    public void destroy(String action) {
        synchronized (sReceivers) {
            Map<BroadcastReceiver, Context> receivers = sReceivers.get(action);
            if (receivers != null) {
                // Owners are compared by identity, so destroy must be called on an instance made
                // with the same context object that added the receivers.
                receivers.values().removeIf(owner -> owner == mOwner);
            }
        }
    }

    public void sendBroadcast(String action) {
        sendBroadcast(action, null);
    }

    public void sendBroadcast(String action, String result) {
        List<BroadcastReceiver> list;
        synchronized (sReceivers) {
            Map<BroadcastReceiver, Context> receivers = sReceivers.get(action);
            if (receivers == null) {
                return;
            }
            // The copy lets onReceive run outside the lock. A receiver removed after this point
            // still gets the calls already posted.
            list = new ArrayList<>(receivers.keySet());
        }
        Context appContext = mOwner.getApplicationContext();
        Intent intent = new Intent(action);
        if (result != null) {
            intent.putExtra("result", result);
        }
        for (BroadcastReceiver receiver : list) {
            // Each receiver is posted separately with the same Intent, so even a send on the main
            // thread delivers later, not inline.
            sHandler.post(() -> receiver.onReceive(appContext, intent));
        }
    }
}
