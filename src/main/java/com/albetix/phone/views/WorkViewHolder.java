/*
 * Shows a user's videos in a three-column grid and loads them from the server the first time the
 * page is shown. init builds the grid, its adapter and the click handler. setShowed then calls
 * onRefresh once, which fetches page 1 for AnchorCenterViewHolder.user_id and replaces the
 * adapter's data. A tap serializes the whole loaded list to JSON and opens the preview screen at
 * the tapped index.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A profile's tab of its user's videos, loaded when first shown; a tap plays them from that one.
 */
public class WorkViewHolder extends AbsMainViewHolder {
    private BaseQuickAdapter<VideoBean, BaseViewHolder> mAdapter;
    private View mEmpty;
    /**
     * Set before the request is sent, so a second setShowed(true) during loading, or after a
     * failed request, does not fetch again.
     */
    private boolean mLoaded;

    public WorkViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_user_videos;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mEmpty = findViewById(R.id.tv_empty);
        mAdapter = new BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.item_user_video) {
            @Override
            protected void convert(BaseViewHolder helper, VideoBean item) {
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_likes, StringUtil.formatLikeNumber(item.getLikes_count()));
                ImgLoader.display(item.getThumb(), (ImageView) helper.getView(R.id.iv_cover));
            }
        };
        // Passes the list as a JSON string plus the tapped index, so the preview screen can page
        // through the same videos, starting at the one tapped.
        mAdapter.setOnItemClickListener((adapter, view, position) -> mContext.startActivity(new Intent(mContext, MyCreateVideoPreViewActivity.class)
                .putExtra("videos", JSON.toJSONString(mAdapter.getData())).putExtra("position", position)
                .putExtra("type", "creator").putExtra("page", 1).putExtra("user_id", AnchorCenterViewHolder.user_id)));
        recyclerView.setAdapter(mAdapter);
    }

    public void onRefresh() {
        mLoaded = true;
        HttpUtil.getMyVideos(AnchorCenterViewHolder.user_id, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info array leaves the grid and the empty view as they
                // were.
                if (code == 0 && info.length > 0) {
                    List<VideoBean> list = JSON.parseArray(JSON.parseObject(info[0]).getString("video_list"), VideoBean.class);
                    mAdapter.setNewData(list);
                    // Shows the empty hint only when the server returned no videos.
                    mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        if (showed && !mLoaded) {
            onRefresh();
        }
    }
}
