package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.activity.ClEpisodeDialog;
import com.albetix.phone.adapter.SkitRoomScrollAdapter;
import com.albetix.phone.bean.SkitSlideUpEvent;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.event.SkitNmcPlayItemClickEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One skit's page in a pager of skits: its episodes, paged up and down (SkitRoomScrollAdapter,
 * one SkitNmcPlayViewHolder each), starting at the episode the page was opened with. While the
 * page is shown, the episode list (ClEpisodeDialog) opens from an episode and a pick there jumps
 * to that episode.
 */
public class SkitNmcPlayPageViewHolder extends VideoRoomPlayViewHolder {
    /**
     * Whether the episodes may be paged now; the episode pager switches it with the outer pager's
     * flag at the first and last episode.
     */
    public static boolean scorllable = true;

    private RecyclerView mRecyclerView;
    private SkitRoomScrollAdapter mAdapter;
    private VideoBean mVideoBean;
    private ArrayList<VideoBean> mEpisodes;
    private boolean mShown;

    public SkitNmcPlayPageViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_skit_page;
    }

    @Override
    public void init() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return scorllable;
            }
        });
    }

    /**
     * Loads the skit's episodes and pages them from the given one.
     */
    @Override
    public void prePlayVideo(VideoBean videoBean, int position, float percent, boolean preLoad) {
        mVideoBean = videoBean;
        // a search row (ListUtils.toSkitVideoBean) names the series by its id alone
        if (TextUtils.isEmpty(videoBean.getSkit_id())) {
            videoBean.setSkit_id(videoBean.getId());
        }
        HttpUtil.getSkitEpisodes(videoBean.getSkit_id(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0 || mRecyclerView == null) {
                    return;
                }
                mEpisodes = new ArrayList<>(JSON.parseArray(JSON.parseObject(info[0]).getString("list"), VideoBean.class));
                int index = 0;
                for (int i = 0; i < mEpisodes.size(); i++) {
                    if (mEpisodes.get(i).getId().equals(mVideoBean.getId())) {
                        index = i;
                    }
                }
                if (mAdapter != null) {
                    mAdapter.releaseMemory();
                }
                mAdapter = new SkitRoomScrollAdapter(mContext, mRecyclerView, mEpisodes, index);
                mAdapter.setActionListener(new SkitRoomScrollAdapter.ActionListener() {
                    @Override
                    public void onPageSelected(VideoBean videoBean, ViewGroup container, boolean selected, int position, VideoRoomPlayViewHolder holder) {
                        // the episode that settles on screen plays while this skit's page is shown
                        if (mShown && holder != null) {
                            holder.play();
                        }
                    }

                    @Override
                    public void onPageOutWindow(String vid) {
                    }
                });
                // a new adapter brings its own snap helper
                mRecyclerView.setOnFlingListener(null);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public void play() {
        mShown = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mAdapter != null) {
            mAdapter.playVideo();
        }
    }

    @Override
    public void pausePlay() {
        // Still shown and subscribed: a pick in the episode list, which pauses this screen,
        // reaches the page, and its screen's resume plays on.
        if (mAdapter != null) {
            mAdapter.pauseVideo();
        }
    }

    @Override
    public void resumePlay() {
        if (mAdapter != null && mShown) {
            mAdapter.resumVideo();
        }
    }

    @Override
    public void release() {
        mShown = false;
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            mAdapter.releaseMemory();
        }
    }

    @Override
    public void setEpisodesList(List<VideoBean> list, VideoBean videoBean) {
    }

    @Override
    public void cachePlayVideo() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideUp(SkitSlideUpEvent event) {
        if (mEpisodes == null || mAdapter == null || !event.getSkitId().equals(mVideoBean.getSkit_id())) {
            return;
        }
        Intent intent = new Intent(mContext, ClEpisodeDialog.class);
        intent.putExtra("data", mVideoBean);
        intent.putParcelableArrayListExtra("dataList", mEpisodes);
        intent.putExtra("index", mAdapter.getCurrentIndex());
        mContext.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodePicked(SkitNmcPlayItemClickEvent event) {
        if (mAdapter == null || event.getIndex() < 0 || event.getIndex() >= mEpisodes.size()) {
            return;
        }
        mAdapter.pauseVideo();
        mAdapter.isAutoScroll = true;
        mRecyclerView.scrollToPosition(event.getIndex());
    }
}
