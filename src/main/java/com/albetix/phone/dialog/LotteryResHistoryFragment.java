/*
 * Shows a bottom-sheet dialog of past lottery draw results for the lottery type given to setType,
 * with a tab strip, pull-to-refresh and endless scrolling. onActivityCreated reads the type to
 * pick the adapter, the tab labels and which loader pages the list. Types 10 and 28–31 page
 * through getOpenHistory via loadData(int); other types page through getOpenAwardList via
 * loadData(String, int), using the subtype code of the tab last clicked, kept in mSubType. Type 10
 * rows stay raw JSONObjects in mList2 for the niu adapter, while all others are parsed into
 * LotteryResBean in mList1; either way each page is merged, deduplicated and sorted by issue
 * before the adapter is refreshed.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryNiuParentAdapter;
import com.albetix.phone.adapter.LotteryResAdapter;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class LotteryResHistoryFragment extends AbsDialogFragment {

    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Lottery type code; every branch in onActivityCreated reads it, so setType has to run before
     * the dialog's activity is created.
     */
    private String mType;
    private LotteryResAdapter mAdapter;
    /**
     * Rows for every type except 10; the dedupe step replaces this reference with a new list, so
     * adapters are handed the field again after each merge.
     */
    private List<LotteryResBean> mList1;
    /**
     * Raw JSON rows used only when the type is "10".
     */
    private List<JSONObject> mList2;
    /**
     * Maps a tab's displayed, localized label to the subtype code "1" to "6" sent to
     * getOpenAwardList. A label that is not a key, such as the single type 10 tab, looks up as
     * null.
     */
    private Map<String, String> mNameTypeMap = new HashMap<>();
    /**
     * Subtype code of the tab clicked last, reused by endless scrolling and pull-to-refresh for
     * the award-list loader.
     */
    private String mSubType;
    private LinearLayout mdes;


    /**
     * Set only for type "10"; for other types mAdapter is used instead.
     */
    LotteryNiuParentAdapter mNiuAdapter;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lottery_res_history;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixed 500dp height anchored to the bottom at full width, so the dialog opens as a sheet
        // sliding up over the lower part of the screen.
        wlp.height = DpUtil.dp2px(500);
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        fullScreen(window);
        window.setAttributes(wlp);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mList1 = new ArrayList<>();
        mList2 = new ArrayList<>();
        ivBack = mRootView.findViewById(R.id.iv_back);
        mdes=mRootView.findViewById(R.id.des);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.layout_swipe_refresh);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Types 28 to 31 hide the des view. Uses the null-safe "28".equals form, so a null type
        // simply keeps it visible.
        if ("28".equals(getType())|"30".equals(getType())|"29".equals(getType())|"31".equals(getType())){
            mdes.setVisibility(View.GONE);
        }
        // Type "10" shows grouped niu results from JSONObjects; every other type, including null,
        // uses LotteryResAdapter.
        if (getType() != null && getType().equals("10")) {
            mNiuAdapter = new LotteryNiuParentAdapter();
            mRecyclerView.setAdapter(mNiuAdapter);

        } else {
            mAdapter = new LotteryResAdapter(mContext);
            mRecyclerView.setAdapter(mAdapter);
        }

        EndLessOnScrollListener endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Since | binds tighter than &&, this reads as type not null and type in {10, 28,
                // 29, 30, 31}. Those types page the history endpoint; the rest page the award list
                // with the current subtype.
                if (getType() != null && getType().equals("10")|getType().equals("28")|getType().equals("29")|getType().equals("30")|getType().equals("31")) {
                    loadData(page);
                } else {
                    loadData(mSubType, page);
                }

            }
        };
        mRefreshLayout.setOnRefreshListener(() -> {
            // Clears the scroll listener before reloading page 0, which also empties the matching
            // list in the callback.
            endLessOnScrollListener.clearAll();
            if (getType() != null && getType().equals("10")|getType().equals("28")|getType().equals("29")|getType().equals("30")|getType().equals("31")) {
                loadData(0);
            } else {
                loadData(mSubType, 0);
            }
            // Stops the spinner at once rather than waiting for the response.
            mRefreshLayout.setRefreshing(false);
        });
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        List<String> nameList;
        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_Number), "1");

        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_Size), "2");

        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_SingleDouble), "3");

        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_total), "4");

        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_Tema), "5");

        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_WinnerDragonTiger), "6");
        // Tab set depends on type: 9 and 14 get four tabs ending with dragon-tiger, 7, 8 and 32
        // get number, total and tema, 10 gets one result tab, and every other type gets number,
        // size, single-double and total.
        if (mType != null && (mType.equals("9") || mType.equals("14"))) {
            nameList = Arrays.asList(
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Number),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Size),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_SingleDouble),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_WinnerDragonTiger)
            );
        } else if (mType != null && (mType.equals("8") || mType.equals("32") || mType.equals("7"))) {
            nameList = Arrays.asList(
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Number),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_total),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Tema)
            );
        } else if (mType != null && mType.equals("10")) {
            nameList = Arrays.asList(
                    WordUtil.getString(R.string.LobbyOpenHistory_Open_result)
            );
        } else {
            nameList = Arrays.asList(
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Number),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Size),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_SingleDouble),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_total)
            );
        }

        MagicIndicator magicIndicator = mRootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#ebe4e3"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(Color.parseColor("#e94220"));
                titleView.setText(nameList.get(index));
                // No ViewPager is bound to the indicator, so a click moves the highlight itself by
                // reporting a selection and a zero-offset scroll at that index.
                titleView.setOnClickListener(v -> {
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index, 0f, 0);
                    mSubType = mNameTypeMap.get(nameList.get(index));
                    // Types 28 to 31 only update mSubType on a tab click; their list comes from
                    // the history loader, so nothing is reloaded here.
                    if (getType() != null && getType().equals("28")|getType().equals("29")|getType().equals("30")|getType().equals("31")) {
                        return;
                    }
                    loadData(mSubType, 0);
                });
                // Clicking the first tab while it is built selects it and loads its subtype's
                // first page, so a freshly opened dialog starts on tab 0.
                if (index == 0) {
                    titleView.performClick();
                }
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Always requests the first history page as well, for every type.
        loadData(0);
    }

    /**
     * Loads one page of the award list for the dialog's type and the given subtype code. Position
     * 0 replaces the current rows; any other position appends them before deduplication.
     */
    private void loadData(String type, int position) {
        HttpUtil.getOpenAwardList(getType(), type, position, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        // Any parse or processing error ends up in the empty catch below, leaving
                        // the adapter untouched for that response.
                        JSONObject obj = JSON.parseObject(info[0]);
                        LotteryResBean[] chatArray = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                        if (position == 0) {
                            mList1.clear();
                        }
                        mList1.addAll(Arrays.asList(chatArray));
                        removeDupliByIssue(mList1);
                        mAdapter.setList(mList1);
                        // Only subtype "1", the number tab, passes the real lottery type to the
                        // adapter; every other tab has it render in "other" mode.
                        if (type != null && type.equals("1")) {
                            mAdapter.setType(getType());
                        } else {
                            mAdapter.setType("other");
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }

        });
    }

    /**
     * 加载开奖历史
     */
    private void loadData(int page) {
        // Loads one page of draw history. Page 0 replaces the rows, and later pages are appended,
        // merged by issue and re-sorted before the adapter is notified.
        HttpUtil.getOpenHistory(getType(), page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        if (getType() != null && getType().equals("10")) {
                            // Type 10 rows are copied from the JSON array into plain JSONObjects
                            // so the niu adapter receives the list unchanged.
                            JSONArray objArr = obj.getJSONArray("list");
                            List<JSONObject> ref= new ArrayList<>();
                            for (int i = 0; i < objArr.size(); i++) {
                                ref.add((JSONObject) objArr.get(i));
                            }
                            if (page == 0) {
                                mList2.clear();
                            }
                            mList2.addAll(ref);
                            removeDupliByJsonIssue(mList2);
                            mNiuAdapter.setNewData(mList2);
                            mNiuAdapter.notifyDataSetChanged();
                        } else {
                            // For every other type, the same "list" field is parsed straight into
                            // beans and the adapter is set to render by the lottery type.
                            LotteryResBean[] chatArray = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                            mAdapter.setType(getType());
                            if (page == 0) {
                                mList1.clear();
                            }
                            mList1.addAll(Arrays.asList(chatArray));
                            removeDupliByIssue(mList1);
                            mAdapter.setList(mList1);
                            mAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * 按期号去重，期号降序排列
     *
     * @param list
     */
    public void removeDupliByIssue(List<LotteryResBean> list) {
        // Rows whose issue strings compare equal count as one; TreeSet keeps the first one added,
        // so a row already in the list wins over a later copy. Issues are ordered by
        // String.compareTo, descending, e.g. "105", "103", "101"; a duplicate "103" from a new
        // page is dropped.
        Set<LotteryResBean> set = new TreeSet<LotteryResBean>(new Comparator<LotteryResBean>() {
            @Override
            public int compare(LotteryResBean o1, LotteryResBean o2) {
                return o2.getIssue().compareTo(o1.getIssue());
            }
        });
        set.addAll(list);
        // The set already holds every row, so the old list can be emptied before mList1 is pointed
        // at a fresh sorted copy; callers must read mList1 again afterwards instead of the list
        // they passed in.
        mList1.clear();
        mList1 = new ArrayList<LotteryResBean>(set);
    }

    /**
     * 按期号去重，期号降序排列
     *
     * @param list
     */
    public void removeDupliByJsonIssue(List<JSONObject> list) {
        // Same merge as removeDupliByIssue, but it reads the "issue" string from each JSONObject
        // and writes its result to mList2.
        Set<JSONObject> set = new TreeSet<JSONObject>(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                return  o2.getString("issue").compareTo(o1.getString("issue"));
            }
        });
        set.addAll(list);
        mList2.clear();
        mList2 = new ArrayList<JSONObject>(set);
    }

    @Override
    public void onDestroy() {
        // Asks HttpUtil to cancel this fragment's two request kinds, named after their HttpUtil
        // methods, before the base class teardown.
        HttpUtil.cancel("getOpenHistory");
        HttpUtil.cancel("getOpenAwardList");
        super.onDestroy();
    }
}
