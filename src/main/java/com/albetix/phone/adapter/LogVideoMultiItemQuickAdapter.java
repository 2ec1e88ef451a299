/*
 * Binds MovieBean items to three layouts by item type through BaseMultiItemQuickAdapter: type 0 a
 * movie card, 1 a section header, 2 a large movie card. Clicks are registered as child clicks on
 * the header's more button and on each movie's video area, so the owner handles them through the
 * library's child click listener.
 */
package com.albetix.phone.adapter;

import android.view.View;

import com.albetix.phone.R;
import com.albetix.phone.bean.MovieBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.DateFormatUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * The long-video grid: section headers (with "more") and movies in one column or across the row.
 * Each movie's cover is kept in imageViews by position, for the shared-element transition.
 */
public class LogVideoMultiItemQuickAdapter extends BaseMultiItemQuickAdapter<MovieBean, BaseViewHolder> {
    private final Map<Integer, SoftReference<View>> imageViews;

    public LogVideoMultiItemQuickAdapter(List<MovieBean> data, Map<Integer, SoftReference<View>> imageViews) {
        super(data);
        this.imageViews = imageViews;
        addItemType(0, R.layout.item_longvideo_movie);
        addItemType(1, R.layout.item_longvideo_head);
        addItemType(2, R.layout.item_longvideo_movie_big);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        // Headers only get the title and the more button; the movie fields below are never bound
        // for them.
        if (item.getItemType() == 1) {
            helper.addOnClickListener(R.id.tvMore);
            return;
        }
        helper.addOnClickListener(R.id.loVideo);
        helper.setGone(R.id.tvVip, "1".equals(item.getIs_vip()));
        helper.setText(R.id.tvDuration, item.getVideo_duration() == null ? ""
                : DateFormatUtil.formatVideoTime(Long.parseLong(item.getVideo_duration())));
        View cover = helper.getView(R.id.ivCover);
        ImgLoader.displayMediaImg(item.getCover_path(), (android.widget.ImageView) cover);
        // Stored under the holder's layout position at bind time.
        imageViews.put(helper.getLayoutPosition(), new SoftReference<>(cover));
    }
}
