/*
 * Saves string values encrypted and reads them back decrypted, using the password from
 * CryptoUtil.extractKey. One pair of methods keeps per-key entries through PrefsStore under a
 * Context. The other pair keeps one JSON object per name, saves it as a system property and as a
 * file on external storage, and reads it back through SystemStore. Failures are swallowed: readers
 * return null and writers return silently. The property methods share the ConfigStore class lock,
 * so one save's read, update and write of an object does not interleave with another property
 * call.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.os.Environment;

import com.alipay.security.mobile.module.io.StringUtil;
import com.alipay.security.mobile.module.io.crypto.CryptoUtil;
import com.alipay.security.mobile.module.store.PrefsStore;
import com.alipay.security.mobile.module.store.StorageUtil;
import com.alipay.security.mobile.module.store.SystemStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigStore {
   /**
    * Returns null for a null Context, a blank name or key, a blank stored entry, or any failure
    * while reading or decrypting.
    */
   public static String getStoredValue(Context ctx, String cName, String keyName) {
      String ret = null;
      if (ctx != null && !StringUtil.isBlank(cName) && !StringUtil.isBlank(keyName)) {
         try {
            String encresult = PrefsStore.read(ctx, cName, keyName, "");
            if (StringUtil.isBlank(encresult)) {
               return null;
            }

            String enckey = CryptoUtil.extractKey();
            ret = CryptoUtil.decrypt(enckey, encresult);
         } catch (Throwable t) {
            ;
         }

         return ret;
      } else {
         return null;
      }
   }

   public static String getPropertyValue(String sName, String keyName) {
      synchronized (ConfigStore.class) {
         if (StringUtil.isBlank(sName) || StringUtil.isBlank(keyName)) {
            return null;
         }

         try {
            String ret = SystemStore.read(sName);
            if (!StringUtil.isBlank(ret)) {
               JSONObject json = new JSONObject(ret);
               // getString throws when keyName is absent, and the catch below turns that into
               // null, as it does for stored text that is not valid JSON.
               String readData = json.getString(keyName);
               if (StringUtil.isBlank(readData)) {
                  return null;
               }

               String enctext = CryptoUtil.decrypt(CryptoUtil.extractKey(), readData);
               return enctext;
            }
         } catch (Throwable t) {
            return null;
         }
      }

      return null;
   }

   /**
    * Writes one entry holding the encrypted value; nothing is written for a null Context or blank
    * names.
    */
   public static void saveValue(Context ctx, String fName, String keyName, String keyvalue) {
      if (!StringUtil.isBlank(fName) && !StringUtil.isBlank(keyName) && ctx != null) {
         try {
            String enckey = CryptoUtil.extractKey();
            String encstr = CryptoUtil.encrypt(enckey, keyvalue);
            Map<String, String> map = new HashMap<>();
            map.put(keyName, encstr);
            PrefsStore.write(ctx, fName, map);
         } catch (Throwable t) {
            ;
         }

      }
   }

   public static void savePropertyValue(String sName, String keyName, String keyvalue) {
      synchronized (ConfigStore.class) {
         if (StringUtil.isBlank(sName) || StringUtil.isBlank(keyName)) {
            return;
         }

         try {
            String jstr = SystemStore.read(sName);
            JSONObject json = new JSONObject();
            // Unparseable stored text is replaced by an empty object, so the save still goes ahead
            // but drops any other keys the old text held.
            if (StringUtil.isNotBlank(jstr)) {
               try {
                  json = new JSONObject(jstr);
               } catch (Exception e) {
                  json = new JSONObject();
               }
            }

            String enckey = CryptoUtil.extractKey();
            String encstr = CryptoUtil.encrypt(enckey, keyvalue);
            // encrypt returns null on failure, and org.json's put with a null value removes
            // keyName, so a failed encryption deletes the key instead of storing it.
            json.put(keyName, encstr);
            jstr = json.toString();

            // Stores the JSON as the cached system property and as the copy on external storage
            try {
               System.setProperty(sName, jstr);
            } catch (Throwable t) {
               ;
            }

            if (StorageUtil.isExternalStorageAvailable()) {
               int i = 0 ^ 7;
               // The file is .SystemConfig/<sName> under the external storage root, and mkdirs
               // creates the folder on the first save.
               String path = ".SystemConfig" + File.separator + sName;

               try {
                  if (StorageUtil.isExternalStorageAvailable()) {
                     File file = new File(Environment.getExternalStorageDirectory(), path);
                     file.getParentFile().mkdirs();
                     FileOutputStream out = new FileOutputStream(file);
                     out.write(jstr.getBytes("UTF-8"));
                     out.close();
                  }
               } catch (Exception e) {
                  ;
               }
            }
         } catch (Throwable t) {
            ;
         }
      }
   }
}
