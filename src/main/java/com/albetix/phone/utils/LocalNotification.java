/*
 * Posts local notifications on a single high-importance channel and pushes an app icon badge count
 * through ShortcutBadger. The constructor registers the channel, so every notification built later
 * can use CHANNEL_ID. showNotification builds a heads-up notification whose tap and full-screen
 * intents broadcast to NotificationReceiver with a scheme extra, then reapplies the badge.
 * badgeCount is changed only by setBadgeCount and clearAllNotifications; showing a notification
 * applies the current count without raising it. Exceptions in channel creation and posting are
 * caught and dropped.
 */
package com.albetix.phone.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.albetix.phone.R;

import me.leolin.shortcutbadger.ShortcutBadger;

public class LocalNotification {
    /**
     * Used both when creating the channel and in every builder; on Android O and later a
     * notification whose channel was never created is not shown.
     */
    private static final String CHANNEL_ID = "001";
    private static final String CHANNEL_NAME = "TATA";
    private static final String CHANNEL_DESC = "TAT";
    private Context context;
    private int badgeCount = 0; // Initialize the badge count

    public LocalNotification(Context context) {
        this.context = context;
        createNotificationChannel();
    }

    /**
     * Channels exist only from Android O (API 26), so older versions skip this and rely on the
     * builder's priority and defaults instead.
     */
    private void createNotificationChannel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH; // Use IMPORTANCE_HIGH for heads-up notifications
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                channel.setDescription(CHANNEL_DESC);
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);

                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does not change badgeCount; it only reapplies the current value through updateBadgeCount.
     */
    private void incrementBadgeCount(Notification notification) {
        updateBadgeCount(notification);
    }

    /**
     * Launchers that ShortcutBadger supports get the count directly; otherwise the count rides on
     * the notification, so a null notification, as passed by clearAllNotifications, leaves the
     * badge unchanged there.
     */
    private void updateBadgeCount(Notification notification) {
        if (ShortcutBadger.isBadgeCounterSupported(context)) {
            ShortcutBadger.applyCount(context, badgeCount);
        } else {
            if (null!=notification){
                ShortcutBadger.applyNotification(context,notification,badgeCount);
            }
        }
    }

    /**
     * Cancels every notification this app has posted, resets the count to 0, and pushes 0 to
     * supported launchers.
     */
    public void clearAllNotifications() {
        NotificationManagerCompat.from(context).cancelAll();
        badgeCount = 0;
        updateBadgeCount(null);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Only stores the value; the badge shown changes on the next showNotification or
     * clearAllNotifications.
     */
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void showNotification(String title, String subtitle, String message, Bitmap imageUrl, String scheme) {
        try {
            Intent _resultIntent = new Intent(context, NotificationReceiver.class);
            _resultIntent.putExtra("scheme", scheme);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent, so
            // the newest scheme replaces the extra for notifications still on screen;
            // FLAG_IMMUTABLE satisfies the mutability flag Android 12 requires.
            PendingIntent _resultPendingIntent = PendingIntent.getBroadcast(context, 0, _resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder _nBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_notif)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH) // Set priority to HIGH for heads-up
                    .setDefaults(NotificationCompat.DEFAULT_ALL) // Use all default values for notification
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(_resultPendingIntent)
                    .setAutoCancel(true)
                    .setFullScreenIntent(_resultPendingIntent, true); // Show heads-up notification

            if (null != imageUrl) {
                _nBuilder.setLargeIcon(imageUrl);
            }

            NotificationManager _notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (_notificationManager != null) {
                // The id comes from the current time cast to int (its low 32 bits), so each call
                // usually posts a separate notification; two calls in the same millisecond share
                // an id and the later one replaces the earlier.
                _notificationManager.notify((int) System.currentTimeMillis(), _nBuilder.build());
            }

            // A second Notification is built from the same builder only to carry the badge count
            // on launchers that need it.
            incrementBadgeCount(_nBuilder.build());
        } catch (Exception e) {
        }
    }
}
