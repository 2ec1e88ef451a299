/*
 * Robolectric test of the activity monitor that JNIBridge.start sets up; every report it makes
 * lands in the static ProtectBridge.reports queue that report() reads. Options switch on
 * protection and sensor collection, and an accelerometer is added for the collector. Starting
 * WXEntryActivity with a referrer gives a wechat report. A touch makes the monitor's HandlerThread
 * start the collector, and a sample that arrives after the run's 10 s gives a sensor report.
 * Window messages seen through PreDrawListener become text events that go out in a batch of five.
 */
package com.netease.htprotect.activitymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.config.ProtectSwitch;
import com.netease.htprotect.factory.JNIBridge;
import com.netease.htprotect.handler.PreDrawListener;
import com.netease.htprotect.poly.ProtectBridge;
import com.netease.htprotect.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    private static String report() throws InterruptedException {
        // Waits up to 5 s; a missing report becomes an AssertionError with a message rather than a
        // later NullPointerException.
        String report = ProtectBridge.reports.poll(5, TimeUnit.SECONDS);
        if (report == null) throw new AssertionError("no report");
        return report;
    }

    private static void idleMonitor() {
        // Monitor work is posted to ActivityMonitor's static handlerThread, and idling its looper
        // runs that work on the test thread.
        HandlerThread thread = ReflectionHelpers.getStaticField(ActivityMonitor.class, "handlerThread");
        shadowOf(thread.getLooper()).idle();
    }

    @Test
    public void startWatchesTheAppsActivitiesTouchesAndSensors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JNIBridge bridge = new JNIBridge();
        // The bridge returns the string unchanged, and verifyProtect answers -1 for these
        // arguments.
        assertEquals("as given", bridge.decryptString("as given", 3));
        assertEquals(-1, bridge.verifyProtect("k", app.getPackageName(), "1", "2", "sign", 1, ""));
        // The options switch on the sensor collection: 10 s runs, 50 samples, 50 ms apart, every minute.
        bridge.setOptions(true, 10, 50, 50, 1, 3);
        assertTrue(ProtectSwitch.isEnabled());
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Robolectric's SensorManager has no sensors until one is added, and getDefaultSensor
        // below returns this one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The queue is static, so reports left by earlier tests are cleared first.
        ProtectBridge.reports.clear();
        bridge.start(app, "key", null, new HTProtectConfig());

        // A WeChat entry screen started by another app reports that app.
        Intent intent = new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.other.app"));
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals("wechat:com.other.app", report());
        assertEquals(activity, ActivityFinder.getTopActivity());

        // A touch starts the sensors; the run's report holds the touch and the samples.
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        idleMonitor();
        assertTrue(SensorCollector.getInstance().isListening());
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1f, 2f, 3f}).build());
        // The run's 10 s are over.
        ReflectionHelpers.setField(SensorCollector.getInstance(), "lastFlushTime", System.currentTimeMillis() - 11000);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{4f, 5f, 6f}).build());
        String sensorReport = report();
        assertTrue(sensorReport, sensorReport.startsWith("sensor:") && sensorReport.contains("\"12.0,34.0,")
                && sensorReport.contains("\"1.0,2.0,3.0,") && !sensorReport.contains("4.0,5.0"));

        // Window messages become text events: five, each over 2 s after the last (its time is set back
        // for that), go out as one batch, and one within 2 s is dropped.
        View decor = activity.getWindow().getDecorView();
        // The listener is built directly and onPreDraw is called once to hook the window, with
        // text events going to the lifecycle callbacks' listener.
        new PreDrawListener(activity.getWindow(), "WXEntryActivity", new LifecycleTouchListener(ActivityMonitor.lifecycleCallbacks)).onPreDraw();
        for (int i = 0; i < 6; i++) {
            // Resetting lastTextTime to 0 makes the first message of each round count as over 2 s
            // after the last one.
            ReflectionHelpers.setField(ActivityMonitor.lifecycleCallbacks.handler, "lastTextTime", 0L);
            // A message with what 1 and the decor view as its object is what becomes a text event.
            decor.getHandler().obtainMessage(1, decor).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            decor.getHandler().obtainMessage(1, decor).sendToTarget(); // within 2 s: dropped
            shadowOf(Looper.getMainLooper()).idle();
            // The monitor's looper is idled each round so that the event is recorded before the
            // next round.
            idleMonitor();
        }
        // Six rounds ran but the batch holds five entries, so the sixth round's event is not part
        // of this report.
        assertEquals("batch:WXEntryActivity:1,WXEntryActivity:1,WXEntryActivity:1,WXEntryActivity:1,WXEntryActivity:1", report());
    }
}
