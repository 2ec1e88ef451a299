/*
 * Runs submitted tasks on a fixed pool of five threads backed by an unbounded queue, and silently
 * drops any task the executor refuses.
 */
package com.netease.htprotect.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 60;
    private final ExecutorService executor;

    public TaskExecutor() {
        // Core size equals maximum size and the queue is unbounded, so the pool never grows past
        // five threads and extra tasks wait in the queue. Without core-thread timeout, the
        // 60-second keep-alive does not shrink the pool.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory()
        );
    }

    /**
     * Any exception from submission, such as a rejection, is ignored and the task is simply not
     * run.
     */
    public final void execute(Runnable task) {
        try {
            executor.execute(task);
        } catch (Exception ignored) {
        }
    }
}
