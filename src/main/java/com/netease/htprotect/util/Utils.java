/*
 * Holds private helpers: a byte-pattern search in two forms, and the same UUID and device-id
 * string checks that DeviceIds applies in its getters.
 */
package com.netease.htprotect.util;

import android.text.TextUtils;

public final class Utils {
    
    /**
     * Returns the first index at or after start where target occurs in array, or -1. It returns -1
     * at once for a null target or an empty array or target. A candidate i is compared only when i
     * + target.length < max.
     */
    private static int indexOf(byte[] array, byte[] target, int start) {
        int max = array.length;
        if (target == null || array.length == 0 || target.length == 0) {
            return -1;
        }

        if (max > array.length) {
            max = array.length;
        }

        for (int i = start; i < max; i++) {
            // 如果始第一个元素符合
            if (array[i] == target[0] && (i + target.length) < max) {
                int current = 1;
                while (current < target.length && array[i + current] == target[current]) {
                    current++;
                }
                // 如果符合的长度跟目标字节数组长度一样, 返回第一个元素位置
                if (current == target.length) {
                    return i;
                }
            }
        }
        return -1;
}

/**
 * Same search as the three-argument form, but the scan is bounded by max, which is clamped to
 * array.length. A null array also returns -1.
 */
private static int indexOf(byte[] array, byte[] target, int start, int max) {
    if (array != null && target != null && array.length != 0 && target.length != 0) {
        if (max > array.length) {
            max = array.length;
        }

        for (int i = start; i < max; i++) {
            // 如果始第一个元素符合
            if (array[i] == target[0] && (i + target.length) < max) {
                int current = 1;
                while (current < target.length && array[i + current] == target[current]) {
                    current++;
                }
                // 如果符合的长度跟目标字节数组长度一样, 返回第一个元素位置
                if (current == target.length) {
                    return i;
                }
            }
        }
        return -1;
    } else {
        return -1;
    }
}
    
    /**
     * True only for a 36-character string in hyphenated 8-4-4-4-12 hexadecimal form, in either
     * letter case.
     */
    private static boolean isUuid(String str) {
        if (TextUtils.isEmpty(str) || str.length() != 36) {
            return false;
        }
        return str.matches("^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$");
    }
    
    /**
     * True for a string of at least 16 characters that does not begin with "00000000". Null and
     * empty strings are false.
     */
    private static boolean isValidDeviceId(String str) {
        return !TextUtils.isEmpty(str) &&
               str.length() >= 16 &&
               !str.startsWith("00000000");
    }
}
