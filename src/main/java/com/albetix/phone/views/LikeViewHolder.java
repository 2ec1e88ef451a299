package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.AppConfig;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

/**
 * A tab of the videos a user liked: the profile's user, or (mine) the one logged in.
 */
public class LikeViewHolder extends WorkViewHolder {
    // Set through processArguments, before the field initializers would run: no initializer here.
    private boolean mMine;

    public LikeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public LikeViewHolder(Context context, ViewGroup parentView, boolean mine) {
        super(context, parentView, mine);
    }

    @Override
    public void processArguments(Object... args) {
        mMine = (boolean) args[0];
    }

    @Override
    protected String getToUid() {
        return mMine ? AppConfig.getInstance().getUid() : super.getToUid();
    }

    @Override
    protected void request(HttpCallback callback) {
        HttpUtil.getLikedVideos(getToUid(), 1, callback);
    }
}
