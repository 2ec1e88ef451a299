/*
 * Uploads the most recent finished log file from a directory and deletes older ones. Log names are
 * ordered by string sort. Today's log, named from the current time plus .log, is left alone, and
 * the newest finished log is kept when its upload fails. start2 runs a LogCleanTask for this
 * cleaner on a new thread.
 */
package com.alipay.security.mobile.module.log;

import com.alipay.security.mobile.module.http.v2.Uploader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {
   private File logDir = null;
   private Uploader uploader = null;

   public LogCleaner(String path, Uploader uploader) {
      this.logDir = new File(path);
      this.uploader = uploader;
   }

   /**
    * Wraps the text in a JSON object under the keys type and error; an exception from put yields
    * an empty string.
    */
   private static String errorJson(String err) {
      String ret = "";
      JSONObject json = new JSONObject();

      try {
         json.put("type", "");
         json.put("error", err);
      } catch (Exception e) {
         return ret;
      }

      return json.toString();
   }

   final void cleanOldLogs() throws JSONException {
      synchronized (this) {
         if (this.logDir != null && this.logDir.exists() && this.logDir.isDirectory() && this.logDir.list().length != 0) {
            ArrayList<String> names = new ArrayList<>();
            String[] fileNames = this.logDir.list();
            int currentSize = fileNames.length;

            for(int i = 0; i < currentSize; ++i) {
               String name = fileNames[i];
               names.add(name);
            }

            // Example: with a, b, c and today's log, c is uploaded and currentSize becomes 3, so
            // a, b and c are deleted on success, or only a and b when upload returns false.
            Collections.sort(names);
            currentSize = names.size();
            String lastLogFileName = names.get(names.size() - 1);
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("");
            String todayLogFileName = sdf.format(now) + ".log";
            // today's log is still in use, so the one before it is the last finished log
            if (lastLogFileName.equals(todayLogFileName)) {
               if (names.size() < 2) {
                  // Only today's log exists, so there is nothing to upload or delete.
                  return;
               }

               lastLogFileName = names.get(names.size() - 2);
               --currentSize;
            }

            String lastLogSummary = errorJson(com.alipay.security.mobile.module.io.FileUtil.readFile(this.logDir.getAbsolutePath(), lastLogFileName));
            boolean b = this.uploader.upload(lastLogSummary);
            // keep the last finished log when it could not be uploaded
            if (!b) {
               --currentSize;
            }

            for(int i = 0; i < currentSize; ++i) {
               String logFileName = names.get(i);
               File logFile = new File(this.logDir, logFileName);
               logFile.delete();
            }
         }
      }

   }

   public final void start2() {
      Thread t = new Thread(new LogCleanTask(this));
      t.start();
   }
}
