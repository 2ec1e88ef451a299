/*
 * Shows one top tab's short videos as a vertical feed with one item per page. init looks up the
 * views and calls createRecycleViewPage, which builds the snapping RecyclerView and its adapter
 * and wires pull-to-refresh and bottom-of-list paging. loadData picks the request by the tab's
 * tag_type, and dealData parses the returned JSON into listVideo. Refresh, paging and the
 * callbacks share mPage and isUploading: the paging check and onRefresh() skip while a load is
 * marked running, until a reply or a 5 s timeout clears it. On the hot tab, an EventBus event can
 * jump to a given video or insert it.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.adapter.ShortVideoRoomScrollAdapter;
import com.albetix.phone.bean.MainVideoEvent;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.bean.VideoMainRecommendBean;
import com.albetix.phone.custom.ViewPagerIndicator;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.ShortVideoStorge;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoViewHolder extends AbsMainChildViewHolder {
    private String TAG = "ShortVideoViewHolder";


    /**
     * Static, so it is shared by every instance. When false, the layout manager reports that it
     * cannot scroll vertically, which blocks swiping in all these feeds.
     */
    public static boolean scorllable = true;
    public RecyclerView rvList;
    public ShortVideoRoomScrollAdapter mRoomScrollAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Page number sent to the server, starting at 1. Page 1 means a fresh list, so dealData clears
     * listVideo and the caches.
     */
    private int mPage = 1;
    /**
     * True when the latest scroll event moved toward earlier items (dy < 0).
     */
    private boolean mIsReverseScroll = false;
    /**
     * Set while a request is in flight, so bottom-of-list scroll events do not request the next
     * page again. Cleared by each callback and by the 5 s fallback in loadData.
     */
    private boolean isUploading;
    private String mKey;
    /**
     * Passed to the adapter when it is created. The code edits this list in place and then calls
     * notifyDataSetChanged.
     */
    public List<VideoBean> listVideo;
    private ViewPagerIndicator mIndicator;
    private boolean isFirstShowVideo;
    /**
     * Last page index reported by onPageSelected. It is set to -1 after a refresh, so the next
     * selection, even of page 0, counts as new.
     */
    private int mPosition;
    //top_tab
    private TopNavTab tab;
    private ConstraintLayout layout_2;
    private TextView tvEmpty;

    public ShortVideoViewHolder(Context context, ViewGroup parentView, TopNavTab tab, String key, int position, ViewPagerIndicator indicator) {
        super(context, parentView, tab, key, position, indicator);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_short_video_play;
    }

    private void setLifecycleOwner() {

    }

    /**
     * 处理数据，停止刷新
     *
     * @param array
     */
    private void dealData(String[] array) {
        // Records whether items existed before this page. Below, this decides whether a refresh
        // must scroll back to the top.
        boolean isAddedData = listVideo.size() > 0;
        tvEmpty.setVisibility(View.GONE);
        //使用Set去重，处理同一屏的接口重叠数据
        Set<VideoBean> currentSet = new HashSet<>();
        if (!listVideo.isEmpty()) {
            // The set relies on VideoBean equals and hashCode. Seeding it with the current list
            // drops items that a later page repeats.
            currentSet = new HashSet<>(listVideo);
        }
        List<VideoBean> dataList = new ArrayList<>();
        if (mPage == 1) {
            listVideo.clear();
            // the old items are gone, so they must not filter out the new page
            currentSet.clear();
            //下拉刷新清理缓存位置、播放器机缓存，以确保不会发生房间倒灌
            clearCacheAll();
        }
        //TODO 优化去重效率
        VideoBean bean;
        // Example: the list holds A and B, and page 2 returns B, C, C. B fails add, the first C is
        // added, the second C fails, so only C is appended. Null parse results are skipped.
        for (int i = 0; i < array.length; i++) {
            bean = JSON.parseObject(array[i], VideoBean.class);
            if (bean != null && currentSet.add(bean)) {
                dataList.add(bean);
            }
        }

        listVideo.addAll(dataList);
        mRoomScrollAdapter.notifyDataSetChanged();
        // After a refresh of a non-empty list, jump back to the top. Setting mPosition to -1 makes
        // onPageSelected treat position 0 as new and play it.
        if (mPage == 1 && isAddedData) {
            mPosition = -1;
            rvList.scrollToPosition(0);
            mRoomScrollAdapter.setScorllPage(0);
        }

        refreshLayout.finishRefresh(true);
        if (array.length > 0) {
            layout_2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }

        // After 5 s the handler calls clearCache on the adapter. playVideo removes this pending
        // message, so it fires only if no play started in between.
        clearCacheHandler.sendEmptyMessageDelayed(0, 5000);
    }

    public void clearCache() {
        mRoomScrollAdapter.clearCache();
    }

    public void clearCacheAll() {
        mRoomScrollAdapter.clearCacheAll();
    }

    public void createRecycleViewPage() {
        rvList.setHasFixedSize(true);
        // Vertical list whose scrolling follows the static scorllable flag.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                if (scorllable) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        rvList.setLayoutManager(manager);
        listVideo = new ArrayList<>();
        // If ShortVideoStorge holds a list for this tab key, that list is reused instead of the
        // empty one.
        if (ShortVideoStorge.getInstance().get(mKey) != null) {
            listVideo = ShortVideoStorge.getInstance().get(mKey);
        }
        // PagerSnapHelper makes each fling settle on a single item, so the list pages like a
        // pager.
        new PagerSnapHelper().attachToRecyclerView(rvList);
        mRoomScrollAdapter = new ShortVideoRoomScrollAdapter(mContext, rvList, listVideo,0,1);
        isFirstShowVideo = true;
        mRoomScrollAdapter.setActionListener(new ShortVideoRoomScrollAdapter.ActionListener() {
            @Override
            public void onPageSelected(VideoBean videoBean, ViewGroup viewGroup, boolean isFirstCall, int position, VideoRoomPlayViewHolder holder) {
                // The same index may be reported again. Playback restarts only when the index
                // changes, and only while this tab is shown.
                if (mPosition == position) {
                    return;
                }
                mPosition = position;
                if (mShowed) {
                    playVideo();
                }
            }

            @Override
            public void onPageOutWindow(String key) {
            }
        });
        rvList.setAdapter(mRoomScrollAdapter);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A downward scroll with no room left below means the last item is reached. The
                // isUploading check keeps the stream of scroll events from requesting the next
                // page twice.
                if (dy > 0 && !isUploading && !recyclerView.canScrollVertically(1)) {
                    isUploading = true;
                    mPage = mPage + 1;
                    loadData();
                }
                mIsReverseScroll = dy < 0;
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ClassicsHeader header = (ClassicsHeader) findViewById(R.id.header);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        refreshLayout.setHeaderInsetStart(150);
        refreshLayout.setHeaderHeightPx(50);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh restarts at page 1 without checking isUploading, unlike
                // onRefresh().
                isUploading = true;
                mPage = 1;

                loadData();
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPage = 1;
        ((AbsActivity) mContext).addLifeCycleListener( getLifeCycleListener());
        rvList = (RecyclerView) findViewById(R.id.rvList);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        layout_2 = (ConstraintLayout) findViewById(R.id.layout);
        // Only the follow and like tabs get their own empty text. Other tag types keep the text
        // from the layout.
        switch (tab.getTag_type()) {
            case "shortVideo_follow":
                tvEmpty.setText(WordUtil.getString(R.string.follow_empty));
                break;
            case "shortVideo_like":
                tvEmpty.setText(WordUtil.getString(R.string.like_empty));
                break;
        }
        // Runs after the view lookups because it uses rvList and findViewById.
        createRecycleViewPage();
        setLifecycleOwner();
    }

    @Override
    public void loadData() {
        // The no-argument form never autoplays. onRefresh and setShowed pass true so playback
        // starts once data arrives.
        loadData(false);
    }

    public void loadData(Boolean boolAutoPlay) {
        // Each known tag type maps to one endpoint. Any other tag sends no request, though the 5 s
        // reset below still runs.
        switch (tab.getTag_type()) {
            case "shortVideo_hot":
                HttpUtil.getHotVideos(mPage,  new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        isUploading = false;
                        // Only a successful, non-empty page is applied. An empty page leaves the
                        // list unchanged, and mPage is not rolled back.
                        if (code == 0 && info != null && info.length > 0) {
                            dealData(info);
                            // Only the hot tab acts on boolAutoPlay. The follow and like tabs
                            // never start playback after loading.
                            if (boolAutoPlay) {
                                playVideo();
                            }
                        }
                        refreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        isUploading = false;
                        refreshLayout.finishRefresh(false);
                        int size = listVideo != null ? listVideo.size() : 0;
                    }
                });
                break;
            case "shortVideo_follow":
                HttpUtil.getFollowedVideos(mPage,  new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            dealData(info);
                        }
                        refreshLayout.finishRefresh(true);
                        isUploading = false;
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        refreshLayout.finishRefresh(false);
                        isUploading = false;
                    }
                });
                break;
            case "shortVideo_like":
                // Falls back to an empty uid when AppConfig has none.
                String uid = "";
                if (AppConfig.getInstance().getUid() != null) {
                    uid = AppConfig.getInstance().getUid();
                }
                HttpUtil.getLikedVideos(uid, mPage, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            dealData(info);
                        }
                        refreshLayout.finishRefresh(true);
                        isUploading = false;
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        refreshLayout.finishRefresh(false);
                        isUploading = false;
                    }
                });
                break;
        }
        // Clears isUploading after 5 s even if no callback has returned, so bottom-of-list paging
        // cannot stay blocked.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                isUploading = false;
            }
        }, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainTabCurrentItem(final MainVideoEvent event) {
        // Only the hot tab reacts. The event must carry a short_video bean with a non-null id.
        if (!tab.getTag_type().equals("shortVideo_hot")) {
            return;
        }
        if (event.getBean() != null && event.getBean().getClassName().equals("short_video") && event.getBean().getId() != null) {

            // Marks the tab as shown, so the page-selected listener will play the target video.
            mShowed = true;
            // If the adapter's current item already has the event's id, nothing changes.
            if (mRoomScrollAdapter != null && mRoomScrollAdapter.mList != null && mRoomScrollAdapter.getCurrentIndex() >= 0 && mRoomScrollAdapter.mList.size() > mRoomScrollAdapter.getCurrentIndex()) {
                VideoBean bean2 = mRoomScrollAdapter.mList.get(mRoomScrollAdapter.getCurrentIndex());
                if (bean2.getId() != null && bean2.getId().equals(event.getBean().getId())) {
                    return;
                }
            }
            mRoomScrollAdapter.pauseVideo();
            mRoomScrollAdapter.pauseVideo();
            // If the id is already in the list: at the current index the video just resumes.
            // Otherwise the list scrolls there with isAutoScroll set, and the adapter is told the
            // new page.
            for (int i = 0; i < listVideo.size(); i++) {
                if (listVideo.get(i).getId() != null && listVideo.get(i).getId().equals(event.getBean().getId())) {
                    if (mRoomScrollAdapter.getCurrentIndex() == i) {
                        mRoomScrollAdapter.setScorllPage(i);
                        mRoomScrollAdapter.resumVideo();
                    } else {
                        mRoomScrollAdapter.isAutoScroll = true;
                        rvList.scrollToPosition(i);
                        mRoomScrollAdapter.setScorllPage(i);
                    }
                    return;
                }
            }

            // Otherwise the event's items are merged on the main thread. Walking backwards with
            // add(0) places them at the front in their original order. contains relies on
            // VideoBean equals.
            new Runnable() {
                @Override
                public void run() {
                    List<VideoMainRecommendBean> list = event.getList();
                    // Example: the event lists X and Y, and neither is present. With i=1, Y goes
                    // to index 0. With i=0, X goes to index 0. The result is X, Y, then the old
                    // items.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        VideoBean b = ListUtils.toVideoBean(list.get(i));
                        if (!listVideo.contains(b))
                            listVideo.add(0, b);
                    }
                    mRoomScrollAdapter.notifyDataSetChanged();
                    if (event.getBean() != null) {
                        final VideoBean b2 = ListUtils.toVideoBean(event.getBean());
                        // indexOf also uses equals, so it returns -1 if the converted bean is not
                        // in the list.
                        final int position = listVideo.indexOf(b2);

                        // In a later main-thread message, the old adapter's caches are cleared and
                        // it is detached. A new adapter over the same listVideo, opened at
                        // position, then replaces it.
                        rvList.post(new Runnable() {
                            @Override
                            public void run() {
                                mRoomScrollAdapter.clearCacheAll();
                                rvList.setAdapter(null);
                                mRoomScrollAdapter = null;
                                mRoomScrollAdapter = new ShortVideoRoomScrollAdapter(mContext, rvList, listVideo, position,1);
                                mRoomScrollAdapter.mFirstLoad = false;
                                mRoomScrollAdapter.setActionListener(new ShortVideoRoomScrollAdapter.ActionListener() {
                                    @Override
                                    public void onPageSelected(VideoBean videoBean, ViewGroup viewGroup, boolean isFirstCall, int position, VideoRoomPlayViewHolder holder) {
                                        // Unlike the first listener, this one has no same-position
                                        // guard, so every reported selection plays when the tab is
                                        // shown.
                                        mPosition = position;
                                        if (mShowed) {
                                            playVideo();
                                        }
                                    }

                                    @Override
                                    public void onPageOutWindow(String key) {
                                    }
                                });
                                rvList.setAdapter(mRoomScrollAdapter);
                                // Scrolls unless the adapter is already at position. Position 0
                                // with index -1 is also treated as already there, in which case
                                // setScorllPage only reports the page.
                                if (mRoomScrollAdapter.getCurrentIndex() != position && !(position == 0 && mRoomScrollAdapter.getCurrentIndex() == -1)) {
                                    mRoomScrollAdapter.isAutoScroll = true;
                                    rvList.scrollToPosition(position);
                                    mRoomScrollAdapter.setScorllPage(position);
                                } else {
                                    mRoomScrollAdapter.setScorllPage(position);
                                }
                            }
                        });
                    }

                }
            }.run();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRoomScrollAdapter != null) {
            // Page-change playback is paused here and resumed in onResume, following the host
            // lifecycle.
            mRoomScrollAdapter.pausePageChangePlay();
        }
    }

    public void onRefresh() {
        // Ignored while a load is running. Otherwise it reloads page 1 and, on the hot tab, plays
        // once data arrives.
        if (isUploading) {
            return;
        }
        isUploading = true;
        mPage = 1;
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRoomScrollAdapter != null) {
            mRoomScrollAdapter.resumePageChangePlay();
        }
    }

    public void pauseVideo() {
        if (mRoomScrollAdapter != null) {
            mRoomScrollAdapter.pauseVideo();
        }
    }

    public void playVideo() {
        // Cancels the clearCache message that dealData scheduled, so caches are not cleared while
        // playback starts.
        clearCacheHandler.removeCallbacksAndMessages(null);
        if (mRoomScrollAdapter != null) {
            mRoomScrollAdapter.playVideo();
        }
    }

    @Override
    public void processArguments(Object... args) {
        // The args are expected in the order tab, key, position, indicator. The indicator may be
        // null, but args[2] is unboxed to int, so it must be a non-null Integer.
        tab = (TopNavTab) args[0];
        mKey = (String) args[1];
        if (args[3] != null) {
            mIndicator = (ViewPagerIndicator) args[3];
        }
        mPosition = (int) args[2];
        super.processArguments(args);
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
        if (mRoomScrollAdapter != null) {
            mRoomScrollAdapter.pauseVideo();
        }
        // Pairs with the registration in init, so the holder gets no more events after it is
        // removed.
        EventBus.getDefault().unregister(this);
    }

    public void resumVideo() {
        // Resumes only when the adapter has at least one item.
        if (mRoomScrollAdapter != null && mRoomScrollAdapter.getItemCount() > 0) {
            mRoomScrollAdapter.resumVideo();
        }
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        if (showed) {
            // The first show of an empty feed loads with autoplay. mPage is not reset here, so the
            // current page number is requested.
            if (mRoomScrollAdapter != null && mRoomScrollAdapter.mList != null && mRoomScrollAdapter.mList.size() <= 0) {
                loadData(true);
            }
        }
    }

    /**
     * Bound to the main looper, so clearCache runs on the UI thread. Its only message in this
     * class comes from dealData.
     */
    private Handler clearCacheHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            clearCache();
        }
    };


}
