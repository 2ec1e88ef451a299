/*
 * Runs submitted Runnables one at a time in submission order on a background thread; execute
 * starts a new QueueWorker thread only while none is running.
 */
package com.alipay.apmobilesecuritysdk.storage;

import java.util.LinkedList;

public final class TaskRunner {
   LinkedList<Runnable> tasks = new LinkedList<>();
   Thread worker = null;
   private static TaskRunner instance = new TaskRunner();

   public static TaskRunner getInstance() {
      return instance;
   }

   public final void execute(Runnable r) {
      synchronized(this) {
         this.tasks.add(r);
         if (this.worker == null) {
            this.worker = new Thread(new QueueWorker(this));
            this.worker.start();
         }

      }
   }
}
