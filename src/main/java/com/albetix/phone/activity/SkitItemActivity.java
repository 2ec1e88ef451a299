/*
 * Opens a vertically paged short-video player from a list screen, using a shared-element
 * transition from the tapped thumbnail. forward() records the thumbnail size in static ScreenUtil
 * fields, keeps the caller's view holder in a static field, and packs the list and paging state
 * into the Intent. main() reads those extras back, sizes a cover image from the recorded aspect
 * ratio and builds a SkitRoomPageScrollAdapter that starts at the tapped item. Reaching the bottom
 * loads more items, either through the caller's SkitViewHolder or through loadData's own requests,
 * and merges them by id. Lifecycle callbacks pause, resume and release the selected page's player
 * holder.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.albetix.phone.R;
import com.albetix.phone.adapter.SkitRoomPageScrollAdapter;
import com.albetix.phone.bean.SearchResult;
import com.albetix.phone.bean.SearchSkitBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.NestRecyclerView;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.views.AbsMainChildViewHolder;
import com.albetix.phone.views.SkitViewHolder;
import com.albetix.phone.views.VideoRoomPlayViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkitItemActivity extends AbsActivity {
    /**
     * Static, so the debounce applies across every caller and every instance of this activity.
     */
    private static long lastForwardTime; // 记录最后一次启动activity的时间
    private static final long MIN_INTERVAL = 500; // 最小间隔时间，单位毫秒
    /**
     * Static reference to the list screen that launched the player; forward() replaces it on each
     * launch. It is used to mirror the page position back to that list and to page more data
     * through it.
     */
    public static AbsMainChildViewHolder mViewHolder = null;
    private ImageView ivCover;
    private List<VideoBean> listVideo;
    public NestRecyclerView mRecyclerView;
    private VideoBean mVideoBean;
    /**
     * -1 means no item matched yet; createRecycleViewPage turns an unmatched -1 into 0.
     */
    private int mCurrentPosition = -1;
    public SkitRoomPageScrollAdapter mRoomScrollAdapter;
    /**
     * Static flag read by the layout manager each time it asks whether it can scroll vertically;
     * main() sets it to false, and the static field lets code outside this class change it.
     */
    public static boolean scorllable = true;
    /**
     * Player holder of the page that is selected now; onPageSelected sets it and the lifecycle
     * methods drive it.
     */
    private VideoRoomPlayViewHolder Video2NmcPlayPageViewHolder;
    /**
     * When this contains "search", the rest of the key is parsed as an integer type id for the
     * search request.
     */
    private String mKey = "";
    /**
     * Page counter for this activity's own loads; it is incremented before each bottom-of-list
     * request.
     */
    private int mPageSelf = 1;
    private int mRequestedSize = -1;
    /**
     * When true and mViewHolder is set, more data is paged through the launching SkitViewHolder
     * instead of loadData.
     */
    private boolean isAbleLoadMore = false;
    private String cateStr = "";

    /**
     * Drops a launch that comes less than MIN_INTERVAL after the previous accepted one: with calls
     * at 1000, 1300 and 1600 ms, the 1300 call is ignored (300 < 500) and the 1600 call goes
     * through (600 since 1000). The context must be an AbsActivity, because it is cast to one
     * below.
     */
    public static void forward(Context context, final VideoBean videoBean, String key, List<VideoBean> listVideo, int page, String cate, boolean isAbleLoadMore, AbsMainChildViewHolder viewHolder, @Nullable Pair<View, String>... sharedElements) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastForwardTime < MIN_INTERVAL) {
            // 当前操作距离上一次操作的时间小于最小间隔时间，直接忽略操作
            return;
        }
        lastForwardTime = currentTime;
        // If several shared elements are ImageViews, the last one's size wins; if there are none,
        // the sizes recorded by an earlier launch remain.
        for (Pair<View, String> vs : sharedElements) {
            View v = vs.first;
            if (v instanceof ImageView) {
                ImageView imageView = (ImageView) v;
                int width = imageView.getWidth();
                int height = imageView.getHeight();
                ScreenUtil.rectForTrSkitUIHeigh = height;
                ScreenUtil.rectForTrSkitUIWidth = width;
            }
        }
        mViewHolder = viewHolder;
        Intent intent = new Intent(context, SkitItemActivity.class);
        intent.putExtra("videoBean", videoBean);
        intent.putExtra("videoKey", key);
        intent.putExtra("videoPage", page);
        intent.putExtra("videoCate", cate);
        intent.putExtra("VIDEOisAbleLoadMore", isAbleLoadMore);
        // A Serializable list is put as is, a Parcelable one is copied into an ArrayList; if it is
        // neither, no "videoList" extra is set and the player falls back to a one-item list.
        if (listVideo instanceof Serializable) {
            intent.putExtra("videoList", (Serializable) listVideo);
        } else if (listVideo instanceof Parcelable) {
            intent.putParcelableArrayListExtra("videoList", new ArrayList<Parcelable>(listVideo));
        }
        // Very short 20 ms bounds, transform and image transitions are set on the calling
        // activity's window once the start request is made. onCreate gives this activity's own
        // window a 220 ms ChangeBounds instead.
        TransitionSet transition = new TransitionSet();
        Transition changeBounds = new ChangeBounds();
        Transition changeTransform = new ChangeTransform();
        Transition changeImageTransform = new ChangeImageTransform();
        changeBounds.setDuration(20);
        changeTransform.setDuration(20);
        changeImageTransform.setDuration(20);

        transition.addTransition(changeBounds)
                .addTransition(changeTransform)
                .addTransition(changeImageTransform);


        Activity activity = ((AbsActivity) context);
        // The Pair names must match a transition name on the new screen; main() gives the cover
        // image "imgTransition".
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
        ContextCompat.startActivity(context, intent, optionsCompat.toBundle());

        activity.getWindow().setSharedElementEnterTransition(transition);
        activity.getWindow().setSharedElementExitTransition(transition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Transition transition = new ChangeBounds();
        transition.setDuration(220);
        getWindow().setSharedElementEnterTransition(transition);
        getWindow().setSharedElementExitTransition(transition);
    }

    @Override
    public void main() {
        // Order matters: the views are found and the transition name is set before the pages are
        // built. The RecyclerView only becomes visible 100 ms later, so at first only the cover
        // image is on screen.
        scorllable = false;
        ivCover = ((ImageView) findViewById(R.id.ivCover));
        mRecyclerView = findViewById(R.id.recyclerView);
        ivCover.setTransitionName("imgTransition");
        createRecycleViewPage();
        ivCover.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }, 100);
        adjustThumbImageViewSize(ivCover);
    }

    /**
     * Makes the cover span the full screen width, with height = width × recorded height / recorded
     * width. For a 300×400 thumbnail on a 1080 px wide screen: ratio 1.333, so height 1440 px. It
     * needs forward() to have recorded a non-zero width.
     */
    private void adjustThumbImageViewSize(ImageView thumbImageView) {
        // 获取屏幕宽度
        int screenWidth = (int) ScreenDimenUtil.getInstance().getScreenWdith();

        // 计算 ImageView 的宽高比
        float aspectRatio = (float) ScreenUtil.rectForTrSkitUIHeigh / ScreenUtil.rectForTrSkitUIWidth;

        // 根据屏幕宽度和期望的宽高比计算 ImageView 的高度
        int newHeight = (int) (screenWidth * aspectRatio);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(screenWidth, newHeight);
        // 0 is ConstraintLayout's parent id, so all four sides are tied to the parent; the view is
        // centred, then moved up by the negative top margin.
        int mTopToTop = 0;
        int mBottomToBottom = 0;
        int mStartToStart = 0;
        int mEndToEnd = 0;

        params.topToTop = mTopToTop;
        params.bottomToBottom = mBottomToBottom;
        params.startToStart = mStartToStart;
        params.endToEnd = mEndToEnd;

        // 顶距为 -90dp
        int dp2pixelTopHeight = ScreenUtil.dip2px(mContext, 90f);
        params.topMargin = -dp2pixelTopHeight;

        thumbImageView.setLayoutParams(params);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }


    /**
     * Reads the launch extras, finds the start page by id, creates the adapter and its page
     * listener, and adds the bottom-of-list loader. main() calls it after the views are found.
     */
    public void createRecycleViewPage(){
        Intent intent = getIntent();
        mKey = intent.getStringExtra("videoKey");
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return scorllable;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mVideoBean = intent.getParcelableExtra("videoBean");
        // Shows the tapped item's cover at once; onPageSelected later swaps it for the selected
        // page's cover.
        ImgLoader.displayMediaImg(mVideoBean.getCover(), ivCover);

        // Without a "videoList" extra the else branch yields null, which leads to the single-item
        // list below.
        if (getIntent().hasExtra("videoList")) {
            listVideo = (List<VideoBean>) getIntent().getSerializableExtra("videoList");
        } else {
            listVideo = getIntent().getParcelableArrayListExtra("videoList");
        }

        // Defaults to page 0 when the caller passed no page.
        mPageSelf = intent.getIntExtra("videoPage", 0);
        isAbleLoadMore = intent.getBooleanExtra("VIDEOisAbleLoadMore", false);
        cateStr = intent.getStringExtra("videoCate");
        if (listVideo == null) {
            listVideo = new ArrayList<>();
            listVideo.add(mVideoBean);
        }
        // The start position is the first item whose non-null id equals the tapped item's id. For
        // ids [a, b, c] with b tapped it is 1. Items with null ids are skipped, and no match
        // leaves -1, which becomes 0.
        for (int i = 0; i < listVideo.size(); i++) {
            VideoBean videoBean = listVideo.get(i);
            if (videoBean.getId() != null) {
                if (listVideo.get(i).getId().equals(mVideoBean.getId())) {
                    mCurrentPosition = i;
                    break;
                }
            }
        }
        if (mCurrentPosition == -1) {
            mCurrentPosition = 0;
        }
        mRoomScrollAdapter = new SkitRoomPageScrollAdapter(mContext, mRecyclerView, listVideo, mCurrentPosition);

        mRoomScrollAdapter.setActionListener(new SkitRoomPageScrollAdapter.ActionListener() {
            @Override
            public void onPageOutWindow(String pageTag) {
                // When a page leaves the window, any request still running under this tag is
                // cancelled.
                HttpUtil.cancel("getSkitListByIdgetSkitListByType");
            }

            @Override
            public void onPageSelected(VideoBean videoBean, ViewGroup parentContainer, boolean created, int position, VideoRoomPlayViewHolder viewHolder) {
                Video2NmcPlayPageViewHolder = viewHolder;
                ActivityUtils.TransitionFromPositionSkitVideo = position;
                mCurrentPosition = position;
                if (viewHolder != null) {
                    addLifeCycleListener(viewHolder.getLifeCycleListener());
                }
                Video2NmcPlayPageViewHolder.play();
                ImgLoader.displayMediaImg(videoBean.getCover(), ivCover);
                if (mViewHolder instanceof SkitViewHolder) {
                    ((SkitViewHolder) mViewHolder).scrollToPosition(mCurrentPosition);
                }
            }
        });
        mRecyclerView.setAdapter(mRoomScrollAdapter);
        // Called on each scroll; when the list cannot scroll further down, the next page is
        // requested. With a launching holder and load-more on, that holder's page is increased and
        // the load is delegated to it. Otherwise mPageSelf is increased and loadData gets the
        // current item as reference.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A new page is asked for only once the list has grown since the last request.
                if (!recyclerView.canScrollVertically(1) && listVideo.size() != mRequestedSize) { // 滑到底部了。不再往下滑
                    mRequestedSize = listVideo.size();
                    if (mViewHolder != null && isAbleLoadMore) {
                        ((SkitViewHolder) mViewHolder).mPage = ((SkitViewHolder) mViewHolder).mPage + 1;
                        loadDataFromParent(((SkitViewHolder) mViewHolder).mPage, cateStr);
                    } else {
                        mPageSelf++;
                        // The bounds check keeps listVideo.get from going out of range when the
                        // list is empty or the position is stale.
                        if (listVideo != null && listVideo.size() > 0 && mCurrentPosition < listVideo.size()) {
                            loadData(mPageSelf, "", listVideo.get(mCurrentPosition));
                        }
                    }
                }
            }
        });

    }

    /**
     * Asks the launching SkitViewHolder to load the given page. Its callback gets that holder's
     * full list. The holder is scrolled to the current index at once, and 200 ms later listVideo
     * is cleared and refilled in place with that list. The field keeps the instance given to the
     * adapter, and the adapter is then refreshed.
     */
    private void loadDataFromParent(int page, String cate) {
        ((SkitViewHolder) mViewHolder).loadDataRefreshSub(page, cate, mCurrentPosition, i -> {
            ((SkitViewHolder) mViewHolder).scrollToPosition(mCurrentPosition);
            Handler mHandlerDelayUpdate = new Handler(Looper.getMainLooper());
            mHandlerDelayUpdate.postDelayed(() -> {
                listVideo.clear();
                listVideo.addAll(i);
                mRoomScrollAdapter.notifyDataSetChanged();
            }, 200);
        });
    }

    /**
     * Loads one page and merges it into listVideo. A "search" key uses searchMedia; any other key
     * uses getSkitListByType with type 2. Results arrive asynchronously in the callbacks below.
     */
    public void loadData(int pageTop, String cate, VideoBean bean) {
        if (mKey.contains("search")) {
            // E.g. key "search12" gives "12" and type id 12; text that is not a number makes
            // parseInt throw NumberFormatException.
            String mTypeIdStr = mKey.replace("search", "");
            int mTypeIdSearch = Integer.parseInt(mTypeIdStr);
            // The search request uses the cateStr field; the cate argument is not read on this
            // path.
            HttpUtil.searchMedia(mTypeIdSearch, cateStr, pageTop, new HttpCallback() {
                @Override
                public void onError() {
                    super.onError();
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        Gson gson = new Gson();
                        SearchResult searchResult = gson.fromJson(info[0], new TypeToken<SearchResult>() {
                        }.getType());
                        ArrayList<MultiItemEntity> items = new ArrayList<>();
                        // Each search skit item is turned into a VideoBean; items that convert to
                        // null are dropped, and an empty result returns without changing the list.
                        if (searchResult.skitList != null && !searchResult.skitList.isEmpty()) {
                            items.addAll(searchResult.skitList);
                        }
                        List<VideoBean> videos = new ArrayList<>();
                        for (MultiItemEntity item : items) {
                            VideoBean skitVideoBean = ListUtils.toSkitVideoBean((SearchSkitBean) item);
                            if (skitVideoBean != null) videos.add(skitVideoBean);
                        }
                        if (videos.size() <= 0) return;
                        // Only items whose ids are not already in listVideo are appended, so the
                        // existing pages keep their positions.
                        listVideo.addAll(removeDuplicateVideos(videos, listVideo));
                        // The adapter built in createRecycleViewPage is normally present and is
                        // just refreshed; the else branch builds one with the same listener setup.
                        if (mRoomScrollAdapter != null) {
                            mRoomScrollAdapter.notifyDataSetChanged();
                        } else {
                            mRoomScrollAdapter = new SkitRoomPageScrollAdapter(mContext, mRecyclerView, listVideo, mCurrentPosition);
                            mRoomScrollAdapter.setActionListener(new SkitRoomPageScrollAdapter.ActionListener() {
                                @Override
                                public void onPageOutWindow(String pageTag) {
                                    HttpUtil.cancel("getSkitListByIdgetSkitListByType");
                                }

                                @Override
                                public void onPageSelected(VideoBean videoBean, ViewGroup parentContainer, boolean created, int position, VideoRoomPlayViewHolder viewHolder) {
                                    Video2NmcPlayPageViewHolder = viewHolder;
                                    mCurrentPosition = position;
                                    if (viewHolder != null) {
                                        addLifeCycleListener(viewHolder.getLifeCycleListener());
                                    }
                                    Video2NmcPlayPageViewHolder.play();
                                    if (mViewHolder instanceof SkitViewHolder) {
                                        ((SkitViewHolder) mViewHolder).scrollToPosition(mCurrentPosition);
                                    }
                                }
                            });
                            mRecyclerView.setAdapter(mRoomScrollAdapter);
                            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    if (!recyclerView.canScrollVertically(1)) { // 滑到底部了。不再往下滑
                                        // The captured videos list is this response's page, so
                                        // this check tests the response that created the listener.
                                        if (videos.size() > 0) {
                                            if (mViewHolder != null && isAbleLoadMore) {
                                                ((SkitViewHolder) mViewHolder).mPage = ((SkitViewHolder) mViewHolder).mPage + 1;
                                                loadDataFromParent(((SkitViewHolder) mViewHolder).mPage, cateStr);
                                            } else {
                                                mPageSelf++;
                                                loadData(mPageSelf, "", null);
                                            }
                                        }
                                    }
                                }
                            });
                            mRoomScrollAdapter.notifyDataSetChanged();
                        }
                        // For pages after the first, the whole search result is broadcast as JSON
                        // under a key made from "Search_" and the type id.
                        if (pageTop > 1) {
                            BroadcastManager.getInstance(mContext).sendBroadcast("Search_" + mTypeIdSearch, JSON.toJSONString(searchResult));
                        }
                    }
                }

            });
        } else {
            HttpUtil.getSkitListByType(2, pageTop, cate, new HttpCallback() {
                @Override
                public void onError() {
                    super.onError();
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Reads the "list" array out of the JSON in info[0] and maps it to VideoBean
                    // objects.
                    if (code == 0 && info != null && info.length > 0) {
                        String listInfo = JSON.parseObject(info[0]).getString("list");
                        List<VideoBean> list = JSON.parseArray(listInfo, VideoBean.class);
                        // Each item is tagged with layout type 2, the page number and locate type
                        // 2. On page 1 the index whose id matches bean's id becomes
                        // mCurrentPosition; a later match overwrites an earlier one. A null bean
                        // or id throws, and the empty catch lets the loop continue.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setLayoutType(2);
                            list.get(i).setPage(pageTop);
                            list.get(i).setLocateType(2);
                            try {
                                if (pageTop == 1) {
                                    if (list.get(i).getId().equals(bean.getId())) {
                                        mCurrentPosition = i;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Page 1 replaces the list contents with its own de-duplicated items and
                        // builds a new adapter and scroll listener. Later pages append only ids
                        // that are not yet present and refresh the current adapter.
                        if (pageTop == 1) {
                            listVideo.clear();
                            listVideo.addAll(removeDuplicateVideos(list));
                            mRoomScrollAdapter = new SkitRoomPageScrollAdapter(mContext, mRecyclerView, listVideo, mCurrentPosition);
                            mRoomScrollAdapter.setActionListener(new SkitRoomPageScrollAdapter.ActionListener() {
                                @Override
                                public void onPageOutWindow(String pageTag) {
                                    HttpUtil.cancel("getSkitListByIdgetSkitListByType");
                                }

                                @Override
                                public void onPageSelected(VideoBean videoBean, ViewGroup parentContainer, boolean created, int position, VideoRoomPlayViewHolder viewHolder) {
                                    Video2NmcPlayPageViewHolder = viewHolder;
                                    mCurrentPosition = position;
                                    if (viewHolder != null) {
                                        addLifeCycleListener(viewHolder.getLifeCycleListener());
                                    }
                                    Video2NmcPlayPageViewHolder.play();
                                    if (mViewHolder instanceof SkitViewHolder) {
                                        ((SkitViewHolder) mViewHolder).scrollToPosition(mCurrentPosition);
                                    }
                                }
                            });
                            // The listeners of the list built before go, so one bottom scroll
                            // asks for one page.
                            mRecyclerView.clearOnScrollListeners();
                            mRecyclerView.setAdapter(mRoomScrollAdapter);
                            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    if (!recyclerView.canScrollVertically(1)) { // 滑到底部了。不再往下滑
                                        if (list.size() > 0) {
                                            if (mViewHolder != null && isAbleLoadMore) {
                                                ((SkitViewHolder) mViewHolder).mPage = ((SkitViewHolder) mViewHolder).mPage + 1;
                                                loadDataFromParent(((SkitViewHolder) mViewHolder).mPage, cateStr);
                                            } else {
                                                mPageSelf++;
                                                loadData(mPageSelf, "", null);
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            listVideo.addAll(removeDuplicateVideos(list, listVideo));
                            mRoomScrollAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

    }

    /**
     * Keeps the first item for each id, in the input order: ids [a, b, a, c] give [a, b, c].
     * HashSet accepts null, so only the first item with a null id is kept.
     */
    private List<VideoBean> removeDuplicateVideos(List<VideoBean> videos) {
        // 用Set存储id
        Set<String> idSet = new HashSet<>();
        // 创建一个新的列表用来存储不重复的视频
        List<VideoBean> uniqueVideos = new ArrayList<>();
        for (VideoBean product : videos) {
            if (!idSet.contains(product.getId())) {
                uniqueVideos.add(product);
                idSet.add(product.getId());
            }
        }
        return uniqueVideos;
    }

    /**
     * Returns the items of list1 whose ids are neither in list2 nor earlier in list1, in list1's
     * order. With list2 ids [a, b] and list1 ids [b, c, c, d], the result is [c, d]. The lists
     * passed in are not changed.
     */
    private List<VideoBean> removeDuplicateVideos(List<VideoBean> list1, List<VideoBean> list2) {
        // 用Set存储list2的id
        Set<String> idSet = new HashSet<>();
        for (VideoBean product : list2) {
            idSet.add(product.getId());
        }
        // 创建一个新的列表用来存储不重复的视频
        List<VideoBean> uniqueVideos = new ArrayList<>();
        for (VideoBean product : list1) {
            if (!idSet.contains(product.getId())) {
                uniqueVideos.add(product);
                idSet.add(product.getId());
            }
        }
        return uniqueVideos;
    }

    @Override
    public void onBackPressed() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.white));
        colorDrawable.setAlpha(0);
        getWindow().setBackgroundDrawable(colorDrawable);
        finishAfterTransition();
    }

    @Override
    public void onDestroy() {
        // Releases the current page's player before the activity is torn down; nothing happens if
        // no page was ever selected.
        if (Video2NmcPlayPageViewHolder != null) {
            Video2NmcPlayPageViewHolder.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets VideoPayRemindDialog's static full-screen flag back to false each time this screen
        // resumes.
        VideoPayRemindDialog.isFullScreen = false;
        if (Video2NmcPlayPageViewHolder != null) {
            Video2NmcPlayPageViewHolder.resumePlay();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (Video2NmcPlayPageViewHolder != null) {
            Video2NmcPlayPageViewHolder.resumePlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Video2NmcPlayPageViewHolder != null) {
            Video2NmcPlayPageViewHolder.pausePlay();
        }
    }

    /**
     * Applies immersive sticky flags: the navigation bar is hidden and the layout extends under
     * the system bars.
     */
    private void hidenNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // 隐藏导航栏
    }

    /**
     * When the system reports the hide-navigation flag as cleared, it calls hidenNavigationBar to
     * hide the bar again.
     */
    private View.OnSystemUiVisibilityChangeListener mOnSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                hidenNavigationBar();
            }
        }
    };
}
