/*
 * Shows a two-column grid of movie items taken from a list handed in through processArguments,
 * with no network request of its own. init builds the views, and a pull-down refresh resets the
 * page to one and has loadData copy the held list into the adapter. Tapping a video cell posts a
 * LotteryCloseEvent, logs an analytics event and, half a second later, stores the tapped position
 * and this class's TAG in static fields of ActivityUtils. It then registers an exit shared-element
 * callback on the host activity and opens LongVideoActivity with the cover image as the shared
 * view. That callback finds the cover view again through the imageViews map, which is given to the
 * adapter when it is built.
 */
package com.albetix.phone.views;

import android.app.SharedElementCallback;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.adapter.LogVideoMultiItemQuickAdapter;
import com.albetix.phone.bean.MovieBean;
import com.albetix.phone.custom.ItemDecoration;
import com.albetix.phone.event.LotteryCloseEvent;
import com.albetix.phone.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class LongVideoViewRecommedHolder extends AbsMainChildViewHolder {
    private static final String TAG = "LongVideoViewRecommedHolder";

    private SmoothRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LogVideoMultiItemQuickAdapter adapter;

    /**
     * Page counter read by loadData: page one replaces the adapter's list, and any other page
     * appends to it.
     */
    private int mPage = 1;
    private List<MovieBean> data;
    /**
     * Soft references to views keyed by adapter position, so the views can still be reclaimed; the
     * exit callback looks up the tapped position here.
     */
    private Map<Integer, SoftReference<View>> imageViews;

    public LongVideoViewRecommedHolder(Context context, ViewGroup parentView, List<MovieBean> data) {
        super(context, parentView, data);
    }

    private void initView() {
        refreshLayout = (SmoothRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5, 5);
        recyclerView.addItemDecoration(itemDecoration);

        imageViews = new HashMap<>();
        // The adapter starts with no items and is filled by loadData; it receives imageViews, and
        // the exit callback later reads that map by position.
        adapter = new LogVideoMultiItemQuickAdapter(null, imageViews);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view,final int position) {
                // Only a tap on the loVideo child opens the detail screen; taps on other children
                // are ignored.
                if (view.getId() == R.id.loVideo) {
                    EventBus.getDefault().post(new LotteryCloseEvent());
                    MobclickAgent.onEvent(mContext,"longvideo_subvideo_detail_click", new HashMap() {{
                    }});

                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // These statics are set inside the delayed runnable, just before the
                            // activity starts, so the exit callback sees the values for this tap;
                            // the TAG stops another holder's callback from mapping a view.
                            ActivityUtils.TransitionFromPositionLongVideo = position;
                            ActivityUtils.TransitionFromName = TAG;
                            setExitSharedElementCallback();
                            // The transition name must match the "imgTransition" key put into
                            // sharedElements in onMapSharedElements.
                            Pair<View, String> pair = Pair.create(view.findViewById(R.id.ivCover), "imgTransition");
                            LongVideoActivity.start(mContext,LongVideoViewRecommedHolder.this.adapter.getItem(position).getId(),pair);
                        }
                    },500);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setDisableLoadMore(false);
        // The footer is hidden and load-more is not performed, so only the pull-down refresh
        // reaches loadData from here.
        refreshLayout.getFooterView().getView().setVisibility(View.GONE);
        refreshLayout.setDisablePerformLoadMore(true);
        refreshLayout.setEnableOldTouchHandling(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadingMore() {

            }
        });

        // Types 1 and 2 fill both columns and type 0 fills one; for example, a type 1 row sits
        // alone on a line, and two type 0 cells that follow share the next line.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                MovieBean bean = adapter.getItem(position);
                if (bean.getItemType() == 1||bean.getItemType() == 2){
                    return 2;
                }
                if (bean.getItemType() == 0){
                    return 1;
                }
                return position;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_view_stub_holder_longvideochild;
    }

    @Override
    public void init() {
        super.init();
        initView();
    }

    @Override
    public void loadData() {
        ArrayList<MovieBean> moves = new ArrayList<>();
        // data stays null until processArguments receives a non-empty list. The copy gives the
        // adapter its own list rather than data itself.
        if (data != null) {
            moves.addAll(data);
        }

        // Page one replaces the adapter's list, ends the refresh animation and allows auto
        // load-more again.
        if (mPage == 1) {
            adapter.setNewData(moves);
            refreshLayout.refreshComplete();
            refreshLayout.setEnableAutoLoadMore(true);
        } else {
            if (!moves.isEmpty()) {
                adapter.addData(moves);
            } else {
                refreshLayout.setEnableAutoLoadMore(false);
            }
        }
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);

        // A null or empty list keeps the earlier data, so an empty argument never clears what is
        // shown.
        List<MovieBean> list = (List<MovieBean>) args[0];
        if (list != null && !list.isEmpty()) {
            this.data = list;
        }
    }

    /**
     * Replaces the activity's exit callback on each launch. During the transition it maps
     * "imgTransition" to the cover view at the stored position; it adds nothing if another holder
     * set the statics, the map has no entry, or the view has been reclaimed.
     */
    public void setExitSharedElementCallback(){
        ((AbsActivity)mContext).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (!TAG.equals(ActivityUtils.TransitionFromName)) return;
                if (imageViews == null) return;
                SoftReference<View> reference = imageViews.get(ActivityUtils.TransitionFromPositionLongVideo);
                if (reference == null) return;
                View view = reference.get();
                if (view == null) return;
                sharedElements.put("imgTransition", view);
            }
        });
    }
}
