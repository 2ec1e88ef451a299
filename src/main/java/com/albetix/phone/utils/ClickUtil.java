package com.albetix.phone.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Click throttling and banner/link clicks.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * False for a click within 500 ms of the last accepted one.
     */
    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < MIN_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    /**
     * A banner's link: show_type "2" opens the system browser, any other type opens the link in
     * the app (web pages in the app's web screen, app schemes in the screen they name).
     */
    public static void clickCarouselAction(String url, String showType, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ("2".equals(showType)) {
            VersionUtil.openUrl(context, url);
        } else {
            ActivityUtils.startIntentFromScheme(context, 0, url, "");
        }
    }

    /**
     * The query parameters of a URL or scheme, e.g. "a?game=1&plat=x" gives {game=1, plat=x}.
     */
    public static Map<String, String> parseURL(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }
}
