/*
 * Reads a text file as UTF-8 and returns its lines joined together, or null when the file does not
 * exist.
 */
package com.alipay.security.mobile.module.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtil {
   public static String readFile(String path, String fName) {
      StringBuilder inJSONStr = new StringBuilder();
      BufferedReader reader = null;

      String ret;
      try {
         File savedFile = new File(path, fName);
         if (!savedFile.exists()) {
            return null;
         }

         reader = new BufferedReader(new InputStreamReader(new FileInputStream(savedFile), "UTF-8"));

         while(true) {
            String str = reader.readLine();
            if (str == null) {
               break;
            }

            // Line terminators are dropped, so a file with lines a and b yields ab.
            inJSONStr.append(str);
         }
      } catch (IOException e) {
         // An IOException ends reading early, and the method then returns whatever lines were read
         // before it, possibly an empty string.
         ;
      } finally {
         try {
            if (reader != null) {
               reader.close();
            }
         } catch (Throwable t) {
            ;
         }

         ret = inJSONStr.toString();
      }

      return ret;
   }
}
