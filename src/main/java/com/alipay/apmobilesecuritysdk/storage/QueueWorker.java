package com.alipay.apmobilesecuritysdk.storage;

final class QueueWorker implements Runnable {
   final TaskRunner owner;

   QueueWorker(TaskRunner owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      try {
         android.os.Process.setThreadPriority(0);

         while(true) {
            Runnable task;
            // Taken under the owner's lock, as execute adds; an empty queue ends this worker in
            // the same step, so a task added after that starts a new one.
            synchronized (this.owner) {
               if (this.owner.tasks.isEmpty()) {
                  this.owner.worker = null;
                  return;
               }
               task = (Runnable)this.owner.tasks.remove(0);
            }
            if (task != null) {
               task.run();
            }
         }
      } catch (Exception e) {
         ;
      } finally {
         synchronized (this.owner) {
            if (this.owner.worker == Thread.currentThread()) {
               this.owner.worker = null;
            }
         }
      }

   }
}
