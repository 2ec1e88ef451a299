package com.albetix.phone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app broadcasts by action name. Receivers added for an action get each broadcast of it on
 * the main thread, with the optional text in the extra "result", until the action is destroyed.
 */
public class BroadcastManager {
    private static BroadcastManager sInstance;
    private final Context mContext;
    private final Map<String, List<BroadcastReceiver>> mReceivers = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BroadcastManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BroadcastManager(context);
        }
        return sInstance;
    }

    public synchronized void addAction(String action, BroadcastReceiver receiver) {
        List<BroadcastReceiver> list = mReceivers.get(action);
        if (list == null) {
            list = new ArrayList<>();
            mReceivers.put(action, list);
        }
        list.add(receiver);
    }

    public synchronized void destroy(String action) {
        mReceivers.remove(action);
    }

    public void sendBroadcast(String action) {
        sendBroadcast(action, null);
    }

    public synchronized void sendBroadcast(String action, String result) {
        List<BroadcastReceiver> list = mReceivers.get(action);
        if (list == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (result != null) {
            intent.putExtra("result", result);
        }
        for (BroadcastReceiver receiver : new ArrayList<>(list)) {
            mHandler.post(() -> receiver.onReceive(mContext, intent));
        }
    }
}
