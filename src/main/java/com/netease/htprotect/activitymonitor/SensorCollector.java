/*
 * Collects throttled accelerometer readings over a bounded window and hands them to ProtectBridge
 * as one JSON report, together with event strings added from outside. A caller sets limits with
 * configure, attaches a Context with init, then calls tryStart. If the report interval has passed
 * since the last start, tryStart registers listeners on a dedicated HandlerThread. onSensorChanged
 * keeps at most one reading per throttle period and ends the window through stopAndFlush once the
 * window time elapses or the batch fills. Static flags hold the configuration shared by the single
 * instance returned from getInstance.
 */
package com.netease.htprotect.activitymonitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;

import com.netease.htprotect.poly.ProtectBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SensorCollector implements SensorEventListener {

    private static volatile boolean enabled = false;
    private static volatile int intervalSeconds = 30;
    private static volatile int throttleMs = 100;
    private static volatile int maxQueueSize = 100;
    private static volatile int reportIntervalMin = 30;
    private static volatile int samplingRate = 3;
    /**
     * Set only when configure receives a complete set of in-range values; tryStart refuses to
     * start until then.
     */
    private static volatile boolean configured = false;
    /**
     * Static, while the Context itself is per instance; init sets both once and ignores later
     * Contexts.
     */
    private static volatile boolean contextAttached = false;

    private Context context = null;
    private SensorManager sensorManager = null;
    private HandlerThread sensorThread;

    private volatile boolean listening = false;

    private String viewName = "";
    private int flushIntervalSec = 10;
    /**
     * Holds the time the current window started, set in startSensors. It gates the report
     * interval, bounds the window length and is reported as "fts". Starting at 0 lets the first
     * start pass the interval check.
     */
    private long lastFlushTime = 0;
    private int batchSize = 100;
    private int minIntervalMs = 100;
    /**
     * Holds "x,y,z,millis" strings. Its capacity of 1000 equals the largest batchSize, so the
     * batch check in onSensorChanged flushes before an offer would be refused.
     */
    private final ArrayBlockingQueue accelQueue = new ArrayBlockingQueue(1000);
    private long lastSampleTime = 0;

    /**
     * Filled by addEvent, which drops the oldest entry when full, so it keeps the newest 200.
     */
    private final ArrayBlockingQueue eventQueue = new ArrayBlockingQueue(200);
    /**
     * Counts every addEvent since the last drain, including entries later dropped, and is reported
     * as "mc".
     */
    private final AtomicInteger eventCount = new AtomicInteger(0);

    /**
     * Cached across starts and reloaded only when null or empty.
     */
    private static List sensorList;

    private SensorCollector() {
    }

    public static SensorCollector getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Produces the same "x,y,z,millis" format that onSensorChanged builds inline, and needs at
     * least three values.
     */
    private static String formatSensorEvent(SensorEvent event) {
        float[] values = event.values;
        return values[0] + "," + values[1] + "," + values[2] + "," + System.currentTimeMillis();
    }

    private static String getViewName(View view) {
        try {
            String name = view != null ? view.getClass().getName() : "";
            return !TextUtils.isEmpty(name) ? name : "";
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Passes -1, Sensor.TYPE_ALL, to list every sensor; any reflective failure yields null, which
     * makes startSensors return false.
     */
    private static List loadSensorList(SensorManager manager) {
        try {
            Method method = SensorManager.class.getDeclaredMethod("getSensorList", int.class);
            return (List) method.invoke(manager, -1);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Handler argument makes callbacks run on the sensor thread; a failed registration is
     * swallowed, with no signal to the caller.
     */
    private static void registerListenerCompat(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriod, Handler handler) {
        try {
            Method method = SensorManager.class.getDeclaredMethod("registerListener", new Class[]{SensorEventListener.class, Sensor.class, Integer.TYPE, Handler.class});
            method.invoke(manager, new Object[]{listener, sensor, Integer.valueOf(samplingPeriod), handler});
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true without changes when already listening; returns false when no Context is
     * attached, the interval has not elapsed, or no sensor list can be loaded.
     */
    private synchronized boolean startSensors(int interval, int maxQueue, int throttle, int reportInterval, int sampling) {
        if (context == null) {
            return false;
        }
        if (!contextAttached) {
            return false;
        }
        if (listening) {
            return true;
        }
        if (reportInterval <= 0) {
            return false;
        }
        // For reportInterval 30 this is 30*60*1000 = 1,800,000 ms, so a new window can start at
        // most every 30 minutes.
        if (System.currentTimeMillis() - lastFlushTime < reportInterval * 60 * 1000L) {
            return false;
        }
        lastFlushTime = System.currentTimeMillis();
        // Values 1..3 are passed as the sampling period, matching the SensorManager delay
        // constants GAME, UI and NORMAL.
        int mappedSampling = sampling <= 0 ? 1 : (sampling > 3 ? 3 : sampling);
        // Clamped to 10..60 seconds even though configure accepts up to 600, so a configured 120
        // gives a 60-second window.
        int finalInterval = interval < 10 ? 10 : (interval > 60 ? 60 : interval);
        int finalMaxQueue = maxQueue < 50 ? 50 : (maxQueue > 1000 ? 1000 : maxQueue);
        int finalThrottle = throttle < 50 ? 50 : (throttle > 3000 ? 3000 : throttle);
        flushIntervalSec = finalInterval;
        batchSize = finalMaxQueue;
        minIntervalMs = finalThrottle;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        }
        if (sensorList == null || sensorList.size() == 0) {
            sensorList = loadSensorList(sensorManager);
        }
        if (sensorList == null || sensorList.size() == 0) {
            return false;
        }
        try {
            // A new thread is created for each start, and stopAndFlush quits it.
            sensorThread = new HandlerThread("SensorThread");
            sensorThread.start();
            Handler handler = new Handler(sensorThread.getLooper());
            for (Sensor sensor : (List<Sensor>) sensorList) {
                if (sensor != null) {
                    // Type 1 is Sensor.TYPE_ACCELEROMETER; other sensors in the list are skipped.
                    if (sensor.getType() == 1) {
                        registerListenerCompat(sensorManager, this, sensor, mappedSampling, handler);
                    }
                }
            }
            listening = true;
            return true;
        } catch (Exception ignored) {
            listening = false;
            return false;
        }
    }

    /**
     * Synchronized on the instance so it cannot interleave with startSensors. When called from
     * onSensorChanged it runs on the sensor thread itself, and quitSafely lets that callback
     * finish.
     */
    private void stopAndFlush() {
        synchronized (this) {
            // Clearing this first lets isListening report false and lets a later tryStart restart.
            listening = false;
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                sensorManager = null;
            }
            if (sensorThread != null) {
                sensorThread.quitSafely();
                sensorThread = null;
            }

            String[] accels = null;
            String[] magneticEntries = null;
            int magneticChangeCount = -1;

            try {
                accels = drainToArray(accelQueue);
                magneticEntries = drainToArray(eventQueue);
                magneticChangeCount = eventCount.getAndSet(0);
            } catch (Exception ignored) {
                // Queues are emptied when draining failed, so the next run starts empty.
                clearQueues();
            }

            try {
                JSONObject json = new JSONObject();
                // "acc" and "md" are omitted when nothing was drained, while "mc" is always
                // written and is -1 if draining threw.
                json.put("fts", lastFlushTime);
                json.put("ts", System.currentTimeMillis());
                json.put("msgId", UUID.randomUUID().toString());
                json.put("view", TextUtils.isEmpty(viewName) ? "" : viewName);
                putArray(json, "acc", accels);
                putArray(json, "md", magneticEntries);
                json.put("mc", magneticChangeCount);

                String result = json.toString();
                if (!TextUtils.isEmpty(result)) {
                    // The report is handed to ProtectBridge reflectively, and any failure there is
                    // dropped.
                    ProtectBridge.class.getDeclaredMethod("z", String.class).invoke(null, result);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds the same report as stopAndFlush without stopping the sensors; the finally block
     * clears both queues even after a successful drain.
     */
    private void sendReport() {
        String[] accels = null;
        String[] magneticEntries = null;
        int magneticChangeCount = -1;

        try {
            accels = drainToArray(accelQueue);
            magneticEntries = drainToArray(eventQueue);
            magneticChangeCount = eventCount.getAndSet(0);
        } catch (Exception ignored) {
        } finally {
            clearQueues();
        }

        try {
            JSONObject json = new JSONObject();
            json.put("fts", lastFlushTime);
            json.put("ts", System.currentTimeMillis());
            json.put("msgId", UUID.randomUUID().toString());
            json.put("view", TextUtils.isEmpty(viewName) ? "" : viewName);
            putArray(json, "acc", accels);
            putArray(json, "md", magneticEntries);
            json.put("mc", magneticChangeCount);

            String result = json.toString();
            if (!TextUtils.isEmpty(result)) {
                ProtectBridge.class.getDeclaredMethod("z", String.class).invoke(null, result);
            }
        } catch (Exception ignored) {
        }
    }

    private static void putArray(JSONObject json, String key, String[] items) {
        if (isEmptyArray(items)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(items);
            if (array.length() > 0) {
                json.put(key, array);
            }
        } catch (JSONException ignored) {
        }
    }

    private static boolean isEmptyArray(String[] items) {
        return items == null || items.length == 0;
    }

    /**
     * Returns null rather than an empty array, so putArray leaves the key out.
     */
    private static String[] drainToArray(ArrayBlockingQueue queue) {
        ArrayList drained = new ArrayList();
        queue.drainTo(drained);
        if (drained.size() > 0) {
            return (String[]) drained.toArray(new String[0]);
        }
        return null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private void clearQueues() {
        try {
            accelQueue.clear();
            eventQueue.clear();
        } catch (Exception ignored) {
        }
    }

    /**
     * With the queue full, the oldest entry is polled before offering. After 250 calls the queue
     * holds the last 200 while eventCount reads 250.
     */
    public final void addEvent(String eventJson) {
        if (eventQueue.remainingCapacity() == 0) {
            eventQueue.poll();
        }
        eventQueue.offer(eventJson);
        eventCount.incrementAndGet();
    }

    /**
     * enabled is stored before validation, so disabling always takes effect.
     */
    public final void configure(boolean enable, int interval, int maxQueue, int throttle, int reportInterval, int sampling) {
        synchronized (this) {
            enabled = enable;
            if (!enable) {
                return;
            }
            // Any out-of-range value leaves the earlier settings and configured flag unchanged,
            // even though enabled was already updated.
            if (interval < 10 || interval > 600 || maxQueue < 50 || maxQueue > 1000 || throttle < 50 || throttle > 3000 || reportInterval <= 0 || sampling <= 0 || sampling > 3) {
                return;
            }
            configured = true;
            intervalSeconds = interval;
            maxQueueSize = maxQueue;
            throttleMs = throttle;
            reportIntervalMin = reportInterval;
            samplingRate = sampling;
        }
    }

    /**
     * The first non-null Context wins; later calls return true without replacing it.
     */
    public final boolean init(Context ctx) {
        if (ctx == null) {
            return false;
        }
        if (contextAttached) {
            return true;
        }
        this.context = ctx;
        contextAttached = true;
        return true;
    }

    /**
     * Only starts when both enabled and a valid configuration are present.
     */
    public final boolean tryStart() {
        if (!enabled) {
            return false;
        }
        if (!configured) {
            return false;
        }
        return startSensors(intervalSeconds, maxQueueSize, throttleMs, reportIntervalMin, samplingRate);
    }

    public final boolean isListening() {
        return listening;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Checks the window time first, then the batch size, then the throttle, so a full or expired
     * window is flushed even by an event that would otherwise be throttled.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        float[] values = event.values;
        if (values == null) {
            return;
        }
        if (event.values.length < 3) {
            return;
        }
        // With flushIntervalSec 10, the first event arriving 10,000 ms or more after the start
        // ends the window.
        if (System.currentTimeMillis() - lastFlushTime >= flushIntervalSec * 1000L) {
            stopAndFlush();
            return;
        }
        if (accelQueue.size() >= batchSize) {
            stopAndFlush();
            return;
        }
        long now = System.currentTimeMillis();
        // With minIntervalMs 100, a reading at 1,050 ms after one kept at 1,000 ms is dropped,
        // giving at most about ten readings per second.
        if (now - lastSampleTime < minIntervalMs) {
            return;
        }
        lastSampleTime = now;
        if (event.sensor.getType() == 1) {
            try {
                ArrayBlockingQueue queue = accelQueue;
                float f = event.values[0];
                float f2 = event.values[1];
                float f3 = event.values[2];
                long currentTimeMillis = System.currentTimeMillis();
                queue.offer(f + "," + f2 + "," + f3 + "," + currentTimeMillis);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The instance is created once, when getInstance first loads this class.
     */
    private static final class Holder {
        static final SensorCollector INSTANCE = new SensorCollector();
    }
}
