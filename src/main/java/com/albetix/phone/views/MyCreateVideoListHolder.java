/*
 * Every answer goes through show, whether it comes from the network or is broadcast by the preview
 * screen. show replaces or extends mList, the list the adapter was built with, and only then sets
 * mPage to the page it just showed. The first load and a refresh fetch page 1, and load-more
 * fetches mPage + 1. mManageMode is read on each tap to choose between deleting and previewing.
 * The broadcast id built from mType ties a preview opened here back to this holder.
 */
package com.albetix.phone.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.adapter.WorkListAdapter;
import com.albetix.phone.bean.MyCreateVideoBean;
import com.albetix.phone.bean.ReviewStatusCountsBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.databinding.ViewWorkBinding;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One review status of "my creations" ("1" published, "0" under review, "2" rejected): the
 * creator's videos of that status, refreshed by a pull and loaded page by page. A tap swipes through
 * them in the preview; in manage mode a tap deletes the video after a confirmation. Each page tells
 * the listener the creator's income and how many videos each status holds.
 */
public class MyCreateVideoListHolder extends AbsMainViewHolder {
    /**
     * The status string. It is sent with each request, is part of the broadcast id and is passed
     * to the listener.
     */
    private String mType;
    private ViewWorkBinding mBinding;
    private WorkListAdapter mAdapter;
    // Set in init(), which the base constructor runs before field initializers.
    private List<VideoBean> mList;
    private Map<Integer, SoftReference<View>> mImageViews;
    /**
     * Only show sets this, after a successful answer. A failed load-more therefore leaves it
     * unchanged, and the next pull asks for the same page again.
     */
    private int mPage = 1;
    private boolean mManageMode;
    private String mBroadcastId;
    private OnMyCreateVideoDataChangeListener mListener;

    public MyCreateVideoListHolder(Context context, MyViewPager parentView, String type) {
        super(context, parentView, type);
    }

    @Override
    public void processArguments(Object... args) {
        mType = (String) args[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_work;
    }

    @Override
    public void init() {
        // These must exist before the adapter is constructed with them a few lines below.
        mList = new ArrayList<>();
        mImageViews = new HashMap<>();
        mBinding = ViewWorkBinding.bind(mContentView);
        mBinding.rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new WorkListAdapter(mContext, mList, mImageViews);
        // The tapped bean is what gets deleted, and the tapped position is where the preview
        // opens.
        mAdapter.setOnItemClickListener((videoBean, videoBean2, position, viewHolder) -> {
            if (mManageMode) {
                delete(videoBean);
            } else {
                preview(position);
            }
        });
        mBinding.rvList.setAdapter(mAdapter);
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());
        // This asks for the page after the last one shown. Example: after pages 1 and 2, this
        // requests page 3.
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadPage(mPage + 1));
        // The preview loads the next pages itself and sends each answer here.
        mBroadcastId = "MyCreateVideoList" + mType;
        // The preview sends the JSON of each page it loaded. It is shown as mPage + 1, so with
        // pages 1 and 2 shown the answer is appended as page 3.
        BroadcastManager.getInstance(mContext).addAction(mBroadcastId, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                show(intent.getStringExtra("result"), mPage + 1);
            }
        });
    }

    @Override
    public void loadData() {
        loadPage(1);
    }

    public void onRefresh() {
        loadPage(1);
    }

    private void loadPage(int page) {
        HttpUtil.getCreateMyVideos(mType, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both spinners are stopped, because the request may have been started by either a
                // refresh or a load-more.
                mBinding.refreshLayout.finishRefresh();
                mBinding.refreshLayout.finishLoadMore();
                // A code other than 0 or an empty info shows the server's message and leaves the
                // list and mPage untouched.
                if (code == 0 && info.length > 0) {
                    show(info[0], page);
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                mBinding.refreshLayout.finishRefresh();
                mBinding.refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * A page of the list: page 1 replaces what is shown, later pages add to it.
     */
    private void show(String json, int page) {
        MyCreateVideoBean bean = new Gson().fromJson(json, MyCreateVideoBean.class);
        // Page 1 comes from the first load, a pull, or the reload after a delete. Clearing first
        // means a refresh never duplicates rows.
        if (page == 1) {
            mList.clear();
        }
        // A page without a video_list still counts. mPage moves, the empty view updates and the
        // listener is told.
        if (bean.getVideo_list() != null) {
            mList.addAll(bean.getVideo_list());
        }
        mPage = page;
        mAdapter.notifyDataSetChanged();
        mBinding.empty.getRoot().setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        if (mListener != null) {
            // Every page, first or later, reports the income and the per-status counts together
            // with this list's type.
            mListener.onDataChange(mType, bean.getIncome(), bean.getReview_status_counts());
        }
    }

    private void preview(int position) {
        Intent intent = new Intent(mContext, MyCreateVideoPreViewActivity.class);
        // The preview gets the whole list so far as JSON, the tapped position, and mPage and
        // mBroadcastId. Its later pages are then sent back here as mPage + 1.
        intent.putExtra("videos", JSON.toJSONString(mList));
        intent.putExtra("position", position);
        intent.putExtra("type", "myself");
        intent.putExtra("type_data", mType);
        intent.putExtra("page", mPage);
        intent.putExtra("Broadcast_id", mBroadcastId);
        mContext.startActivity(intent);
    }

    private void delete(VideoBean videoBean) {
        // The delete request only runs from the dialog's confirm callback. On success the list
        // reloads from page 1, which also refreshes the counts through show.
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.creator_delete_confirm), (dialog, content) ->
                HttpUtil.deleteMyVideo(videoBean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            onRefresh();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }));
    }

    /**
     * Switches between opening the videos and deleting them.
     */
    public void toggleManageMode() {
        // The mode is only read when an item is tapped, so the switch takes effect on the next tap
        // without redrawing.
        mManageMode = !mManageMode;
    }

    public void setOnMyCreateVideoDataChangeListener(OnMyCreateVideoDataChangeListener listener) {
        mListener = listener;
    }

    public interface OnMyCreateVideoDataChangeListener {
        /**
         * what is the list's status string, the same value as mType.
         */
        void onDataChange(String what, double income, ReviewStatusCountsBean bean);
    }
}
