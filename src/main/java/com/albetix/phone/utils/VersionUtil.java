package com.albetix.phone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;

/**
 * The app's version, the check against the server's version and the update prompt.
 */
public class VersionUtil {

    private static PackageInfo packageInfo() {
        try {
            return MyApplicationAssistant.sInstance.getPackageManager()
                    .getPackageInfo(MyApplicationAssistant.sInstance.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The version name, e.g. "1.0".
     */
    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version code.
     */
    public static String getShortVersionStr() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * True when the server names no version or this one.
     */
    public static boolean isLatest(String version) {
        return TextUtils.isEmpty(version) || version.equals(getVersion());
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The update prompt: the new version's notes, and a button that opens the download link.
     */
    public static void showDialog(Context context, String updateDes, String downloadUrl) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.version_update)
                .setMessage(updateDes)
                .setCancelable(false)
                .setPositiveButton(R.string.version_update_now, (d, w) -> openUrl(context, downloadUrl))
                .show();
    }
}
