// Stand-in for GSYVideoPlayer's CacheFactory (com.shuyu.gsyvideoplayer, not served): remembers the
// cache kind the app chose.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> sCacheManager;

    public static void setCacheManager(Class<?> cacheManager) {
        sCacheManager = cacheManager;
    }
}
