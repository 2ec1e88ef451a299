// Stand-in for OkGo's in-memory cookie store (com.lzy.okgo, not served): cookies per host,
// replaced by name, dropped when expired.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    private final Map<String, List<Cookie>> mCookies = new HashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> list = loadCookie(url);
        for (Cookie cookie : cookies) {
            list.removeIf(c -> c.name().equals(cookie.name()));
            list.add(cookie);
        }
        mCookies.put(url.host(), list);
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        List<Cookie> stored = mCookies.get(url.host());
        if (stored != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : stored) {
                if (cookie.expiresAt() > now) {
                    list.add(cookie);
                }
            }
        }
        return list;
    }
}
