/*
 * Debounces clicks across the whole app: isFastClick returns true when called within 2000 ms of
 * the previous call, and every call, fast or not, restarts the timer.
 */
package com.albetix.phone.utils;

public class OnTouchUtil {

    private static final int FAST_CLICK_DELAY_TIME = 2000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = (currentTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return isFastClick;
    }
}
