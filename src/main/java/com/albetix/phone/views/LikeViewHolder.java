/*
 * Lists a user's liked videos, loading page 1 the first time the page is shown and the next page
 * when the list is scrolled to its end. load keeps mPage as the last page that returned videos,
 * and mLoading as a guard so scrolling starts no second request while one is pending. A tap opens
 * the player with the whole loaded list, the tapped position, the page reached and the user id.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.adapter.LikeListAdapter;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The videos the user liked (Video.getLikeList), two a row, paged as the list reaches its end; a
 * tap plays the video. Loads when first shown.
 */
public class LikeViewHolder extends AbsMainViewHolder {
    private List<VideoBean> mList;
    private LikeListAdapter mAdapter;
    private TextView tvEmpty;
    /**
     * The last page that returned at least one video; the next scroll load asks mPage + 1.
     */
    private int mPage = 1;
    /**
     * Set on the first setShowed(true) only, so showing the page again does not reload it.
     */
    private boolean mLoaded;
    private boolean mLoading;
    // The profile's user whose likes are listed; null lists the logged-in user's.
    private String mToUid;

    /**
     * The likes of the profile page's user.
     */
    public LikeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        mToUid = AnchorCenterViewHolder.user_id;
    }

    public LikeViewHolder(Context context, ViewGroup parentView, boolean showed) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_like_list;
    }

    @Override
    public void init() {
        // init runs inside the constructor, before field initializers.
        mList = new ArrayList<>();
        tvEmpty = findViewById(R.id.tvEmpty);
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new LikeListAdapter(mContext, mList, new HashMap<Integer, SoftReference<View>>());
        // The whole loaded list goes along as JSON text, together with the tapped position, the
        // page reached so far and uid().
        mAdapter.setOnItemClickListener((videoBean, video, position, viewHolder) -> mContext.startActivity(new Intent(mContext, MyCreateVideoPreViewActivity.class)
                .putExtra("videos", JSON.toJSONString(mList)).putExtra("position", position)
                .putExtra("type", "likelist").putExtra("page", mPage).putExtra("user_id", uid())));
        rvList.setAdapter(mAdapter);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 counts only downward scrolls, and canScrollVertically(1) being false
                // means the last row is reached; mLoading stops a second request while one is
                // running.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !mLoading) {
                    load(mPage + 1);
                }
            }
        });
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        if (showed && !mLoaded) {
            mLoaded = true;
            load(1);
        }
    }

    public void onRefresh() {
        load(1);
    }

    private String uid() {
        // Falls back to the logged-in user's id, and to an empty string when that id is null.
        return mToUid != null ? mToUid : AppConfig.getInstance().getUid() == null ? "" : AppConfig.getInstance().getUid();
    }

    private void load(int page) {
        mLoading = true;
        HttpUtil.getLikedVideos(uid(), page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                if (code != 0) {
                    return;
                }
                // Page 1 replaces the list, as after onRefresh; later pages append to it.
                if (page == 1) {
                    mList.clear();
                }
                // An empty page leaves mPage unchanged, so the next scroll to the end asks the
                // same page again. Example: with pages 1 and 2 loaded and page 3 empty, mPage
                // stays 2 and the next load asks 3 once more.
                if (info.length > 0) {
                    mPage = page;
                }
                for (String s : info) {
                    mList.add(JSON.parseObject(s, VideoBean.class));
                }
                mAdapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError() {
                super.onError();
                // Clears the guard so a later scroll can retry; mPage is left as it was.
                mLoading = false;
            }
        });
    }
}
