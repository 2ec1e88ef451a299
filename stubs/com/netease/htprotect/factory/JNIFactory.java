// Stand-in for the protection SDK's native library (libraries of its maker that can't be had).
package com.netease.htprotect.factory;

import android.content.Context;

import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.activitymonitor.ActivityMonitor;
import com.netease.htprotect.activitymonitor.SensorCollector;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.util.DeviceIds;
import com.netease.htprotect.util.DisplayMonitor;

/**
 * The natives' stand-in decodes, decrypts and verifies nothing: strings and bytes come back as
 * given, and a verification always fails (-1). Start starts the SDK's Java monitors, and the
 * options switch its sensor collection, as SensorCollector.configure takes them.
 */
public final class JNIFactory {
    private static final JNIFactory INSTANCE = new JNIFactory();

    public static JNIFactory getInstance() {
        return INSTANCE;
    }

    public byte[] aebd1811194e82d9(String value) {
        return value == null ? null : value.getBytes();
    }

    public String d0f149b4da6ec477(int index, String value) {
        return value;
    }

    public String d8f5300ec791da421(String key, int index) {
        return key;
    }

    public byte[] e3aa07afb863c1kva(byte[] value) {
        return value;
    }

    public String e9edd62242ad7aecf(String value, int index) {
        return value;
    }

    public void f190da6241bff18bf() {
    }

    public void hccd63688a790ca65(Context context, String key, HTPCallback callback, HTProtectConfig config) {
        ActivityMonitor.init(context);
        DisplayMonitor.register(context);
        DeviceIds.start3(context);
    }

    public byte[] r25d273c7ad4065c1(String value, int index, boolean flag) {
        return value == null ? null : value.getBytes();
    }

    public byte[] r25d273c7ad4065c3(byte[] value, int index, int length, boolean flag0, int option, boolean flag1) {
        return value;
    }

    public String r316e12523620efb7(String value, int index) {
        return value;
    }

    public int t76euy9fu8bv485zh(String appKey, String packageName, String serial, String timestamp, String sign, int version, String extra) {
        return -1;
    }

    public void u233ace17d63ca9e(boolean flag, int option1, int option2, int option3, int option4, int option5) {
        SensorCollector.getInstance().configure(flag, option1, option2, option3, option4, option5);
    }

    public String w3facf96be4b4fd19(int index, String arg) {
        return arg;
    }
}
