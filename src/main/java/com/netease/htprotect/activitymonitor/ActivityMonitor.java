/*
 * Sets up and drives the monitor. init starts a background HandlerThread with an EventHandler and
 * has InitTask register the lifecycle callbacks on the main thread. The EventHandler handles three
 * messages: touches, throttled to one per 200 ms, go to SensorCollector; text, at most one entry
 * per 2 s, fills a five-slot queue that is comma-joined and reported when a sixth entry arrives;
 * caller packages go to ProtectBridge. init is idempotent under the class lock. release
 * unregisters the callbacks and stops the thread.
 */
package com.netease.htprotect.activitymonitor;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.netease.htprotect.poly.ProtectBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class ActivityMonitor {
    /**
     * Set once under the class lock before any setup step runs; release leaves it set.
     */
    private static volatile boolean initialized = false;
    /**
     * Written by InitTask on the main thread and read by release; volatile so that release sees
     * the published instance.
     */
    static volatile ActivityLifecycleListener lifecycleCallbacks = null;
    static volatile boolean hooked;
    private static HandlerThread handlerThread;
    public static final int MSG_TOUCH = 10001;
    public static final int MSG_TEXT = 10002;
    public static final int MSG_WECHAT = 10003;
    /**
     * Bound to the main looper when the class loads, so tasks posted here run on the UI thread
     * whoever posts them.
     */
    static final Handler mainHandler;
    
    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    static void scheduleRemoval(Handler handler) {
        // Runs the removal task 60000 ms, that is 60 s, after InitTask finishes registering.
        mainHandler.postDelayed(new RemovalTask(handler), 60000L);
    }

    public static boolean init(Context context) {
        synchronized (ActivityMonitor.class) {
            if (context == null) {
                return false;
            } else if (initialized) {
                return true;
            } else {
                initialized = true;
                // The application context is used so that the registration is tied to the process
                // rather than to whichever component passed the context.
                Application application = (Application)context.getApplicationContext();
                SensorCollector.getInstance().init(context);

                EventHandler handler;
                synchronized (ActivityMonitor.EventHandler.class) {
                    handlerThread = new HandlerThread("YDHandler");
                    handlerThread.start();
                    // The looper is ready here, since HandlerThread.getLooper waits until the
                    // started thread has prepared it.
                    handler = new EventHandler(handlerThread.getLooper());
                }
                Runnable InitTask = new InitTask(handler, application);
                // Runs inline when already on the main thread, otherwise posts to it, so
                // registration always happens on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    InitTask.run();
                } else {
                    ActivityMonitor.mainHandler.post(InitTask);
                }
                return true;
            }
        }
    }

    private static boolean release(Context context) {
        if (context == null)
            return false;
        else if (!initialized)
            return false;
        Application application = (Application)context.getApplicationContext();
        // Returns false when init never ran or when InitTask has not yet published the listener.
        if (lifecycleCallbacks != null) {
            synchronized (ActivityMonitor.class) {
                if (lifecycleCallbacks != null) {
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    if (handlerThread != null) {
                        // quitSafely lets messages that are already due finish before the looper
                        // stops.
                        handlerThread.quitSafely();
                        handlerThread = null;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * 每个文本事件间隔的时间 ms
         */
        private static final long KEY_EVENT_INTERVAL = 2_000;
        /**
         * 触摸事件间隔时间
         */
        private static final long TOUCH_EVENT_INTERVAL = 200;

        /**
         * Holds at most five text entries between reports.
         */
        private final ArrayBlockingQueue pendingQueue = new ArrayBlockingQueue(5);

        /**
         * 上一次触摸事件记录的时间 ms
         */
        private long lastTouchTime = 0;

        /**
         * 上一次文本事件记录的时间 ms
         */
        private long lastTextTime = 0;

        /**
         * While space remains, the text is simply queued. When the queue is full, all entries are
         * drained, joined with commas and reported, and the new text then starts the next batch.
         * Example: texts a to e fill the queue; text f reports "a,b,c,d,e" and leaves only f
         * queued.
         */
        private void queueOrFlush(String text) {
            if (this.pendingQueue.remainingCapacity() > 0) {
                this.pendingQueue.offer(text);
            } else if (this.pendingQueue.size() > 0) {
                boolean hasData = false; // 用于判断是否已取出数据
                try {
                    // 队列已满时，取出已有数据并上报
                    List textList = new ArrayList();
                    int cnt = this.pendingQueue.drainTo(textList);
                    //大于0才会上报
                    if (cnt > 0) {
                        hasData = true;
                        if (textList.size() > 0) {
                            ProtectBridge.reportBatch(StringJoinHelper.join(",", textList));
                        }
                    }
                } catch (Exception e) {
                    ;
                } finally {
                    // 未取出数据时清空队列
                    if (!hasData) {
                        pendingQueue.clear();
                    }
                }
                this.pendingQueue.offer(text);
            }
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }

            SensorCollector collector = SensorCollector.getInstance();

            if (message.what == MSG_TOUCH) {
                // 触屏事件
                if (!SensorCollector.isEnabled()) {
                    return;
                }
                // A touch is dropped unless the collector is already listening or starts now.
                if (!collector.isListening() && !collector.tryStart()) {
                    return;
                }
                try {
                    Object obj = message.obj;
                    if (!(obj instanceof MotionEvent)) {
                        return;
                    }
                    long time = System.currentTimeMillis();
                    // Example: touches at 1000, 1150 and 1250 ms record the first and the third,
                    // because 150 ms is not above 200 while 250 is; the gap is measured from the
                    // last recorded touch.
                    if ((time - lastTouchTime) > TOUCH_EVENT_INTERVAL) {
                        lastTouchTime = time;
                        MotionEvent event = (MotionEvent) obj;
                        // Each sample is stored as the string "x,y,millis".
                        collector.addEvent((event.getX() + "," + event.getY() + "," + time));
                    }
                } catch (Exception e) {
                    ;
                }
            } else if (message.what == MSG_TEXT) {
                // 输入文本事件
                try {
                    Object obj = message.obj;
                    if (!(obj instanceof String)) {
                        return;
                    }
                    String text = (String) obj;
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    long time = System.currentTimeMillis();
                    // Text arriving within 2000 ms of the last accepted text, inclusive, is
                    // dropped rather than merged; lastTextTime moves only when a text is accepted.
                    if ((time - lastTextTime) <= KEY_EVENT_INTERVAL) {
                        return;
                    }
                    lastTextTime = time;
                    this.queueOrFlush(text);
                } catch (Exception e) {
                    ;
                }
            } else if (message.what == MSG_WECHAT) {
                // 上报 WXEntryActivity 调用方的包名
                try {
                    Object obj = message.obj;
                    if (!(obj instanceof String)) {
                        return;
                    }
                    String pkg = (String) obj;
                    if (TextUtils.isEmpty(pkg)) {
                        return;
                    }
                    ProtectBridge.reportWechat(pkg);
                } catch (Exception e) {
                    ;
                }
            }
        }
    }
}
