/*
 * Opens the live audience screen while ignoring repeat taps: watchLive sets isEnted, forwards to
 * LiveAudienceActivity and posts a runnable that clears the flag one second later. release must be
 * the last call, since it nulls the handler that watchLive posts to.
 */
package com.albetix.phone.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.LiveBean;

import java.util.Set;
import java.util.TreeSet;

public class CheckLivePresenter {

    private Handler handler = new Handler();
    /**
     * Posted one second after each forward; until it runs, watchLive returns early.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isEnted = false;
        }
    };
    private LiveBean mLiveBean;
    private Context mContext;
    private String mKey;
    private int mPosition;
    private boolean isEnted = false;
    private Set<String> mPreLiveChat = new TreeSet<>();

    public CheckLivePresenter(Context context) {
        mContext = context;
    }

    public void release() {
        // Dropping the pending reset leaves isEnted true if release runs within that second.
        handler.removeCallbacks(runnable);
        handler = null;
    }

    /**
     * 跳转直播页面，一秒内的重复调用会被忽略
     */
    public void watchLive(final LiveBean liveBean, String key, int position, @Nullable Pair<View, String> sharedElement) {
        if (isEnted) {
            return;
        }
        isEnted = true;
        this.mLiveBean = liveBean;
        this.mKey = key;
        this.mPosition = position;
        // The fields are overwritten before this check, so a null bean still replaces the stored
        // ones, but no delay is posted.
        if (liveBean == null) {
            isEnted = false;
            return;
        }

        if (sharedElement != null) {
            LiveAudienceActivity.forward(mContext, liveBean, key, position, sharedElement);
        } else {
            LiveAudienceActivity.forward(mContext, liveBean, key, position);
        }
        handler.postDelayed(runnable, 1000);


    }


}
