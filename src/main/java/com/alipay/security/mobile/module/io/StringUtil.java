/*
 * Text checks: blank means null or nothing left after trim(). isValidText rejects null and any ISO
 * control character other than tab, line feed and carriage return, so a NUL character fails it.
 */
package com.alipay.security.mobile.module.io;

public final class StringUtil {
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * Readable text: no control characters other than tab and line breaks.
     */
    public static boolean isValidText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (Character.isISOControl(ch) && ch != '\t' && ch != '\n' && ch != '\r') {
                return false;
            }
        }
        return true;
    }
}
