package com.albetix.phone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date and duration formatting.
 */
public class DateFormatUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") to milliseconds; 0 when it can't be parsed.
     */
    public static long dateToStamp(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return 0;
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on (callers pass seconds: durations, countdowns).
     */
    public static String formatVideoTime(long seconds) {
        long total = Math.max(seconds, 0);
        long h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }
}
