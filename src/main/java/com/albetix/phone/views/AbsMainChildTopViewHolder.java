package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.presenter.CheckLivePresenter;

/**
 * A lobby page of the live tab (live rooms, game lives): it opens a room through
 * CheckLivePresenter and listens to events only while its tab dispatches them.
 */
public abstract class AbsMainChildTopViewHolder extends AbsMainChildViewHolder {

    /**
     * A view that reloads the page's data itself; null: the page loads its own.
     */
    public interface RefreshView {
        void initData();
    }

    protected RefreshView mRefreshView;
    private CheckLivePresenter mCheckLivePresenter;

    public AbsMainChildTopViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void watchLive(LiveBean bean, String key, int pos, @Nullable Pair<View, String> pair) {
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        mCheckLivePresenter.watchLive(bean, key, pos, pair);
    }

    public void setNeedDispatch(boolean needDispatch) {
    }

    public void removeTopView() {
    }
}
