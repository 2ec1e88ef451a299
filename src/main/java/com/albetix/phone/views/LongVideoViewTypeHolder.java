/*
 * Shows the movies of one top category in a paged two-column grid, fetched with
 * HttpUtil.getMoviesByCate using the category id, the sub-category id and the page number.
 * processArguments stores the TopCateBean before init, and initView wires a pull-down refresh that
 * resets the page to one and an adapter load-more that increments it; both lead to loadData, whose
 * callback replaces or appends the list. Without a sub-category, each response group becomes a
 * header row followed by its movies, the first of them drawn full width; with a sub-category, only
 * the movies are flattened into one list. Tapping a header's "more" opens LongVideoListActivity,
 * and tapping a video runs the same delayed shared-element launch through ActivityUtils statics
 * that LongVideoViewRecommedHolder uses.
 */
package com.albetix.phone.views;

import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.LongVideoListActivity;
import com.albetix.phone.adapter.LogVideoMultiItemQuickAdapter;
import com.albetix.phone.bean.MovieBean;
import com.albetix.phone.bean.SubCateMoviesBean;
import com.albetix.phone.bean.TopCateBean;
import com.albetix.phone.custom.ItemDecoration;
import com.albetix.phone.event.LotteryCloseEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.DpUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class LongVideoViewTypeHolder extends AbsMainChildViewHolder {
    private static final String TAG = "LongVideoViewTypeHolder";
    private SmoothRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LogVideoMultiItemQuickAdapter adapter;

    private int mPage = 1;
    private String subCateId;
    /**
     * loadData and the analytics call in the tap handler both read this, so processArguments must
     * run before either.
     */
    TopCateBean data;
    private Map<Integer, SoftReference<View>> imageViews;
    private View noDataView;
    /**
     * When true, loadData leaves out the header rows in grouped mode; it is changed only through
     * setHideHead.
     */
    private boolean hideHead;

    public LongVideoViewTypeHolder(Context context, ViewGroup parentView, TopCateBean data) {
        super(context, parentView,data);
    }

    private void initView() {
        refreshLayout = (SmoothRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Each touch on the list broadcasts a request to hide the top menu; returning false lets
        // the list still scroll and handle clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                BroadcastManager.getInstance(mContext).sendBroadcast((LongVideoViewPagerHolder.LongVideoHidenTopMenue));
                return false;
            }
        });

        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5, 5);
        recyclerView.addItemDecoration(itemDecoration);
        imageViews = new HashMap<>();
        adapter = new LogVideoMultiItemQuickAdapter(null, imageViews);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                int id = view.getId();
                // For a tvMore tap this item is a header row built in loadData, which carries the
                // title, sub-category id and category id copied below.
                MovieBean model = ((LogVideoMultiItemQuickAdapter) adapter).getItem(position);
                if (id == R.id.tvMore) {
                    Intent intent = new Intent(mContext, LongVideoListActivity.class);
                    TopCateBean topCateBean = new TopCateBean();
                    topCateBean.setName(model.getTitle());
                    topCateBean.setSubCateId(model.getSubCateId());
                    topCateBean.setId(model.getCateId());
                    intent.putExtra("data", topCateBean);
                    mContext.startActivity(intent);
                } else if (id == R.id.loVideo) {
                    EventBus.getDefault().post(new LotteryCloseEvent());
                    View imageView = view.findViewById(R.id.ivCover);
                    // The 500 ms delay runs before the analytics call and the launch; the event
                    // sends the category name under "type".
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MobclickAgent.onEvent(mContext,"home_subnav_longvideo_detail_click", new HashMap() {{
                                put("type", data.getName());

                            }});

                            // The statics are written just before the launch so the exit callback
                            // keyed on TAG maps this tap's cover view.
                            ActivityUtils.TransitionFromPositionLongVideo = position;
                            ActivityUtils.TransitionFromName = TAG;
                            setExitSharedElementCallback();
                            Pair<View, String> pair = Pair.create(imageView, "imgTransition");
                            LongVideoActivity.start(mContext,LongVideoViewTypeHolder.this.adapter.getItem(position).getId(),pair);
                        }
                    },500);
                }

            }
        });
        adapter.setEnableLoadMore(true);
        // Load-more stops any refresh indicator, moves to the next page and fetches it; the
        // failure path in loadData steps the page back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshLayout.refreshComplete();
                mPage++;
                loadData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.getFooterView().getView().setVisibility(View.GONE);
        // Paging is driven by the adapter's load-more; the refresh layout's footer is hidden and
        // its onLoadingMore does nothing.
        refreshLayout.setDisablePerformLoadMore(false);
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

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        // A null item or an unknown type falls back to the full width of two columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MovieBean bean = adapter.getItem(position);
                if (bean != null && (bean.getItemType() == 1 || bean.getItemType() == 2)) {
                    return 2;
                }

                if (bean != null && bean.getItemType() == 0) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);


        //无数据提示
        noDataView = LayoutInflater.from(mContext).inflate(R.layout.view_no_data_sys_msg,null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DpUtil.dp2px(100);
        ((ViewGroup) getContentView()).addView(noDataView, params);
        noDataView.setVisibility(View.GONE);
    }

    private void refreshAuto() {
        refreshLayout.autoRefresh();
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
        // The sub-category is read again on each load, so it follows the current data.
        subCateId = data.getSubCateId();
        HttpUtil.getMoviesByCate(data.getId(), subCateId, mPage, new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String[] info) {
               if (code == 0){
                   // Arrays.toString joins the strings as "[a, b]", which parseArray reads as a
                   // JSON array; for example, two object strings {..} and {..} become "[{..},
                   // {..}]", giving two beans.
                   List<SubCateMoviesBean> subCateMoviesBeans = JSON.parseArray(Arrays.toString(info),SubCateMoviesBean.class);

                   ArrayList<MovieBean> moves = new ArrayList<>();
                   // With a sub-category set, the groups' movies are joined into one flat list
                   // with no header rows.
                   if (!TextUtils.isEmpty(subCateId)){
                       for (SubCateMoviesBean bean:subCateMoviesBeans){
                           List<MovieBean> movies = bean.getMovies();
                           if (movies != null) {
                               moves.addAll(movies);
                           }
                       }
                   } else {
                       for (SubCateMoviesBean bean:subCateMoviesBeans){
                           if (!hideHead){
                               // A type 1 header spans both columns and holds the ids that the
                               // tvMore tap passes on.
                               MovieBean headMove = new MovieBean();
                               headMove.setCateId(data.getId());
                               headMove.setSubCateId(bean.getSubCate().getId());
                               headMove.setTitle(bean.getSubCate().getName());
                               headMove.setItemType(1);
                               moves.add(headMove);
                           }
                           // Marking the first movie as type 2 makes it full width; for example, a
                           // group with three movies gives header, movie one across the row, then
                           // movies two and three side by side.
                           if (bean.getMovies() != null && !bean.getMovies().isEmpty()){
                               bean.getMovies().get(0).setItemType(2);
                           }

                           List<MovieBean> movies = bean.getMovies();
                           if (movies != null) {
                               moves.addAll(movies);
                           }
                       }
                   }
                   // Both the refresh and load-more indicators stop before the new data is
                   // applied.
                   refreshLayout.refreshComplete();
                   adapter.loadMoreComplete();
                   if (mPage == 1) {
                       adapter.setNewData(moves);
                       // Load-more is switched on again with each fresh page one, after an earlier
                       // load-more end.
                       adapter.setEnableLoadMore(true);
                       showNoData(moves.isEmpty());
                   } else {
                       if (!moves.isEmpty()) {
                           adapter.addData(moves);
                       } else {
                           // An empty later page ends paging; the false argument keeps the end
                           // footer shown.
                           adapter.loadMoreEnd(false);
                       }
                   }
               }  else {
                   // A non-zero code shows the server message and leaves the list unchanged; the
                   // indicators stop, and a failed page is asked for again on the footer's tap.
                   ToastUtils.show(msg);
                   refreshLayout.refreshComplete();
                   adapter.loadMoreFail();
                   if (mPage > 1) {
                       mPage--;
                   }
               }
            }
        });
    }

    /**
     * Checks for null because a load result could arrive before initView has created the view.
     */
    private void showNoData(boolean isShow) {
        if (noDataView != null){
            noDataView.setVisibility(isShow ? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        // The first argument is cast directly with no null check; loadData depends on it.
        this.data = (TopCateBean) args[0];
    }

    /**
     * Does nothing while a refresh is already running; otherwise it scrolls to the top and, 100 ms
     * later, starts a refresh whose listener resets the page to one and reloads.
     */
    public void onRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            return;
        }
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() != null && recyclerView.getAdapter() != null) {
                recyclerView.scrollToPosition(0);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshAuto();
                    }
                }, 100);
            }
        }
    }

    /**
     * Takes effect on the next loadData; the current list is not rebuilt.
     */
    public void setHideHead(boolean hide) {
        this.hideHead = hide;
    }

    /**
     * Replaces the activity's exit callback on each launch, mapping "imgTransition" to the stored
     * position's cover view only when this holder's TAG is current and the view still exists.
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
