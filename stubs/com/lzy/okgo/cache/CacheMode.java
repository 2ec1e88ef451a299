// Stand-in for OkGo's cache modes (com.lzy.okgo, not served); requests are never cached.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
