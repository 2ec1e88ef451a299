package com.netease.htprotect.deviceid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

/**
 * Reads the OAID from the Huawei open device id service through OpenDeviceIdService; null when the
 * service is missing or doesn't answer within 2 s.
 */
public final class HuaweiOaidHelper {
    public static String getOaid(Context context) {
        GoogleAdIdProvider.AdServiceConnection connection = new GoogleAdIdProvider.AdServiceConnection();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            try {
                IBinder binder = (IBinder) connection.binderQueue.poll(connection.timeoutMillis, TimeUnit.MILLISECONDS);
                return binder == null ? null : OpenDeviceIdService.OpenDeviceIdStub.asInterface(binder).getOpenDeviceId();
            } finally {
                context.unbindService(connection);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
