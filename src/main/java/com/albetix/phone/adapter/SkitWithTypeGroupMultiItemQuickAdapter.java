package com.albetix.phone.adapter;

import android.view.View;
import android.widget.ImageView;

import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.glide.ImgLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Skit cards (cover, title, episodes) in the given layout; each cover is kept in imageViews by
 * position, for the transition to the player and back.
 */
public class SkitWithTypeGroupMultiItemQuickAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    private final Map<Integer, SoftReference<View>> imageViews;

    public SkitWithTypeGroupMultiItemQuickAdapter(int layoutResId, Map<Integer, SoftReference<View>> imageViews) {
        super(layoutResId);
        this.imageViews = imageViews;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvEpisode, mContext.getString(R.string.skit_episodes, item.getCurrent_episodes(), item.getTotal_episodes()));
        ImageView cover = helper.getView(R.id.cover);
        ImgLoader.displayMediaImg(item.getCover(), cover);
        imageViews.put(helper.getLayoutPosition(), new SoftReference<>(cover));
    }
}
