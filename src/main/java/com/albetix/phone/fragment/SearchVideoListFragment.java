/*
 * Shows one tab of search results as a paged, pull-to-refresh list and opens the matching player
 * or profile screen when an item is tapped. setTypeId stores the tab's type and builds the list,
 * adapter, click handling and a broadcast receiver. Type 5 shows a single-column list of users
 * from HttpUtil.search; any other type shows a two-column staggered grid of media from
 * HttpUtil.searchMedia. mPage and mKey drive every request, and the success handlers either
 * replace the list on page 1 or append to it. Static lists, the imageViews map and the
 * ActivityUtils transition fields carry the tapped item's position and cover view across to the
 * exit shared-element callback. Results sent on the "Search_" + type broadcast, whose name is
 * passed to the launched screens, are merged in without duplicate ids.
 */
package com.albetix.phone.fragment;

import android.app.Dialog;
import android.app.SharedElementCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.activity.SkitItemActivity;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.SearchLiveBean;
import com.albetix.phone.bean.SearchLongVideoBean;
import com.albetix.phone.bean.SearchResult;
import com.albetix.phone.bean.SearchShortVideoBean;
import com.albetix.phone.bean.SearchSkitBean;
import com.albetix.phone.bean.SearchUserBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.ui.search.SearchType;
import com.albetix.phone.ui.search.adapter.SearchResultAdapter;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.views.AbsMainChildViewHolder;
import com.albetix.phone.views.AnchorCenterViewHolder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchVideoListFragment extends AbsMainChildViewHolder {
    public static final String TAG = "SearchVideoListFragment";
    private SearchResultAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page number sent with each request, starting at 1. Pull-to-refresh resets it to 1, while
     * load-more and every handled broadcast increment it. The success handlers treat 1 as a fresh
     * result set that replaces the list.
     */
    private int mPage = 1;
    /**
     * Shared by all instances and handed to the adapter. The exit shared-element callback reads
     * cover views from it by keys such as "Movie" plus adapter position, "ShortVideo" or
     * "SkitVideo" plus video id, and "Live" plus uid. Soft references mean an entry's view can be
     * gone by the time it is read, which the callback tolerates.
     */
    public static final Map<String, SoftReference<View>> imageViews = new HashMap<>();
    /**
     * Result type for this tab, set through setTypeId. 5 selects the user search and a linear
     * list; every other value selects the media search and a two-column grid. It also names the
     * broadcast action "Search_" + mTypeId.
     */
    private int mTypeId = 0;
    /**
     * Static list of short videos rebuilt on each short-video tap, in adapter order. Its indexes
     * match ActivityUtils.TransitionFromPositionShortVideo, which the exit callback uses to find
     * the cover to animate back to.
     */
    public static final ArrayList<VideoBean> videos = new ArrayList<>();
    /**
     * Same role as videos for skit items: rebuilt on each skit tap and indexed by
     * ActivityUtils.TransitionFromPositionSkitVideo.
     */
    public static final ArrayList<VideoBean> skits = new ArrayList<>();
    /**
     * Live items gathered on each live tap. The exit callback reads the entry at
     * ActivityUtils.TransitionFromPositionLiveVideo and keys the cover by its uid.
     */
    public static final ArrayList<SearchLiveBean> lives = new ArrayList<>();
    /**
     * Current search text, sent with every request and forwarded to the screens opened from a tap.
     */
    private String mKey = "";
    /**
     * Key of the last successful user search. It is only assigned in the type-5 success handlers,
     * and it lets onEmptyRefresh skip a reload for an unchanged key.
     */
    private String mOldKey = "";

    public SearchVideoListFragment(Context context, ViewGroup parentView, Object... args) {

        super(context, parentView, args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_searchvideolist;
    }

    public int getTypeid() {
        return mTypeId;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
    }

    /**
     * Besides detaching, empties the shared short-video list and drops this tab's broadcast
     * receiver, which initView registers under the same action name.
     */
    @Override
    public void removeFromParent() {
        super.removeFromParent();
        videos.clear();
        BroadcastManager.getInstance(mContext).destroy("Search_" + mTypeId);
    }

    /**
     * Builds the list and its listeners once the type is known. It is reached only from setTypeId,
     * so that call must come before loadData, onSearchKey or anything else that touches adapter or
     * refreshLayout; both stay null until here.
     */
    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // With this off, load-more is not offered while the items don't fill the screen, so a
        // short first page doesn't trigger a second request.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advancing before the request means loadData asks for the next page, and its
                // success handler takes the append path because mPage is no longer 1.
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler replace the list and finish the refresh
                // instead of appending.
                mPage = 1;
                loadData();
            }
        });
        // Type 5 shows users, one per row; all other types use a two-column vertical staggered
        // grid with spacing.
        if (mTypeId == 5) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                    2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect rect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    Context context = view.getContext();
                    Resources resources = context.getResources();
                    StaggeredGridLayoutManager.LayoutParams layoutParams =
                            (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    int spanIndex = layoutParams.getSpanIndex();
                    int dpVal = 7;
                    // Converts 7dp to pixels for the current screen and truncates. At density 2.0
                    // that is 14px, giving 7px on each side and 14px below, so neighbouring
                    // columns sit 14px apart.
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                            context.getResources().getDisplayMetrics());

                    rect.left = px / 2;
                    rect.right = px / 2;
                    rect.bottom = px;
                }
            });
        }
        // Starts with no data. The shared imageViews map is passed in so cover views can be looked
        // up later for shared-element transitions.
        adapter = new SearchResultAdapter(null, imageViews);
        adapter.setActionListener(new SearchResultAdapter.ActionListener() {
            @Override
            public void onPageSelected(MultiItemEntity item, int position) {
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each branch below dispatches on the item's type ordinal to a different
                // destination screen.
                MultiItemEntity item = SearchVideoListFragment.this.adapter.getItem(position);
                // Short videos: the player gets every short video in the current list, not just
                // the tapped one, so the static videos list is rebuilt from the adapter before
                // launching.
                if (item.getItemType() == SearchType.SHORT_VIDEO.ordinal()) {
                    Intent intent = new Intent(mContext, MyCreateVideoPreViewActivity.class);
                    videos.clear();
                    VideoBean videoBean = ListUtils.toVideoBean((SearchShortVideoBean) item);
                    // j counts only short-video items, so index is the tapped item's position
                    // among short videos. With adapter data [skit, short A, movie, short B] and B
                    // tapped, videos becomes [A, B] and index is 1.
                    int j = 0, index = 0;
                    for (MultiItemEntity entity : SearchVideoListFragment.this.adapter.getData()) {
                        if (entity.getItemType() == SearchType.SHORT_VIDEO.ordinal()) {
                            SearchShortVideoBean SearchShortVideoBean = (SearchShortVideoBean) entity;
                            // Fallback size used when meta width or height is missing or not a
                            // number. Any exception from parsing, including one from a null meta,
                            // leaves the default in place.
                            int width = 720, height = 1080;
                            try {
                                width = Integer.parseInt(SearchShortVideoBean.meta.width);
                            } catch (Exception ignored) {
                            }

                            try {
                                height = Integer.parseInt(SearchShortVideoBean.meta.height);
                            } catch (Exception ignored) {
                            }

                            // Written once per short video, so the value that reaches the player
                            // is set by the last short video in the list. It is 0 when that video
                            // is wider than tall, otherwise 1; with both defaults (720x1080) it is
                            // 1.
                            intent.putExtra("imgScaleType", width > height ? 0 : 1);

                            VideoBean data = ListUtils.toVideoBean(SearchShortVideoBean);
                            videos.add(data);
                            // Matching is by id, so if ids repeat, the last matching item wins.
                            if (data.getId().equals(videoBean.getId())) {
                                index = j;
                            }
                            j++;
                        }
                    }

                    // The player receives the list as a JSON string, plus the key, page and
                    // broadcast action name. The receiver registered below listens on that same
                    // action name for more results.
                    intent.putExtra("videos", JSON.toJSONString(videos));
                    intent.putExtra("position", index);
                    intent.putExtra("type", "search");
                    intent.putExtra("Broadcast_id", "Search_" + mTypeId);
                    intent.putExtra("typeId", mTypeId);
                    intent.putExtra("key", mKey);
                    intent.putExtra("page", mPage);
                    // These static fields must be set before the exit callback runs, since
                    // onMapSharedElements reads them to choose which cover view to hand back.
                    ActivityUtils.TransitionFromPositionShortVideo = index;
                    ActivityUtils.TransitionFromName = "SearchVideoListFragmentshort";
                    setExitSharedElementCallback();
                    Pair<View, String> pair = Pair.create(view.findViewById(R.id.cover),
                            "imgTransition");
                    // Records the tapped cover's current pixel size in static fields of ScreenUtil
                    // before the launch.
                    ScreenUtil.rectForTrSmallUIWidth = view.findViewById(R.id.cover).getWidth();
                    ScreenUtil.rectForTrSmallUIHeigh = view.findViewById(R.id.cover).getHeight();
                    // Each transition lasts 20 ms. The set is installed on this window as both the
                    // shared-element enter transition and the exit transition.
                    TransitionSet set = new TransitionSet();
                    Transition changeBounds = new ChangeBounds();
                    Transition changeTransform = new ChangeTransform();
                    Transition changeImageTransform = new ChangeImageTransform();
                    changeBounds.setDuration(20);
                    changeTransform.setDuration(20);
                    changeImageTransform.setDuration(20);
                    set.addTransition(changeBounds);
                    set.addTransition(changeTransform);
                    set.addTransition(changeImageTransform);
                    // The cover view is paired with the transition name "imgTransition", the same
                    // name the exit callback maps, so the launched screen can animate from it. The
                    // cast assumes mContext is an AbsActivity.
                    ActivityOptionsCompat compat =
                            ActivityOptionsCompat.makeSceneTransitionAnimation((AbsActivity) mContext,
                                    pair);
                    ContextCompat.startActivity(mContext, intent, compat.toBundle());
                    ((AbsActivity) mContext).getWindow().setSharedElementEnterTransition(set);
                    ((AbsActivity) mContext).getWindow().setSharedElementExitTransition(set);
                } else if (item.getItemType() == SearchType.MOVIE.ordinal()) {
                    // Movies use the raw adapter position rather than an index among movies,
                    // matching the "Movie" + position key the exit callback looks up in
                    // imageViews.
                    ActivityUtils.TransitionFromPositionLongVideo = position;
                    ActivityUtils.TransitionFromName = "SearchVideoListFragmentmovie";
                    setExitSharedElementCallback();
                    SearchLongVideoBean movieBean = (SearchLongVideoBean) item;
                    Pair<View, String> pair =
                            Pair.create(view.findViewById(R.id.ivCover), "imgTransition");
                    // Only the movie id and the cover pair are passed; no list or broadcast name
                    // is handed over for movies.
                    LongVideoActivity.start(mContext, movieBean.id, pair);
                } else if (item.getItemType() == SearchType.SKIT.ordinal()) {
                    // Skits follow the short-video pattern: the static skits list is rebuilt from
                    // every skit in the adapter, and index is the tapped skit's place among them,
                    // found by id.
                    skits.clear();
                    SearchSkitBean SearchSkitBean = (SearchSkitBean) item;
                    VideoBean videoBean = ListUtils.toSkitVideoBean(SearchSkitBean);
                    int j = 0, index = 0;
                    for (MultiItemEntity entity : SearchVideoListFragment.this.adapter.getData()) {
                        if (entity.getItemType() == SearchType.SKIT.ordinal()) {
                            SearchSkitBean data = (SearchSkitBean) entity;
                            VideoBean skitVideoBean = ListUtils.toSkitVideoBean(data);
                            skits.add(skitVideoBean);
                            if (skitVideoBean.getId().equals(videoBean.getId())) {
                                index = j;
                            }
                            j++;
                        }
                    }
                    VideoBean data = ListUtils.toSkitVideoBean(SearchSkitBean);
                    Pair<View, String> pair =
                            Pair.create(view.findViewById(R.id.cover), "imgTransition");
                    ActivityUtils.TransitionFromPositionSkitVideo = index;
                    ActivityUtils.TransitionFromName = "SearchVideoListFragmentskit";
                    setExitSharedElementCallback();
                    // The whole skits list, the current page and the key are passed along with the
                    // tapped skit and the cover pair.
                    SkitItemActivity.forward(mContext, data, "search" + mTypeId, skits, mPage,
                            mKey, true, null, pair);
                } else if (item.getItemType() == SearchType.ANCHOR.ordinal()) {
                    SearchUserBean searchUserBean = (SearchUserBean) item;
                    // Users open their profile by id, with no shared-element transition and no
                    // change to the static transition fields.
                    AnchorCenterViewHolder.forward(mContext, searchUserBean.getId());
                } else if (item.getItemType() == SearchType.LIVE.ordinal()) {
                    // Lives repeat the pattern, matching the tapped item by uid. datas goes into
                    // the intent as JSON, while lives stays behind for the exit callback.
                    lives.clear();
                    SearchLiveBean liveBean = (SearchLiveBean) adapter.getItem(position);
                    List<LiveBean> datas = new ArrayList<>();
                    int i = 0, index = 0;
                    for (MultiItemEntity entity : SearchVideoListFragment.this.adapter.getData()) {
                        if (entity.getItemType() == SearchType.LIVE.ordinal()) {
                            SearchLiveBean bean = (SearchLiveBean) entity;
                            datas.add(bean);
                            // kept in step with the index used by the exit transition callback
                            lives.add(bean);
                            if (bean.getUid().equals(liveBean.getUid())) {
                                index = i;
                            }
                            i++;
                        }
                    }


                    Intent intent = new Intent(mContext, LiveAudienceActivity.class);
                    intent.putExtra("data", JSON.toJSONString(datas));
                    intent.putExtra("livePosition", index);
                    intent.putExtra("type", "search");
                    intent.putExtra("Broadcast_id", "Search_" + mTypeId);
                    intent.putExtra("typeId", mTypeId);
                    intent.putExtra("liveKey", mKey);
                    intent.putExtra("page", mPage);
                    intent.putExtra("liveBean", liveBean);
                    Pair<View, String> pair =
                            Pair.create(view.findViewById(R.id.cover), "imgTransition");
                    // As with short videos, the transition name is set before the callback is
                    // installed. The position is set just after, still before the activity starts,
                    // so the callback sees it.
                    ActivityUtils.TransitionFromName = "SearchVideoListFragmentlive";
                    setExitSharedElementCallback();
                    ActivityUtils.TransitionFromPositionLiveVideo = index;
                    TransitionSet set = new TransitionSet();
                    Transition changeBounds = new ChangeBounds();
                    Transition changeTransform = new ChangeTransform();
                    Transition changeImageTransform = new ChangeImageTransform();
                    changeBounds.setDuration(20);
                    changeTransform.setDuration(20);
                    changeImageTransform.setDuration(20);
                    set.addTransition(changeBounds);
                    set.addTransition(changeTransform);
                    set.addTransition(changeImageTransform);
                    ActivityOptionsCompat compat =
                            ActivityOptionsCompat.makeSceneTransitionAnimation((AbsActivity) mContext,
                                    pair);
                    ContextCompat.startActivity(mContext, intent, compat.toBundle());
                    ((AbsActivity) mContext).getWindow().setSharedElementEnterTransition(set);
                    ((AbsActivity) mContext).getWindow().setSharedElementExitTransition(set);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        BroadcastManager instance = BroadcastManager.getInstance(mContext);
        // Receives further search results for this tab under the action "Search_" + mTypeId, the
        // name passed to the launched screens as Broadcast_id. It is removed in removeFromParent.
        instance.addAction("Search_" + mTypeId, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && ("Search_" + mTypeId).equals(action)) {
                    // The result extra is parsed as a SearchResult. Its short videos, skits and
                    // movies are each filtered against the items the adapter already shows before
                    // being appended.
                    String result = intent.getStringExtra("result");
                    Gson gson = new Gson();
                    SearchResult searchResult =
                            gson.fromJson(result, new TypeToken<SearchResult>() {
                            }.getType());

                    List<SearchShortVideoBean> shortVideos = searchResult.shortVideos;
                    if (shortVideos != null && !shortVideos.isEmpty()) {
                        // Each filter call reads adapter.getData() after the previous addData, so
                        // later groups are also checked against ids just appended.
                        List<MultiItemEntity> newData = removeDuplicateVideos(shortVideos, null,
                                null, adapter.getData());
                        adapter.addData(newData);
                    }
                    List<SearchSkitBean> skitList = searchResult.skitList;
                    if (skitList != null && !skitList.isEmpty()) {
                        List<MultiItemEntity> newData = removeDuplicateVideos(null, skitList, null,
                                adapter.getData());
                        adapter.addData(newData);
                    }
                    List<SearchLongVideoBean> movieList = searchResult.movieList;
                    if (movieList != null && !movieList.isEmpty()) {
                        List<MultiItemEntity> newData = removeDuplicateVideos(null, null,
                                movieList, adapter.getData());
                        adapter.addData(newData);
                    }
                    // Counts the delivered batch as a page, so the next load-more here asks for
                    // the page after it.
                    mPage++;
                }
            }
        });
    }


    @Override
    public void loadData() {
        // Type 5 calls the user search with the page as a string; every other type calls the media
        // search with the type id.
        if (mTypeId == 5) {
            HttpUtil.search(mKey, "" + mPage, new HttpCallback() {

                @Override
                public void onError() {
                    super.onError();
                    refreshLayout.finishLoadMore(false);
                    refreshLayout.finishRefresh(false);

                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Code 0 is handled as success. Any other code only stops the refresh and
                    // load-more spinners with failure.
                    if (code == 0) {
                        mOldKey = mKey;
                        List<MultiItemEntity> result = new ArrayList<>();
                        // Each info entry is one user as JSON. An empty array produces an empty
                        // result, which on page 1 shows the no-data layout.
                        if (info.length != 0) {
                            for (String s : info) {
                                SearchUserBean bean = new Gson().fromJson(s,
                                        new TypeToken<SearchUserBean>() {

                                        }.getType());
                                result.add(bean);
                            }
                        }
                        // Page 1 replaces all items and picks the empty view by whether anything
                        // came back; later pages append. Either way, an empty result marks the
                        // list as having no more data. For example, an empty page 3 appends
                        // nothing, finishes load-more and disables further load-more.
                        if (mPage == 1) {
                            if (result.isEmpty()) {
                                adapter.setEmptyView(R.layout.layout_common_no_data, refreshLayout);
                            } else {
                                adapter.setEmptyView(R.layout.layout_whiteview, refreshLayout);
                            }
                            adapter.setNewData(result);
                            refreshLayout.finishRefresh(true);
                        } else {
                            adapter.addData(result);
                            refreshLayout.finishLoadMore(true);
                        }
                        if (result.isEmpty()) {
                            refreshLayout.setNoMoreData(true);
                        }
                    } else {
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }
                }
            });
        } else {
            HttpUtil.searchMedia(mTypeId, mKey, mPage, new HttpCallback() {

                @Override
                public void onError() {
                    super.onError();
                    refreshLayout.finishLoadMore(false);
                    refreshLayout.finishRefresh(false);
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        Gson gson = new Gson();
                        SearchResult searchResult =
                                gson.fromJson(info[0], new TypeToken<SearchResult>() {

                                }.getType());
                        List<MultiItemEntity> result = new ArrayList<>();
                        List<SearchShortVideoBean> shortVideos = searchResult.shortVideos;
                        if (shortVideos != null && !shortVideos.isEmpty()) {
                            result.addAll(searchResult.shortVideos);
                        }
                        List<SearchSkitBean> skitList = searchResult.skitList;
                        if (skitList != null && !skitList.isEmpty()) {
                            result.addAll(searchResult.skitList);
                        }
                        List<SearchLongVideoBean> movieList = searchResult.movieList;
                        if (movieList != null && !movieList.isEmpty()) {
                            result.addAll(searchResult.movieList);
                        }
                        List<SearchLiveBean> liveList = searchResult.lives;
                        if (liveList != null && !liveList.isEmpty()) {
                            result.addAll(searchResult.lives);
                        }
                        if (mPage == 1) {
                            if (result.isEmpty()) {
                                adapter.setEmptyView(R.layout.layout_common_no_data, refreshLayout);
                            } else {
                                adapter.setEmptyView(R.layout.layout_whiteview, refreshLayout);
                            }
                            adapter.setNewData(result);
                            refreshLayout.finishRefresh(true);
                        } else {
                            adapter.addData(result);
                            refreshLayout.finishLoadMore(true);
                        }
                        // A page with no items of any of the four types is what ends paging here.
                        if (result.isEmpty()) {
                            refreshLayout.setNoMoreData(true);
                        }
                    } else {
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }
                }
            });
        }

    }

    /**
     * Issues the same requests and handles results exactly as loadData. The difference is that
     * both callbacks supply a loading dialog from DialogUitl and ask for it to be shown.
     * onSearchKey uses this method for a new key.
     */
    public void loadSearhData() {
        if (mTypeId == 5) {
            HttpUtil.search(mKey, "" + mPage, new HttpCallback() {
                @Override
                public Dialog createLoadingDialog() {
                    return DialogUitl.loadingDialog(mContext);
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onError() {
                    super.onError();
                    refreshLayout.finishLoadMore(false);
                    refreshLayout.finishRefresh(false);

                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        mOldKey = mKey;
                        List<MultiItemEntity> result = new ArrayList<>();
                        if (info.length != 0) {
                            for (String s : info) {
                                SearchUserBean bean = new Gson().fromJson(s,
                                        new TypeToken<SearchUserBean>() {

                                        }.getType());
                                result.add(bean);
                            }
                        }
                        if (mPage == 1) {
                            if (result.isEmpty()) {
                                adapter.setEmptyView(R.layout.layout_common_no_data, refreshLayout);
                            } else {
                                adapter.setEmptyView(R.layout.layout_whiteview, refreshLayout);
                            }
                            adapter.setNewData(result);
                            refreshLayout.finishRefresh(true);
                        } else {
                            adapter.addData(result);
                            refreshLayout.finishLoadMore(true);
                        }
                        if (result.isEmpty()) {
                            refreshLayout.setNoMoreData(true);
                        }
                    } else {
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }
                }
            });
        } else {
            HttpUtil.searchMedia(mTypeId, mKey, mPage, new HttpCallback() {

                @Override
                public Dialog createLoadingDialog() {
                    return DialogUitl.loadingDialog(mContext);
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onError() {
                    super.onError();
                    refreshLayout.finishLoadMore(false);
                    refreshLayout.finishRefresh(false);
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        Gson gson = new Gson();
                        SearchResult searchResult =
                                gson.fromJson(info[0], new TypeToken<SearchResult>() {

                                }.getType());
                        List<MultiItemEntity> result = new ArrayList<>();
                        List<SearchShortVideoBean> shortVideos = searchResult.shortVideos;
                        if (shortVideos != null && !shortVideos.isEmpty()) {
                            result.addAll(searchResult.shortVideos);
                        }
                        List<SearchSkitBean> skitList = searchResult.skitList;
                        if (skitList != null && !skitList.isEmpty()) {
                            result.addAll(searchResult.skitList);
                        }
                        List<SearchLongVideoBean> movieList = searchResult.movieList;
                        if (movieList != null && !movieList.isEmpty()) {
                            result.addAll(searchResult.movieList);
                        }
                        List<SearchLiveBean> liveList = searchResult.lives;
                        if (liveList != null && !liveList.isEmpty()) {
                            result.addAll(searchResult.lives);
                        }
                        if (mPage == 1) {
                            if (result.isEmpty()) {
                                adapter.setEmptyView(R.layout.layout_common_no_data, refreshLayout);
                            } else {
                                adapter.setEmptyView(R.layout.layout_whiteview, refreshLayout);
                            }
                            adapter.setNewData(result);
                            refreshLayout.finishRefresh(true);
                        } else {
                            adapter.addData(result);
                            refreshLayout.finishLoadMore(true);
                        }
                        if (result.isEmpty()) {
                            refreshLayout.setNoMoreData(true);
                        }
                    } else {
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }
                }
            });
        }

    }

    /**
     * Starts a new search: stores the key, resets to page 1 so the result replaces the list, and
     * loads with a loading dialog.
     */
    public void onSearchKey(String key) {
        mKey = key;
        mPage = 1;
        loadSearhData();
    }

    /**
     * Reloads page 1 only when there is a key and it differs from mOldKey. An empty key, or the
     * key of the last successful user search, returns without a request.
     */
    public void onEmptyRefresh() {
        if (TextUtils.isEmpty(mKey) || mKey.equals(mOldKey)) {
            return;
        }
        mPage = 1;
        loadData();
    }

    /**
     * Must be the first call after construction: it fixes the type, which picks the layout manager
     * and broadcast action, and builds the views through initView.
     */
    public void setTypeId(int typeId) {
        mTypeId = typeId;
        initView();
    }

    /**
     * Stores the key without making a request; the next loadData or refresh uses it.
     */
    public void setSearchKey(String key) {
        mKey = key;
    }

    /**
     * Installs an exit shared-element callback on the host activity; each tap branch calls this
     * right after setting the ActivityUtils transition fields. The callback reads those fields
     * when the transition is mapped, not when it is installed, so it uses whatever values are
     * current at that moment.
     */
    private void setExitSharedElementCallback() {
        ((AbsActivity) mContext).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                SoftReference<View> reference = null;
                // Only mappings recorded by this class are handled. The suffix of
                // TransitionFromName picks the list and key prefix, and any other name leaves
                // sharedElements untouched.
                if (ActivityUtils.TransitionFromName.startsWith("SearchVideoListFragment")) {

                    if (ActivityUtils.TransitionFromName.contains("movie")) {
                        if (imageViews != null) {
                            reference = imageViews.get("Movie" + ActivityUtils.TransitionFromPositionLongVideo);
                        }
                    } else if (ActivityUtils.TransitionFromName.contains("short")) {
                        if (videos != null) {
                            // An index past the end means the list no longer holds the tapped
                            // item; for example, size 0 gives a bound of -1. In that case the
                            // method returns without mapping anything.
                            if (ActivityUtils.TransitionFromPositionShortVideo > videos.size() - 1) {
                                return;
                            }
                            VideoBean videoBean = videos.get(ActivityUtils.TransitionFromPositionShortVideo);
                            reference = imageViews.get("ShortVideo" + videoBean.getId());
                        }
                    } else if (ActivityUtils.TransitionFromName.contains("live")) {
                        if (lives != null) {
                            if (ActivityUtils.TransitionFromPositionLiveVideo > lives.size() - 1) {
                                return;
                            }
                            SearchLiveBean liveBean = lives.get(ActivityUtils.TransitionFromPositionLiveVideo);
                            reference = imageViews.get("Live" + liveBean.getUid());
                        }
                    } else if (ActivityUtils.TransitionFromName.contains("skit")) {
                        if (skits != null) {
                            if (ActivityUtils.TransitionFromPositionSkitVideo > skits.size() - 1) {
                                return;
                            }
                            VideoBean videoBean = skits.get(ActivityUtils.TransitionFromPositionSkitVideo);
                            reference = imageViews.get("SkitVideo" + videoBean.getId());
                        }
                    }
                } else {
                    return;
                }

                // The cover is mapped under "imgTransition" only when an entry exists and its soft
                // reference still holds a view. Otherwise the map is left as the framework passed
                // it.
                if (reference != null) {
                    View v = reference.get();

                    if (v != null) {
                        sharedElements.put("imgTransition", v);
                    }

                }
            }
        });
    }

    /**
     * Returns the incoming short videos, skits and movies, in that order, whose id was not seen in
     * searches or earlier in the incoming lists. Any of the three lists may be null.
     */
    private List<MultiItemEntity> removeDuplicateVideos(List<SearchShortVideoBean> videos,
                                                        List<SearchSkitBean> skits,
                                                        List<SearchLongVideoBean> movies, List<MultiItemEntity> searches) {
        // Ids of all three media types share one set, so a skit whose id equals a shown short
        // video's id is also dropped. Other item types in searches contribute no ids.
        Set<String> existingIds = new HashSet<>();
        for (MultiItemEntity te : searches) {
            if (te instanceof SearchShortVideoBean) {
                existingIds.add(((SearchShortVideoBean) te).id);
            } else if (te instanceof SearchSkitBean) {
                existingIds.add(((SearchSkitBean) te).id);
            } else if (te instanceof SearchLongVideoBean) {
                existingIds.add(((SearchLongVideoBean) te).id);
            }
        }

        List<MultiItemEntity> uniqueVideos = new ArrayList<>();

        // Adding each kept id to the set also drops repeats inside the incoming list. With
        // existing ids {a, b} and incoming [b, c, c], only the first c is kept.
        if (videos != null) {
            for (SearchShortVideoBean video : videos) {
                if (!existingIds.contains(video.id)) {
                    uniqueVideos.add(video);
                    existingIds.add(video.id);
                }
            }
        }

        if (skits != null) {
            for (SearchSkitBean skit : skits) {
                if (!existingIds.contains(skit.id)) {
                    uniqueVideos.add(skit);
                    existingIds.add(skit.id);
                }
            }
        }

        if (movies != null) {
            for (SearchLongVideoBean movie : movies) {
                if (!existingIds.contains(movie.id)) {
                    uniqueVideos.add(movie);
                    existingIds.add(movie.id);
                }
            }
        }


        // A new list that the caller appends, so an all-duplicate batch adds nothing.
        return uniqueVideos;
    }
}
