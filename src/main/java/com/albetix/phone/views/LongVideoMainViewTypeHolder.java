/*
 * Shows one category's movies in a two-column grid, grouped by sub-category, with a full-width
 * title row before each group. processArguments stores the category id and its sub-category lists,
 * and init builds the list, the refresh layout and the empty-data view. loadData then flattens the
 * lists into adapter items. Tapping a title row's more button opens the list screen for that
 * sub-category. Tapping a movie opens the player with a shared-element transition from its cover.
 * For that transition, the click handler records the position and this holder's tag in
 * ActivityUtils, and the exit callback uses them to look up the cover view in the map shared with
 * the adapter.
 */
package com.albetix.phone.views;

import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.DpUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频主页面列表
 */
public class LongVideoMainViewTypeHolder extends AbsMainChildViewHolder {
    private static final String TAG = "LongVideoMainViewTypeHolder";
    private SmoothRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LogVideoMultiItemQuickAdapter adapter;

    /**
     * 当前页码
     */
    private int mPage = 1;
    private String cateId;
    private List<SubCateMoviesBean> data;
    /**
     * 数据为空布局
     */
    private View noDataView;
    /**
     * Keyed by adapter position, and handed to the adapter. The exit callback reads it by the
     * clicked position, and a cleared soft reference makes that lookup give up.
     */
    private Map<Integer, SoftReference<View>> imageViews;

    public LongVideoMainViewTypeHolder(Context context, ViewGroup parentView, String cateId, List<SubCateMoviesBean> data) {
        super(context, parentView, cateId, data);
    }

    private void initView() {
        refreshLayout = (SmoothRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Every touch on the list sends the broadcast that collapses the expanded category grid in
        // LongVideoViewPagerHolder. Returning false leaves scrolling and clicks to the
        // RecyclerView.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               BroadcastManager.getInstance(mContext).sendBroadcast(LongVideoViewPagerHolder.LongVideoHidenTopMenue);

                return false;
            }
        });
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 5, 5);
        recyclerView.addItemDecoration(itemDecoration);
        imageViews = new HashMap<>();
        adapter = new LogVideoMultiItemQuickAdapter(null,imageViews);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The item comes from this holder's adapter field, not the callback parameter.
                MovieBean item = (MovieBean) LongVideoMainViewTypeHolder.this.adapter.getItem(position);
              // Only title rows carry the more button. Their name, subCateId and cateId were set
              // in loadData, so the TopCateBean describes that sub-category.
              if(viewId==R.id.tvMore){
                  Intent intent = new Intent(mContext, LongVideoListActivity.class);
                  TopCateBean topCateBean = new TopCateBean();
                  topCateBean.setName(item.getTitle());
                  topCateBean.setSubCateId(item.getSubCateId());
                  topCateBean.setId(item.getCateId());
                  intent.putExtra("data",topCateBean);
                  mContext.startActivity(intent);
              }else  if(viewId==R.id.loVideo){
                  //关闭彩票
                  EventBus.getDefault().post(new LotteryCloseEvent());

                  // The cover is looked up inside the clicked item view, so it is this item's
                  // image.
                  View imgTransition = view.findViewById(R.id.ivCover);
                  // The start runs 500 ms after the close event is posted. The view and position
                  // are captured for that later run.
                  imgTransition.postDelayed(new Runnable() {
                      @Override
                      public void run() {


                          // These static fields must be set before the activity starts, because
                          // the exit callback reads them when the transition maps its shared
                          // elements.
                          ActivityUtils.TransitionFromPositionLongVideo = position;
                          // TAG's text equals the name checked in onMapSharedElements, which is
                          // how the callback knows the transition began here.
                          ActivityUtils.TransitionFromName = TAG;
                          setExitSharedElementCallback();
                          final Pair<View, String> await = Pair.create(imgTransition, "imgTransition");

                          LongVideoActivity.start(mContext, LongVideoMainViewTypeHolder.this.adapter.getItem(position).getId(), await);
                      }
                  }, 500);

              }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setDisableLoadMore(false);
        // The footer is hidden and performing load-more is disabled, and onLoadingMore is empty,
        // so only pull-to-refresh reloads the list.
        refreshLayout.getFooterView().getView().setVisibility(View.GONE);
        refreshLayout.setDisablePerformLoadMore(true);
        refreshLayout.setEnableOldTouchHandling(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // A refresh resets the page to 1 and rebuilds the items from the same in-memory
                // lists; there is no fetch here.
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadingMore() {

            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        // Title rows (type 1) and the first movie of each group (type 2) span both columns, and
        // other movies (type 0) take one. For example, title, first, m2, m3 fill rows as [title],
        // [first], [m2 | m3].
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MovieBean desListBean = adapter.getItem(position);
                // 标题(1)和首个影片(2)占满一行，普通影片(0)占半行
                if (desListBean.getItemType() == 1) {
                    return 2;
                } else if (desListBean.getItemType() == 2) {
                    return 2;
                } else if (desListBean.getItemType() == 0) {
                    return 1;
                }
                return position;
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Inflated without a parent and added on top of the content view, centred with a 100 dp
        // top margin. The cast needs the content view to be a ViewGroup.
        noDataView = LayoutInflater.from(mContext).inflate(R.layout.view_no_data_sys_msg, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DpUtil.dp2px(100);
        ((ViewGroup) getContentView()).addView(noDataView, params);
        noDataView.setVisibility(View.GONE);
    }

    private void showNoData(boolean show) {
        // The null check covers calls that come before initView has created the view.
        if (noDataView != null) {
            noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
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
    public void processArguments(Object... args) {
        super.processArguments(args);
        // The argument order matches the constructor: category id first, then the sub-category
        // lists.
        cateId = (String) args[0];
        data = (List<SubCateMoviesBean>) args[1];
    }

    @Override
    public void loadData() {
        // For example, sub-category A with movies [m1, m2] and B with null movies give [title A,
        // m1 as type 2, m2, title B]. An empty data list gives no items and shows the empty-data
        // view.
        ArrayList<MovieBean> movieBeans = new ArrayList<>();
        for (SubCateMoviesBean item : data) {
            MovieBean itemTitle = new MovieBean();
            itemTitle.setCateId(cateId);
            itemTitle.setSubCateId(item.getSubCate().getId());
            itemTitle.setTitle(item.getSubCate().getName());
            itemTitle.setItemType(1);
            movieBeans.add(itemTitle);
            if (item.getMovies() != null) {
                if (!item.getMovies().isEmpty()) {
                    // setItemType(2) changes the bean inside data itself, so the mark is still
                    // there on later reloads.
                    item.getMovies().get(0).setItemType(2);
                }
                movieBeans.addAll(item.getMovies());
            }
        }
        if (mPage == 1) {
            // On page 1 the list is replaced, not appended, and the refresh spinner is closed.
            adapter.setNewData(movieBeans);
            refreshLayout.refreshComplete();
            refreshLayout.setEnableAutoLoadMore(true);
            showNoData(movieBeans.isEmpty());
        } else {
            if (!movieBeans.isEmpty()) {
                adapter.addData(movieBeans);
            } else {
                // An empty later page turns auto load-more off.
                refreshLayout.setEnableAutoLoadMore(false);
            }
        }
    }

    /**
     * Registered on the host activity, so mContext must be an AbsActivity. The callback does
     * nothing unless the last recorded transition came from this holder.
     */
    public void setExitSharedElementCallback() {
        ((AbsActivity) mContext).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                // The ActivityUtils fields are static and shared, so this name check keeps a
                // transition started elsewhere from being remapped here.
                if ("LongVideoMainViewTypeHolder".equals(ActivityUtils.TransitionFromName)) {
                    if (imageViews == null) {
                        return;
                    }
                    // If the position has no entry or the view was reclaimed, the method returns
                    // and leaves the default mapping as it is.
                    SoftReference<View> imgReference = (SoftReference<View>) imageViews.get(ActivityUtils.TransitionFromPositionLongVideo);
                    if (imgReference == null) {
                        return;
                    }

                    View imgView = imgReference.get();
                    if (imgView == null) {
                        return;
                    }
                    sharedElements.put("imgTransition", imgView);
                }
            }
        });
    }


}
