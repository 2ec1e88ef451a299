/*
 * Runs background work on a fixed pool with one thread per available processor, and posts work to
 * the UI thread through a Handler bound to the main looper. Callers pass Runnables to runOnDiskIO,
 * or take the pool from getExecutor. They use isMainThread to decide whether to hop over with
 * postToMainThread or postDelayedToMainThread.
 */
package com.albetix.phone.Task;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DefaultTaskExecutor extends TaskExecutor {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService mDiskIO;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public DefaultTaskExecutor() {
        // Pool size equals CPU_COUNT, e.g. eight threads on an eight-core device; further tasks
        // wait in the pool's queue until a thread is free.
        mDiskIO = Executors.newFixedThreadPool(CPU_COUNT, new ThreadFactory() {
            private static final String THREAD_NAME_STEM = "task_disk_io_%d";

            // One counter is shared by every thread this factory makes, so names run
            // task_disk_io_0, task_disk_io_1, … in creation order.
            private final AtomicInteger mThreadId = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName(String.format(THREAD_NAME_STEM, mThreadId.getAndIncrement()));
                return t;
            }
        });
    }

    @Override
    public Executor getExecutor() {
        return mDiskIO;
    }

    @Override
    public boolean isMainThread() {
        // Compares thread identity rather than looper, so it is true only on the main looper's own
        // thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postDelayedToMainThread(@NonNull Runnable runnable, long delay) {
        // Delay is in milliseconds, as Handler.postDelayed expects.
        mMainHandler.postDelayed(runnable, delay);
    }

    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        mMainHandler.post(runnable);
    }

    @Override
    public void runOnDiskIO(@NonNull Runnable runnable) {
        mDiskIO.execute(runnable);
    }
}
