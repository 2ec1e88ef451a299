package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

/**
 * Reads strings from the application's resources, in the language AppConfig switched them to.
 */
public class WordUtil {

    public static String getString(int res, Object... args) {
        if (args.length == 0) {
            return MyApplicationAssistant.sInstance.getResources().getString(res);
        }
        return MyApplicationAssistant.sInstance.getResources().getString(res, args);
    }
}
