// Stand-in for GSYVideoPlayer's proxy cache (com.shuyu.gsyvideoplayer, not served): the cache kind
// the app chooses; this plain stand-in caches nothing.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

public class ProxyCacheManager {
    private static final ProxyCacheManager sInstance = new ProxyCacheManager();

    public static ProxyCacheManager instance() {
        return sInstance;
    }

    /** Nothing is cached. */
    public boolean isCached(String url, Context context) {
        return false;
    }
}
