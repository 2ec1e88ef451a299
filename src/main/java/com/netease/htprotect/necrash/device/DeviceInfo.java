package com.netease.htprotect.necrash.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Static helpers for app and device details; every accessor returns an empty string instead of
 * throwing.
 */
public final class DeviceInfo {
  private static final String ID_FILE_NAME = ".CMDatsetRequireXGame530c.dat";
  private static final String PREFS_NAME = "necrash_info";
  private static final String USER_ID_KEY = "userid";

  /**
   * Returns the application package name for the given context.
   *
   * @param context application context
   * @return package name or an empty string if retrieval fails
   */
  public static String getPackageName(final Context context) {
    try {
      return context.getPackageName();
    } catch (final Exception e) {
      return "";
    }
  }
  /**
   * Persistently stores the given user identifier.
   *
   * <p>Stores the provided {@code userId} string to the app's shared preferences under the key {@code "userid"}.
   * Failures while accessing shared preferences are ignored.</p>
   *
   * @param ctx the context used to access SharedPreferences
   * @param userId the user identifier string to persist
   */
  private static void saveUserId(final Context ctx, final String userId) {
    try {
      final SharedPreferences sharedPref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      sharedPref.edit().putString(USER_ID_KEY, userId).apply();
    } catch (final Exception e) {
    }
  }
  /**
   * Android uids are userId * 100000 + appId, so the remainder is the per-user app id. For
   * example, uid 1099005 gives 99005, which is true here.
   */
  public static boolean isSpecialUid() {
    final int myUid = android.os.Process.myUid();
    final int appId = myUid % 100000;
    // The two ranges together cover exactly 90000..99999.
    return appId >= 99000 && appId <= 99999 || appId >= 90000 && appId <= 98999;
  }

  /**
   * Checks whether the app id of the given user id lies within 90000..99999.
   *
   * @param uid numeric user identifier to evaluate
   * @return `true` if the app id of `uid` lies within 90000..98999 or 99000..99999, `false` otherwise
   */
  private static boolean isUidInRange(final int uid) {
    final int appId = getAppId(uid);
    return appId >= 99000 && appId <= 99999 || appId >= 90000 && appId <= 98999;
  }

  /**
   * Computes the application identifier from a user identifier.
   *
   * @param uid numeric user ID
   * @return numeric application ID derived from uid (uid modulo 100000)
   */
  private static int getAppId(final int uid) {
    return uid % 100000;
  }

  /**
   * Returns the CPU ABI strings supported by the device, joined into a single comma-separated string.
   *
   * @return A single string containing the device's supported ABIs separated by commas
   */
  private static String getSupportedAbis() {
    return TextUtils.join(",", Build.SUPPORTED_ABIS);
  }
  /**
   * Returns an empty string when the application info is null or when loading the label fails.
   */
  public static String getAppLabel(final Context context) {
    try {
      final PackageItemInfo appInfo = context.getApplicationInfo();
      return appInfo == null ? "" : appInfo.loadLabel(context.getPackageManager()).toString();
    } catch (final Exception e) {
    }
    return "";
  }
  /**
   * Writes the given user identifier to the private identifier file in internal storage.
   *
   * @param ctx application context used to access internal storage
   * @param strUser the user identifier string to save
   */
  private static void writeIdFile(final Context ctx, final String strUser) {
    try {
      final FileOutputStream fileOutputStream = ctx.openFileOutput(ID_FILE_NAME, Context.MODE_PRIVATE);
      final byte[] byte_strUser = strUser.getBytes();
      fileOutputStream.write(byte_strUser);
      fileOutputStream.close();
    } catch (final Exception e) {
    }
  }
  /**
   * The identifier lives in the private file, not in the SharedPreferences entry used by
   * saveUserId and getSavedUserId.
   */
  public static String getOrCreateUserId(final Context context) {
    String save_userid = "";
    try {
      save_userid = readIdFile(context);
      if (!TextUtils.isEmpty(save_userid)) {
        return save_userid;
      }
      // A random UUID with its dashes removed gives 32 hex characters.
      save_userid = UUID.randomUUID().toString().replace("-", "");
      final byte[] bytes = save_userid.getBytes();
      try (final FileOutputStream fileOutputStream = context.openFileOutput(ID_FILE_NAME, Context.MODE_PRIVATE)) {
        fileOutputStream.write(bytes);
      }
      return save_userid;
    } catch (final Exception ex) {
    }
    // If writing the file fails after an id was generated, that id is still returned but not
    // stored, so the next call creates a different one.
    return save_userid;
  }

  /**
   * Retrieves the saved user identifier from shared preferences.
   *
   * @param context the context used to access shared preferences
   * @return the saved user identifier, or an empty string if none is stored or an error occurs
   */
  public static String getSavedUserId(final Context context) {
    try {
      final SharedPreferences sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      if (sharedPref.contains(USER_ID_KEY)) {
        return sharedPref.getString(USER_ID_KEY, "");
      }
    } catch (final Exception e) {
    }
    return "";
  }
  public static String getNativeLibraryDir(final Context context) {
    try {
      return context.getApplicationInfo().nativeLibraryDir;
    } catch (final Exception e) {
    }
    return "";
  }

  /**
   * Reads the entire content of the device's stored ID file and returns it as a single string.
   *
   * @param context the application context used to open the file input stream
   * @return the file contents as a string, or an empty string if the file cannot be read
   */
  private static String readIdFile(final Context context) {
    final StringBuilder strBuilder = new StringBuilder();
    try {
      final FileInputStream inputStream = context.openFileInput(ID_FILE_NAME);
      final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
      final BufferedReader reader = new BufferedReader(inputStreamReader);
      String tempString;
      while ((tempString = reader.readLine()) != null) {
        // Lines are joined without separators, so any line breaks in the file are dropped.
        strBuilder.append(tempString);
      }
      reader.close();
      inputStreamReader.close();
      inputStream.close();
    } catch (final Exception e) {
    }
    return strBuilder.toString();
  }
}
