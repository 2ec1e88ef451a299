package com.albetix.phone.adapter;

import com.albetix.phone.bean.VideoBean;

/**
 * Episodes of a series; a player that lists them hears which one is picked.
 */
public class EpisodeAdapter {

    public interface OnItemClickListener {
        void onItemClick(VideoBean data, int idx);
    }
}
