package com.albetix.phone.utils;

/**
 * Bits of HTML for text shown with Html.fromHtml.
 */
public class CodeUtils {

    /**
     * The text in red.
     */
    public static String getRedStr(String text) {
        return "<font color=\"#ec4e4f\">" + text + "</font>";
    }
}
