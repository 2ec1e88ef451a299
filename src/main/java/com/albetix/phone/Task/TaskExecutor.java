package com.albetix.phone.Task;

import java.util.concurrent.Executor;

/**
 * Where tasks run: a background executor for disk work and the main thread.
 */
public abstract class TaskExecutor {

    public abstract Executor getExecutor();

    public abstract boolean isMainThread();

    public abstract void postDelayedToMainThread(Runnable runnable, long delay);

    public abstract void postToMainThread(Runnable runnable);

    public abstract void runOnDiskIO(Runnable runnable);
}
