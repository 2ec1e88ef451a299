/*
 * Appends lines to one log file under a directory, with the directory, file name and header set by
 * setConfig and shared by all callers. Each line is the header followed by one ", entry" part per
 * entry, and writeThrowable writes a stack trace as the entry. Every method holds the class lock,
 * so lines from different threads are not mixed.
 */
package com.alipay.security.mobile.module.log;

import com.alipay.security.mobile.module.io.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LogWriter {
   private static String logDir = "";
   private static String fileName = "";
   private static String header = "";

   public static void writeLog(String record) {
      synchronized (LogWriter.class) {
         List<String> list = new ArrayList<>();
         list.add(record);
         writeEntries(list);
      }

   }

   public static void setConfig(String folder, String name, String head) {
      synchronized (LogWriter.class) {
         logDir = folder;
         fileName = name;
         header = head;
      }

   }

   public static void writeThrowable(Throwable throwable) {
      synchronized (LogWriter.class) {
         List<String> entries = new ArrayList<>();
         String errorMessage = "";
         // A null throwable still writes a line, with an empty entry after the header.
         if (throwable != null) {
            StringWriter errors = new StringWriter();
            PrintWriter writer = new PrintWriter(errors);
            throwable.printStackTrace(writer);
            errorMessage = errors.toString();
         }

         entries.add(errorMessage);
         writeEntries(entries);
      }

   }

   private static void writeEntries(List<String> entries) {
      synchronized (LogWriter.class) {
         // Nothing is written while the file name or header is blank; the directory is not checked
         // here.
         if (StringUtil.isBlank(fileName) || StringUtil.isBlank(header)) {
            return;
         }

         StringBuffer buffer = new StringBuffer();
         buffer.append(header);
         Iterator<String> iterator = entries.iterator();

         while(iterator.hasNext()) {
            String entry = iterator.next();
            String line = ", " + entry;
            buffer.append(line);
         }

         buffer.append("\n");

         try {
            File dir = new File(logDir);
            if (!dir.exists()) {
               dir.mkdirs();
            }

            File logFile = new File(logDir, fileName);
            if (!logFile.exists()) {
               logFile.createNewFile();
            }

            long flen = logFile.length();
            // append while the file stays within 50 KB, otherwise start it over
            Writer writer;
            // buffer.length counts characters, not bytes; for example, a 51000-byte file and a
            // 300-character line exceed 51200, so the file is truncated and holds only the new
            // line.
            if (flen + (long)buffer.length() <= 51200L) {
               writer = new FileWriter(logFile, true);
            } else {
               writer = new FileWriter(logFile);
            }

            writer.write(buffer.toString());
            writer.flush();
            writer.close();
         } catch (Exception e) {
            return;
         }
      }

   }
}
