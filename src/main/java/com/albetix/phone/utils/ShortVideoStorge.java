package com.albetix.phone.utils;

import com.albetix.phone.bean.VideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Short-video lists kept by key, so a feed opened again under the same key starts from them.
 */
public class ShortVideoStorge {
    private static final ShortVideoStorge sInstance = new ShortVideoStorge();
    private final Map<String, List<VideoBean>> mLists = new HashMap<>();

    public static ShortVideoStorge getInstance() {
        return sInstance;
    }

    /**
     * The list kept under the key, null when none is.
     */
    public List<VideoBean> get(String key) {
        return mLists.get(key);
    }
}
