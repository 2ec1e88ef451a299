/*
 * Builds a search-results screen with six category tabs, each backed by a SearchVideoListFragment
 * whose content view becomes one ViewPager page, under a MagicIndicator title bar bound to the
 * same pager. onViewCreated finds the two views, runs initTypeLabel to build tabs and pages,
 * optionally jumps to the tab index given by the "SEARCH_TYPE" argument, then passes the arguments
 * to onSearch. onSearch gives the "SEARCH_KEY" string to every list but asks only the list on the
 * current page to search. Selecting a page calls onEmptyRefresh on that list and marks it alone as
 * shown. mViewHolders is shared by these methods and must be built by initTypeLabel before
 * onSearch or any page change runs.
 */
package com.albetix.phone.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.custom.ScaleTransitionPagerTitleView;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SearchVideoResultFragment extends BaseFragment  {
    private MagicIndicator magicIndicator;
    protected ViewPager viewPager;

    /**
     * Tab definitions; their order fixes both the tab index and the page index, so page i always
     * shows list i.
     */
    List<TopNavItem> types = new ArrayList<>();
    // 搜索结果分类标题栏
    private void initTypeLabel() {
        // Cleared first so a second call, such as when the view is created again, does not append
        // another six tabs.
        types.clear();
        // The items are added only after all six are built, so if any lookup throws, the catch
        // leaves types empty and the pager gets no pages.
        try {
            TopNavItem topNavItem1 = new TopNavItem(
                    WordUtil.getString(R.string.all),
                    "nav://all", new ArrayList<>());
            TopNavItem topNavItem2= new TopNavItem(
                    WordUtil.getString(R.string.shortVideo),
                    "nav://shortvideo", new ArrayList<>());
            TopNavItem topNavItem3 = new TopNavItem(
                    WordUtil.getString(R.string.video_short),
                    "nav://skits", new ArrayList<>());
            TopNavItem topNavItem4 = new TopNavItem(
                    WordUtil.getString(R.string.longVideo),
                    "nav://longvideo", new ArrayList<>());
            TopNavItem topNavItem5 = new TopNavItem(
                    WordUtil.getString(R.string.live),
                    "nav://live", new ArrayList<>());
            TopNavItem topNavItem6 = new TopNavItem(
                    WordUtil.getString(R.string.liverNickname),
                    "nav://anchor", new ArrayList<>());
            // Resulting tab indexes: 0 all, 1 short video, 2 skits, 3 long video, 4 live, 5
            // anchor; getTitleWeight and the SEARCH_TYPE argument rely on this order.
            types.add(topNavItem1);
            types.add(topNavItem2);
            types.add(topNavItem3);
            types.add(topNavItem4);
            types.add(topNavItem5);
            types.add(topNavItem6);
        } catch (Exception e) {
        }

        // An offscreen limit equal to the tab count lets the pager keep every page alive instead
        // of only the neighbours of the current one.
        viewPager.setOffscreenPageLimit(types.size());

        mViewHolders = new ArrayList<>();
        List<String> titles = new ArrayList<>();// 标题
        for (int i = 0; i < types.size(); i++) {
            TopNavItem typeBean = types.get(i);
            SearchVideoListFragment listFragment = new SearchVideoListFragment(getContext(), viewPager);
            // The type id sent to the list is not the tab index: the short video tab at index 1
            // gets 2, the skits tab at index 2 gets 1. A nav string matching none of the checks
            // keeps the default 0.
            int type = 0;
            if (typeBean.getNav().contains("nav://shortvideo")) {
                type = 2;
            } else if (typeBean.getNav().contains("nav://skits")) {
                type = 1;
            } else if (typeBean.getNav().contains("nav://longvideo")) {
                type = 3;
            } else if (typeBean.getNav().contains("nav://live")) {
                type = 4;
            } else if (typeBean.getNav().contains("nav://anchor")) {
                type = 5;
            }else if (typeBean.getNav().contains("nav://all")) {
                type = 0;
            }
            listFragment.setTypeId(type);
            mViewHolders.add(listFragment);
            titles.add(typeBean.getTitle());
        }

        // Views are collected in mViewHolders order, so adapter position matches list position.
        List<View> views = new ArrayList<>();

        for (SearchVideoListFragment viewHolder : mViewHolders) {
            View view = viewHolder.getContentView();
            views.add(view);
        }
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        //设置左边距
        commonNavigator.setLeftPadding(DpUtil.dip2px(getContext(), 15));
        commonNavigator.setAdjustMode(false);//自适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below rather than the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 5));
                indicator.setColors(Color.parseColor("#9F57DF"));
                indicator.setRoundRadius(5);
                indicator.setLineWidth(DpUtil.dip2px(getContext(), 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(Color.parseColor("#000000"));
                // Normal and selected colours are the same, so colour does not tell the selected
                // tab apart.
                titleView.setSelectedColor(Color.parseColor("#000000"));
                titleView.setTextSize(14);
                titleView.setMinScale(0.9f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the indicator follows through the
                        // ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                //直播模块的权重设置较大
                if (index == 4) {
                    return 1.3f;
                }
                return 1f;
            }
        });
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the title bar
        // tracks swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on page i matching list i; the loop below then leaves exactly one list
                // flagged as shown.
                SearchVideoListFragment currentHolder = mViewHolders.get(position);
                currentHolder.onEmptyRefresh();
                for (int i = 0; i < mViewHolders.size(); i++) {
                    if (position == i) {
                        mViewHolders.get(i).setShowed(true);
                    } else {
                        mViewHolders.get(i).setShowed(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        return inflater.inflate(R.layout.fragment_searchvideoresult, null);
    }

    /**
     * Precondition: mViewHolders must already exist, since a call before initTypeLabel
     * dereferences null. If the bundle has no "SEARCH_KEY", null is passed to every list.
     */
    public void onSearch(Bundle bundle){
        String searchKey = bundle.getString("SEARCH_KEY");
        for (SearchVideoListFragment viewHolder : mViewHolders) {
            viewHolder.setSearchKey(searchKey);
        }
        // Only the visible list is asked to search; the others just store the key.
        SearchVideoListFragment currentHolder = mViewHolders.get(viewPager.getCurrentItem());
        currentHolder.onSearchKey(searchKey);
    }

    /**
     * Null until initTypeLabel runs.
     */
    ArrayList<SearchVideoListFragment> mViewHolders;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewPager);
        initTypeLabel();
        // getArguments() must be non-null here. SEARCH_TYPE is a tab index, not a type id: 4 opens
        // the live tab (type 4), but 1 opens the short video tab, whose type id is 2.
        int searchType = getArguments().getInt("SEARCH_TYPE", 0);
        if (searchType != 0) {
            viewPager.setCurrentItem(searchType);
        }
        // Runs after setCurrentItem so the search goes to the tab chosen above.
        onSearch(getArguments());
    }

}
