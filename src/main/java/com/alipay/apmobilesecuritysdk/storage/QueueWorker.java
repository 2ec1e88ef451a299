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

         while(!this.owner.tasks.isEmpty()) {
            Runnable task = (Runnable)this.owner.tasks.get(0);
            this.owner.tasks.remove(0);
            if (task != null) {
               task.run();
            }
         }
      } catch (Exception e) {
         ;
      } finally {
         this.owner.worker = null;
      }

   }
}
