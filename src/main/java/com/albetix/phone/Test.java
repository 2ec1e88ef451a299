/*
 * Runs eleven tasks one after another through a small serial queue. main queues each task and
 * immediately calls scheduleNext, which runs the task on the calling thread. Each task sleeps 5
 * seconds and then prints loopers=i for i from 0 to 10, so the output appears in order over about
 * 55 seconds.
 */
package com.albetix.phone;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class Test {


    /**
     * Starts a new thread for each Runnable; SerialExecutor holds it, but execute does not route
     * work through it.
     */
    final static Executor executor = r -> new Thread(r).start();

    final static SerialExecutor se = new SerialExecutor(Test.executor);

    public static void main(String[] args) {
        for (int i = 0; i <= 10; i++) {
            int finalI = i;
            Runnable o = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        System.out.println("loopers=" + finalI);
                    } catch (InterruptedException ignored) {
                    }
                }
            };

            se.addrun(o);
            // The queue holds only the task just added, so this call runs it to completion before
            // the loop continues.
            se.scheduleNext();
        }
    }


    public static class SerialExecutor {

        /**
         * LinkedBlockingQueue lets add and poll be called from several threads without extra
         * locking.
         */
        final Queue<Runnable> tasks = new LinkedBlockingQueue<>();
        final Executor executor;
        Runnable active;

        public SerialExecutor(Executor executor) {
            this.executor = executor;
        }

        public void addrun(Runnable r) {
            tasks.add(r);
        }

        public void execute(Runnable r) {
            try {
                // Runs the task directly on the current thread, so execute blocks until it
                // returns.
                r.run();
            } finally {
                // In finally, so the next queued task still runs even if this one throws.
                scheduleNext();
            }
        }

        public void scheduleNext() {
            // Empty queue ends the chain. Otherwise each task triggers the next through execute,
            // draining the queue by recursion.
            if ((active = tasks.poll()) != null) {
                execute(active);
            }
        }
    }
}
