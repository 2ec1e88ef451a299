package com.albetix.phone.utils;

import android.content.Context;

import com.albetix.phone.R;

/**
 * How long ago something happened, for comments.
 */
public class TimeUtil {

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
