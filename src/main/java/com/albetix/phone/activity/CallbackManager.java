/*
 * Holds a static, process-wide map from an int uid to a VideoPayRemindDialog callback. Setting the
 * same uid again replaces the earlier callback, and looking up an absent uid returns null.
 */
package com.albetix.phone.activity;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private static Map<Integer, VideoPayRemindDialog.VideoPayRemindCallback> callbackMap = new HashMap<>();

    public static VideoPayRemindDialog.VideoPayRemindCallback getCallback(int uid) {
        return callbackMap.get(uid);
    }

    public static void removeCallback(int uid) {
        callbackMap.remove(uid);
    }

    public static void setCallback(int uid, VideoPayRemindDialog.VideoPayRemindCallback callback) {
        callbackMap.put(uid, callback);
    }


}
