// Stand-in for GSYVideoPlayer's proxy cache (com.shuyu.gsyvideoplayer, not served): the cache kind
// the app chooses; this plain stand-in caches nothing.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
