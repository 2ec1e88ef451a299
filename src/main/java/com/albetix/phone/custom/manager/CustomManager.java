package com.albetix.phone.custom.manager;

import android.content.Context;
import android.view.View;

import com.albetix.phone.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One player manager per play tag, so that several players (a page's inline player, the next
 * page's preloaded one) each keep their own playback; customHlsKey is the key of an encrypted HLS
 * stream.
 */
public class CustomManager extends GSYVideoBaseManager {
    public static final int SMALL_ID = R.id.custom_small_id;
    public static final int FULLSCREEN_ID = R.id.custom_full_id;

    private static final Map<String, CustomManager> sCustomManagerMap = new HashMap<>();

    public byte[] customHlsKey;

    /**
     * The manager of the key, made on first use.
     */
    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sCustomManagerMap.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sCustomManagerMap.put(key, manager);
        }
        return manager;
    }

    /**
     * Ends the key's playback and forgets its manager.
     */
    public static synchronized void releaseAllVideos(String key, Object url) {
        CustomManager manager = sCustomManagerMap.remove(key);
        if (manager != null) {
            manager.releaseMediaPlayer();
        }
    }

    /**
     * Leaves full screen if the key's player shows it; false when it doesn't.
     */
    public static boolean backFromWindowFull(Context context, String key) {
        CustomManager manager = sCustomManagerMap.get(key);
        GSYMediaPlayerListener listener = manager == null ? null : manager.listener();
        if (listener instanceof View && ((View) listener).getId() == FULLSCREEN_ID) {
            listener.onBackFullscreen();
            return true;
        }
        return false;
    }
}
