/*
 * Checks that Test.SerialExecutor runs tasks queued with addrun on the caller's thread and in
 * order when scheduleNext is called, and that a later scheduleNext with nothing queued runs
 * nothing.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;



public class SerialExecutorTest {

    @org.junit.Test
    public void queuedTasksRunInOrderOnTheCallersThread() {
        // The wrapped executor throws if used, so a pass also shows that no task went through it.
        Test.SerialExecutor se = new Test.SerialExecutor(r -> { throw new AssertionError("not used"); });
        List<String> ran = new ArrayList<>();
        Thread caller = Thread.currentThread();
        for (int i = 0; i < 3; i++) {
            int n = i;
            // A task run on another thread would record its number followed by "!".
            se.addrun(() -> ran.add(n + (Thread.currentThread() == caller ? "" : "!")));
        }
        se.scheduleNext();
        assertEquals(List.of("0", "1", "2"), ran);
        se.scheduleNext();
        assertEquals(3, ran.size());
    }
}
