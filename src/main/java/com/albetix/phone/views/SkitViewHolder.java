/*
 * Builds a short-video list screen for one top-navigation tab and pages its content in from the
 * server. The tab's tag type decides the mode. A "hot" tab shows a category strip and the second
 * list, filled per category by loadDataType. Other tabs append items to the first list through
 * loadDataList. mPage is one page counter shared by pull-to-refresh, load-more, category clicks
 * and the item screen this holder is passed to. Each load rolls the counter back on failure and
 * closes the refresh footer when a page returns fewer than 10 items.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.albetix.phone.R;
import com.albetix.phone.activity.SkitItemActivity;
import com.albetix.phone.adapter.SkitListAdapter;
import com.albetix.phone.adapter.SkitTagAdapter;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.bean.TopicBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen holder with two grids over two lists. rvList is backed by mList, which holds a category
 * header row plus the regular items. rvList2 is backed by mOnlyList, which holds the items of the
 * selected category.
 */
public class SkitViewHolder extends AbsMainChildViewHolder {

    public List<VideoBean> mList;
    public List<VideoBean> mOnlyList;
    private RecyclerView rvList;
    private RecyclerView rvList2;
    public SkitListAdapter skitListAdapter;
    public SkitListAdapter skitListAdapter2;
    /**
     * Last page requested. It is reset to 1 on refresh and on category clicks, and raised by
     * load-more.
     */
    public int mPage = 1;
    public SmartRefreshLayout refreshLayout;
    private TextView tvEmpty;
    private RecyclerView rvListTag1;
    private RecyclerView rvListTag;
    private SkitTagAdapter skitTagAdapter;
    /**
     * Id of the selected category, sent as topic_id by loadDataType. A page-1 loadDataList
     * overwrites it with the first returned category, and a refresh empties it.
     */
    private String tagTypeId = "-1";
    private List<TopicBean> cate_info;
    private List<VideoBean> cate_skit_list;
    private String cateStr = "";
    private NestedScrollView scroll;
    private TopNavTab tab;


    public SkitViewHolder(Context context, ViewGroup parentView, TopNavTab tab) {
        super(context, parentView, tab);
    }

    /**
     * Expects the first argument to be the TopNavTab. Every mode check below reads its tag type.
     */
    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        tab = (TopNavTab) args[0];

    }

    @Override
    public int getLayoutId() {
        return R.layout.main_view_skit_holder;
    }

    /**
     * initView must run before initStatus. The first request's callbacks use the adapters,
     * refreshLayout and tvEmpty that initView creates.
     */
    @Override
    public void init() {
        super.init();
        initView();
        initStatus();
    }

    private float density = mContext.getResources().getDisplayMetrics().density;


    /**
     * Opens the item screen with the chosen video, the list it belongs to, the current mPage and
     * this holder. cate_id is the category used for topic lists, and isWithTopic tells which list
     * the item came from.
     */
    private void forwardShortVideoItemActivity(VideoBean bean, String cate_id, List<VideoBean> cate_skit_list, boolean isWithTopic) {
        SkitItemActivity.forward(mContext, bean, "", cate_skit_list, mPage, cate_id, isWithTopic, this);
    }

    /**
     * The first load always goes through loadDataList, even for a hot tab, because that response
     * carries the category list that starts the per-category load.
     */
    private void initStatus() {
        mPage = 1;
        loadDataList(1, "", -1, null);
    }

    private void initView() {
        mList = new ArrayList<>();
        mOnlyList = new ArrayList<>();
        rvList = ((RecyclerView) findViewById(R.id.rvList));
        rvList2 = ((RecyclerView) findViewById(R.id.rvList2));
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        // Row sizing for rvList. Header rows (locate type 0 or 1) span both columns. Items from
        // the response get locate type 2 and take one column, so they sit two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Positions past the data, such as extra rows the adapter may add, fill the full
                // row. This also keeps mList.get from going out of range.
                if (position >= mList.size()) {
                    return 2;
                }
                // locate types 0 and 1 take the full row
                if (mList.get(position).getLocateType() == 0 ||
                        mList.get(position).getLocateType() == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }

        });
        // rvList2 uses a plain two-column grid, since every item in mOnlyList has locate type 2.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rvList.setLayoutManager(gridLayoutManager);
        rvList2.setLayoutManager(layoutManager);
        //设置adapter
        ArrayList<VideoBean> list = new ArrayList<>();
        // mList is replaced by the same list handed to the adapter, so changes to mList are what
        // the adapter shows.
        mList = list;
        skitListAdapter = new SkitListAdapter(mContext, list);
        skitListAdapter.setOnItemClickListener(new SkitListAdapter.OnItemClickListener() {
            // videoBean, when not null, is opened in place of itemBean. A hot tab hands over
            // cate_skit_list as the browsing list; other tabs hand over the whole mList, header
            // row included.
            @Override
            public void onItemClick(VideoBean videoBean, VideoBean itemBean, int position) {
                if (!tab.getTag_type().contains("hot")) {
                    if (videoBean == null) {
                        forwardShortVideoItemActivity(itemBean, "", mList, false);
                    } else {
                        forwardShortVideoItemActivity(videoBean, "", mList, false);
                    }
                } else if (videoBean == null) {
                    forwardShortVideoItemActivity(itemBean, "", cate_skit_list, false);
                } else {
                    forwardShortVideoItemActivity(videoBean, "", cate_skit_list, false);
                }
            }

            // Selecting a category here restarts paging at 1 and fills the second list for that
            // category.
            @Override
            public void onTagClick(TopicBean topicBean, int position) {
                mPage = 1;
                tagTypeId = topicBean.id;
                loadDataType(1, tagTypeId, -1, null);
            }
        });
        rvList.setAdapter(skitListAdapter);
        ArrayList<VideoBean> onlyList = new ArrayList<>();
        mOnlyList = onlyList;
        skitListAdapter2 = new SkitListAdapter(mContext, onlyList);
        skitListAdapter2.setOnItemClickListener(new SkitListAdapter.OnItemClickListener() {
            // Items of the category list are opened with the current tagTypeId and isWithTopic
            // true. The browsing list is mOnlyList on a hot tab and mList otherwise.
            @Override
            public void onItemClick(VideoBean videoBean, VideoBean itemBean, int position) {
                if (videoBean == null) {
                    if (!tab.getTag_type().contains("hot")) {
                        forwardShortVideoItemActivity(itemBean, tagTypeId, mList, true);
                    } else {
                        forwardShortVideoItemActivity(itemBean, tagTypeId, mOnlyList, true);
                    }
                } else if (!tab.getTag_type().contains("hot")) {
                    forwardShortVideoItemActivity(videoBean, tagTypeId, mList, true);
                } else {
                    forwardShortVideoItemActivity(videoBean, tagTypeId, mOnlyList, true);
                }
            }

            @Override
            public void onTagClick(TopicBean topicBean, int position) {
                mPage = 1;
                tagTypeId = topicBean.id;
                loadDataType(1, tagTypeId, -1, null);
            }
        });
        rvList2.setAdapter(skitListAdapter2);
        ClassicsHeader header = (ClassicsHeader) findViewById(R.id.header);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        ClassicsFooter footer = (ClassicsFooter) findViewById(R.id.footer);
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        footer.setAccentColor(Color.BLACK);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh always reloads page 1 through loadDataList with no topic. That reload
        // sets tagTypeId again and, for a returned category list, reloads the first category.
        refreshLayout.setOnRefreshListener(layout -> {
            mPage = 1;
            tagTypeId = "";
            loadDataList(1, "", -1, null);
        });
        // Load-more raises mPage first. If the request fails, the callback lowers it again. Hot
        // tabs page the selected category, and other tabs page the main list.
        refreshLayout.setOnLoadMoreListener(layout -> {
            mPage++;
            if (tab.getTag_type().contains("hot")) {
                loadDataType(mPage, tagTypeId, -1, null);
            } else {
                loadDataList(mPage, "", -1, null);
            }
        });
        // Only hot tabs use the category list, so other tabs hide it.
        if (!tab.getTag_type().contains("hot")) {
            rvList2.setVisibility(View.GONE);
        }
        rvListTag = (RecyclerView) findViewById(R.id.rvListTag);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvListTag.setLayoutManager(layoutManager1);
        rvListTag.setVisibility(View.GONE);
        // One tag adapter feeds both category strips: rvListTag sits in the content, and
        // rvListTag1 is shown over it once the page is scrolled. Both show the same data and
        // selection.
        skitTagAdapter = new SkitTagAdapter(mContext);
        skitTagAdapter.setOnItemClickListener((topicBean, postion) -> {
            mPage = 1;
            tagTypeId = topicBean.id;
            loadDataType(mPage, tagTypeId, -1, null);
        });
        rvListTag.setAdapter(skitTagAdapter);

        rvListTag1 = (RecyclerView) findViewById(R.id.rvListTag1);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvListTag1.setLayoutManager(layoutManager2);
        rvListTag1.setAdapter(skitTagAdapter);
        rvListTag1.setVisibility(View.GONE);
        scroll = (NestedScrollView) findViewById(R.id.scroll);
        // On hot tabs, once scrollY passes 869 the strip at the top is shown and the one in the
        // content is made invisible. The content strip keeps its space, so the layout does not
        // jump. Scrolling back to 869 or less reverses this.
        scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (tab.getTag_type().contains("hot")) {
                if (scrollY > 869) {
                    rvListTag1.setVisibility(View.VISIBLE);
                    rvListTag.setVisibility(View.INVISIBLE);
                } else {
                    rvListTag1.setVisibility(View.GONE);
                    rvListTag.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Request type used when the tag type matches none of the known words. It is the same value as
     * "history".
     */
    private static final int NO_CATE_LIST_TYPE = 0;

    /**
     * 分页加载数据
     *
     * @param listener 返回数据
     */
    public void loadDataList(final int page, String topic_id, int goodSkitId, final SkitVideoItemListener listener) {
        // Maps the tab's tag type to a request type: hot is 2, newest is 1, collect is 3, and
        // history or anything else is 0. The checks run in that order, so a tag containing both
        // "hot" and "newest" gets 2.
        int type = NO_CATE_LIST_TYPE;

        if (tab.getTag_type().contains("hot")) {
            type = 2;
        } else if (tab.getTag_type().contains("newest")) {
            type = 1;
        } else if (tab.getTag_type().contains("collect")) {
            type = 3;
        } else if (tab.getTag_type().contains("history")) {
            type = 0;
        }
        HttpUtil.getSkitListByType(type, page, topic_id, new HttpCallback() {

            @Override
            public void onError() {
                super.onError();
                // The counter is lowered only when this failed page is still the latest one
                // requested. A late failure from an older request then does not undo a newer
                // load-more. Example: if mPage is 3 and page 3 fails, mPage goes back to 2.
                if (page > 1 && page == mPage) {
                    mPage--;
                }
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The first info string is a JSON object with "cate_info" (categories),
                // "cate_skit_list" (videos for the header row) and "list" (regular items).
                if (code == 0 && info != null && info.length > 0) {

                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    cate_info = JSON.parseArray(jsonObject.getString("cate_info"),
                            TopicBean.class);
                    cate_skit_list = JSON.parseArray(jsonObject.getString("cate_skit_list"),
                            VideoBean.class);
                    List<VideoBean> data = JSON.parseArray(jsonObject.getString("list"),
                            VideoBean.class);

                    // Header videos get locate type 0 and the page they came from. The layout type
                    // uses the same tag mapping as the request.
                    if (cate_skit_list != null) {
                        for (int i = 0; i < cate_skit_list.size(); i++) {
                            int type = NO_CATE_LIST_TYPE;
                            if (tab.getTag_type().contains("hot")) {
                                type = 2;
                            } else if (tab.getTag_type().contains("newest")) {
                                type = 1;
                            } else if (tab.getTag_type().contains("collect")) {
                                type = 3;
                            } else if (tab.getTag_type().contains("history")) {
                                type = 0;
                            }
                            cate_skit_list.get(i).setLayoutType(type);
                            cate_skit_list.get(i).setPage(page);
                            cate_skit_list.get(i).setLocateType(0);
                        }
                    }


                    // Regular items get locate type 2, which gives them a single grid column.
                    for (int i = 0; i < data.size(); i++) {
                        int type = NO_CATE_LIST_TYPE;
                        if (tab.getTag_type().contains("hot")) {
                            type = 2;
                        } else if (tab.getTag_type().contains("newest")) {
                            type = 1;
                        } else if (tab.getTag_type().contains("collect")) {
                            type = 3;
                        } else if (tab.getTag_type().contains("history")) {
                            type = 0;
                        }
                        data.get(i).setLayoutType(type);
                        data.get(i).setPage(page);
                        data.get(i).setLocateType(2);
                    }
                    // Every successful response with categories selects the first one. A later
                    // category click therefore changes tagTypeId only until the next such
                    // response.
                    if (cate_info != null && !cate_info.isEmpty()) {
                        tagTypeId = cate_info.get(0).id;
                    }

                    // For later pages the new rows go after the current ones. Page 1 starts over
                    // at index 0.
                    int startIndex = mList.size();
                    if (page == 1) {
                        startIndex = 0;
                        mList.clear();
                        // On page 1 the list begins with one synthetic row that carries the header
                        // videos and spans the full width.
                        if (cate_skit_list != null) {
                            VideoBean videoBean = new VideoBean();
                            videoBean.setLocateType(0);
                            videoBean.setCate_skit_list(cate_skit_list);
                            mList.add(videoBean);
                        }
                        // On page 1 the first category is marked selected, and its items are
                        // requested into the second list with the current mPage. The strip is
                        // shown even when the category list is empty.
                        if (cate_info != null) {
                            if (cate_info.size() > 0) {
                                cate_info.get(0).setSelected(true);
                                loadDataType(mPage, cate_info.get(0).id, -1, null);
                            }
                            skitTagAdapter.setData(cate_info);
                            rvListTag.setVisibility(View.VISIBLE);
                        }
                    }
                    // Hot tabs keep only the header row in mList. Their items come through
                    // loadDataType into mOnlyList.
                    if (!tab.getTag_type().contains("hot")) {
                        mList.addAll(data);
                    }
                    skitListAdapter.setData(mList);
                    if (page == 1) {
                        skitListAdapter.notifyDataSetChanged();
                    } else {
                        // Example: if mList held 12 rows and 10 items were appended, rows 12 to 21
                        // are reported as inserted. On a hot tab the count is 0.
                        skitListAdapter.notifyItemRangeInserted(startIndex, mList.size() - startIndex);
                    }
                    // Fewer than 10 items marks the end of the data. With 7 items, load-more is
                    // disabled until the next refresh.
                    refreshLayout.finishLoadMore(0, true, data.size() < 10);
                    tvEmpty.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.listener(mList);
                    }
                } else {
                    // A response that fails the check is handled like an error for the counter.
                    // Load-more then finishes without being marked as ended.
                    if (page > 1 && page == mPage) {
                        mPage--;
                    }
                    refreshLayout.finishLoadMore(0, true, false);
                }
                refreshLayout.finishRefresh(true);
            }
        });
    }


    /**
     * Called after a successful load with the whole list now backing the matching adapter.
     */
    public interface SkitVideoItemListener {
        void listener(List<VideoBean> videoBeans);
    }


    /**
     * Loads the next data for the current mode, category list on hot tabs and main list otherwise,
     * with the same listener contract.
     */
    public void loadDataRefreshSub(final int page, String topic_id, int goodSkitId, final SkitVideoItemListener listener) {
        if (!tab.getTag_type().contains("hot")) {
            loadDataList(page, topic_id, goodSkitId, listener);
        } else {
            loadDataType(page, topic_id, goodSkitId, listener);
        }
    }

    public void loadDataType(final int page, String topic_id, int goodSkitId, final SkitVideoItemListener listener) {
        // Request type 4 returns the items of one category, chosen by topic_id. No cate_info or
        // cate_skit_list is read from this response.
        HttpUtil.getSkitListByType(4, page, topic_id, new HttpCallback() {

            @Override
            public void onError() {
                super.onError();
                if (page > 1 && page == mPage) {
                    mPage--;
                }
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);

            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Unlike loadDataList, this check does not test info's length.
                if (code == 0 && info != null) {
                    List<VideoBean> videoBeanList = new ArrayList<>();

                    // If parsing throws, the catch still closes the load-more footer. The code
                    // below then appends whatever list was assigned, which is empty if parseArray
                    // never returned. A null "list" also becomes an empty list.
                    try {
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        videoBeanList = JSON.parseArray(jsonObject.getString("list"),
                                VideoBean.class);
                        if (videoBeanList == null) {
                            videoBeanList = new ArrayList<>();
                        }

                        for (int i = 0; i < videoBeanList.size(); i++) {
                            int type = NO_CATE_LIST_TYPE;
                            if (tab.getTag_type().contains("hot")) {
                                type = 2;
                            } else if (tab.getTag_type().contains("newest")) {
                                type = 1;
                            } else if (tab.getTag_type().contains("collect")) {
                                type = 3;
                            } else if (tab.getTag_type().contains("history")) {
                                type = 0;
                            }
                            videoBeanList.get(i).setLayoutType(type);
                            videoBeanList.get(i).setPage(page);
                            videoBeanList.get(i).setLocateType(2);
                        }
                        refreshLayout.finishLoadMore(0, true, videoBeanList.size() < 10);
                    } catch (Exception ex) {
                        refreshLayout.finishLoadMore(0, true, videoBeanList.size() < 10);
                    }
                    // Page 1 replaces the category list. Later pages append to it, starting at the
                    // old size.
                    if (page == 1) {
                        mOnlyList.clear();
                    }
                    int startIndex = mOnlyList.size();
                    mOnlyList.addAll(videoBeanList);
                    skitListAdapter2.setData(mOnlyList);
                    if (page == 1) {
                        skitListAdapter2.notifyDataSetChanged();
                    } else {
                        // Example: with 20 items shown and 10 more returned, positions 20 to 29
                        // are reported.
                        skitListAdapter2.notifyItemRangeInserted(startIndex, videoBeanList.size());
                    }
                    tvEmpty.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.listener(mOnlyList);
                    }
                } else {
                    // Same rollback rule as in loadDataList, so a stale failure does not change a
                    // newer mPage.
                    if (page > 1 && page == mPage) {
                        mPage--;
                    }
                    refreshLayout.finishLoadMore(true);
                }
                refreshLayout.finishRefresh(true);
            }
        });
    }

    /**
     * Scrolls the outer NestedScrollView so the item at the given position is at the top. It uses
     * rvList on non-hot tabs and rvList2 on hot tabs. Position 0 is ignored.
     */
    public void scrollToPosition(final int position) {
        if (!tab.getTag_type().contains("hot")) {
            if (position > 0) {
                // The 200 ms delay gives the list time to lay out before the item view is looked
                // up.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View view = rvList.getLayoutManager().findViewByPosition(position);
                            if (view != null) { //如果子view是被回收了的,那么会返回null,做个判空处理
                                // The child's top is used as the scroll target. This is a scroll
                                // offset only when the list starts at the top of the scroll view's
                                // content.
                                scroll.smoothScrollTo(0, view.getTop());
                            }
                        } catch (Exception ex) {

                        }
                    }
                }, 200);
            }
        } else {
            if (position > 0) {
                rvList2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View view = rvList2.getLayoutManager().findViewByPosition(position);
                            if (view != null) { //如果子view是被回收了的,那么会返回null,做个判空处理
                                scroll.smoothScrollTo(0, view.getTop());
                            }
                        } catch (Exception ex) {

                        }
                    }
                }, 200);
            }
        }
    }

}
