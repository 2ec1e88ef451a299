// Replaces GSYVideoPlayer's OrientationUtils: turns the player's activity to landscape and back.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private boolean mEnable = true;
    private int mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /** 1 while turned to landscape, 0 in portrait. */
    public int getIsLand() {
        return mIsLand;
    }

    /** Toggles between landscape and portrait. */
    public void resolveByClick() {
        if (!mEnable && mIsLand == 0) {
            return;
        }
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            backToProtVideo();
        }
    }

    public void backToProtVideo() {
        if (mIsLand > 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    /** Stops following the player: later resolveByClick calls only turn back to portrait. */
    public void releaseListener() {
        mEnable = false;
    }
}
