package com.albetix.phone.utils;

import android.content.Context;

import com.albetix.phone.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Count-downs and day differences.
 */
public class TimeUtil {

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from an hour on; negative counts as 0.
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
    }

    /**
     * Calendar days from today to the day of the time (milliseconds): 0 today, -1 yesterday, 1
     * tomorrow.
     */
    public static int getDayDiff(long time) {
        return (int) Math.round((double) (startOfDay(time) - startOfDay(System.currentTimeMillis())) / (24L * 3600 * 1000));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * time: seconds since 1970 (a comment's create_time); "just now" under a minute, then minutes,
     * hours and days ago; the text as given when it is no number.
     */
    public static String getFormattedTime(Context context, String time) {
        long seconds;
        try {
            seconds = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return time == null ? "" : time;
        }
        long diff = Math.max(0, System.currentTimeMillis() / 1000 - seconds);
        if (diff < 60) {
            return context.getString(R.string.time_just_now);
        } else if (diff < 3600) {
            return context.getString(R.string.time_minutes_ago, diff / 60);
        } else if (diff < 86400) {
            return context.getString(R.string.time_hours_ago, diff / 3600);
        }
        return context.getString(R.string.time_days_ago, diff / 86400);
    }
}
