/*
 * Shows videos from followed creators in a paged pull-to-refresh list and supplies the shared view
 * for exit transitions. init wires the views, margins, adapter and click listener. The first page
 * is requested once, from either loadData() or setShowed(true). Pull-down reloads page 1 and
 * pull-up requests the next page. Each response replaces or extends mList, updates the empty label
 * and finishes the refresh or load-more. A failed later page rolls mPage back. The static
 * imageViews map and the position fields set by FollowItemClickListener are read by the exit
 * callback.
 */
package com.albetix.phone.views;

import android.app.SharedElementCallback;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.adapter.FollowListAdapter;
import com.albetix.phone.bean.FollowBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ActivityUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowViewHolder extends AbsMainChildViewHolder {
    private TextView empty;
    public RecyclerView rvList;
    /**
     * This map is static, so it is shared by all instances. Keys are tagPosition*10000+position.
     * The values are SoftReferences, so a view can be reclaimed, and a cleared reference just
     * yields no shared element.
     */
    public static final Map<Integer, SoftReference<View>> imageViews = new HashMap<>();
    public static int mTagPosition;
    SmartRefreshLayout refreshLayout;
    private ClassicsHeader headerView;
    private FollowListAdapter adapter;
    public List<FollowBean> mList;
    /**
     * The page counter starts at 1. It is incremented before a load-more request and decremented
     * again if that page fails.
     */
    private int mPage = 1;
    /**
     * This flag guards the first load, so loadData() and setShowed(true) together start only one
     * first-page request.
     */
    private boolean firstLoadData;
    public static final String TAG = "FollowViewHolder";


    public FollowViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_follow_work;
    }

    @Override
    public void init() {
        super.init();
        empty = (TextView) findViewById(R.id.empty);
        rvList = findViewById(R.id.rvList);
        headerView = findViewById(R.id.header);
        // A span count of 1 lays the items out as a single column.
        GridLayoutManager followlayoutManager = new GridLayoutManager(mContext, 1);
        rvList.setLayoutManager(followlayoutManager);
        //下拉刷新的布局文件
        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mPage advances before the request. The failure handlers undo this only while
                // mPage still equals the requested page.
                mPage++;
                loadData(mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                FollowViewHolder.this.onRefresh();
            }
        });
        // The cast assumes margin layout params. Each margin is the status bar height plus a dp
        // value. For example, a 24px status bar at density 3 gives a top margin of 24+255=279px
        // and a bottom margin of 24+150=174px.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
        lp.topMargin = ScreenUtil.getStatusHeight(mContext) + ScreenUtil.dip2px(mContext, 85);
        lp.bottomMargin =ScreenUtil.getStatusHeight(mContext) + ScreenUtil.dip2px(mContext, 50);
        refreshLayout.setLayoutParams(lp);
        mList = new ArrayList<>();
        // The adapter is given mList, and the response handler below edits mList and then calls
        // notify.
        adapter = new FollowListAdapter(mContext, mList, imageViews);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new FollowItemClickListener(this));
    }


    @Override
    public void loadData() {
        super.loadData();
        // The wait dialog shown here is dismissed by both the success and error callbacks.
        if ((mList == null || mList.size() < 1) && !firstLoadData) {
            mPage = 1;
            WaitDialog.show("");
            loadData(mPage);
            firstLoadData = true;
        }
    }


    /**
     * The callbacks capture the requested page, while mPage may have moved on by the time the
     * response arrives.
     */
    public void loadData(int page) {
        HttpUtil.getFollowedHomeVideos(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                WaitDialog.dismiss();
                if (code == 0) {
                    List<FollowBean> list = new ArrayList<>();
                    // A first-page response replaces the list, so old items stay visible until
                    // fresh data arrives.
                    if(page == 1){
                        mList.clear();
                    }
                    for (int i = 0; i < info.length; i++) {
                        FollowBean bean = JSON.parseObject(info[i], FollowBean.class);
                        list.add(bean);
                    }
                    // The size before appending is where the insert starts. For example, 20
                    // existing items plus 10 new ones notifies 10 items from index 20.
                    int listSize = mList.size();
                    mList.addAll(list);
                    //重新设置列表数据
                    if (mList.size() > 0) {
                        empty.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                    // This branch tests mPage, not the captured page. At 1 it redraws everything
                    // and ends the refresh; otherwise it notifies only the inserted range and ends
                    // the load-more.
                    if (mPage == 1) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh(true);
                    } else {
                        if (list.size() > 0) {
                            adapter.notifyItemRangeInserted(listSize, list.size());
                        }
                        refreshLayout.finishLoadMore(true);
                    }
                    // A page with fewer than 10 items is treated as the last one, so further
                    // load-more is disabled. For example, a page of 7 items sets no-more-data.
                    if (list.isEmpty() || list.size() < 10) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // On a non-zero code the refresh or load-more is finished as failed.
                    if (mList.size() > 0) {
                        empty.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    // Rolling back means the next pull-up asks for the same page again. For
                    // example, if page 3 fails, mPage returns to 2 and the next request is for 3.
                    if (page > 1 && mPage == page) {
                        mPage--;
                    }
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                // Unlike a non-zero code, an error leaves the empty label and the toast untouched.
                super.onError();
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if (page > 1 && mPage == page) {
                    mPage--;
                }
                WaitDialog.dismiss();
            }

        });
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // Only mPage is reset here; mList is cleared when the page-1 response arrives.
        mPage = 1;
        loadData(mPage);
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
    }


    /**
     * Registers a callback on the hosting activity. When it maps shared elements for the exit, it
     * takes the view stored under the combined key and registers it as "imgTransition". It adds
     * nothing if the key is absent or the view has been reclaimed.
     */
    public void setExitSharedElementCallback() {
        ((AbsActivity) mContext).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (!ActivityUtils.TransitionFromName.equals("FollowViewHolder")) {
                    return;
                }
                if (imageViews == null) return;
                // Keys in imageViews combine a tag position and an item position; the click
                // listener stores that combined key.
                int trueIndex = ActivityUtils.TransitionFromPositionShortVideo;
                if (!imageViews.containsKey(trueIndex))
                    return;
                SoftReference<View> reference = imageViews.get(trueIndex);
                if (reference == null) return;
                View mSharedElement = reference.get();
                if (mSharedElement != null) {
                    sharedElements.put("imgTransition", mSharedElement);
                }
            }
        });
    }


    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        if (showed) {
            // This uses the same first-load guard as loadData(), but no wait dialog is shown.
            if ((mList == null || mList.size() < 1) && !firstLoadData) {
                mPage = 1;
                if (mContext != null && mContext instanceof AbsActivity) {
                }
                loadData(mPage);
                firstLoadData = true;
            }
        }
    }
}
