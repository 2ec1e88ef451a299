/*
 * Shows two ranking lists, profit and contribution, as pages of a ViewPager, each backed by its
 * own list view holder, with a tab strip over the pages and a separate four-entry date strip. The
 * tab strip is bound to the pager, and selecting a page makes that page's holder load its data.
 * The date strip has no pager, so its clicks animate its own selection and tell the holder of the
 * visible page to refresh for the chosen period. mViewHolders is shared by every listener and
 * indexed by the pager's current item, so holder order must match page and title order.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.MainAppBarExpandListener;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AbsMainListViewHolder;
import com.albetix.phone.views.MainListContributeViewHolder;
import com.albetix.phone.views.MainListProfitViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class LiveRankActivity extends AbsActivity {


    private ViewPager mViewPager;
    private MagicIndicator mIndicator;//类型的指示器
    /**
     * Date-period strip; its selection is moved by a FragmentContainerHelper on click rather than
     * by the pager.
     */
    private MagicIndicator mIndicatorDate;
    /**
     * Its length sets the number of tabs, and each title at index i labels page i.
     */
    private String[] typeTitle;
    /**
     * Titles for the date strip; the index of a tapped title is what onDateClick maps to a period
     * key.
     */
    private String[] typeDate;

    /**
     * Entry i owns the content view shown as page i; every listener reaches it through
     * getCurrentItem().
     */
    private AbsMainListViewHolder[] mViewHolders;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LiveRankActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_liverank;
    }

    @Override
    public void main() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 is more than the two pages, so both page views stay attached while
        // switching.
        mViewPager.setOffscreenPageLimit(3);
        mViewHolders = new AbsMainListViewHolder[2];
        // Profit holder goes first and contribution second, matching the title order in typeTitle.
        mViewHolders[0] = new MainListProfitViewHolder(mContext, mViewPager);
        mViewHolders[1] = new MainListContributeViewHolder(mContext, mViewPager);
        List<View> list = new ArrayList<>();
        // One listener serves both holders; it forwards the expand state only to the holder of the
        // page shown now, and the other holder is not called.
        MainAppBarExpandListener appBarExpandListener = new MainAppBarExpandListener() {
            @Override
            public void onExpand(boolean b) {
                if (mViewPager != null) {
                    mViewHolders[mViewPager.getCurrentItem()].setCanRefresh(b);
                }
            }
        };
        for (AbsMainListViewHolder holder : mViewHolders) {
            holder.setAppBarExpandListener(appBarExpandListener);
            list.add(holder.getContentView());
        }
        // Page views are added in mViewHolders order, so page index and holder index are the same.
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        mIndicator = findViewById(R.id.indicator);
        mIndicatorDate = findViewById(R.id.indicatorDate);
        mIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        typeTitle = new String[]{WordUtil.getString(R.string.main_list_profit), WordUtil.getString(R.string.main_list_contribute)};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return typeTitle.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is as tall as this dimension and rounded by half that height, which
                // gives fully round ends.
                float lineHieght = context.getResources().getDimension(R.dimen.height_ranktypeindicator);
                indicator.setLineHeight(lineHieght);
                indicator.setRoundRadius(lineHieght / 2);
                indicator.setYOffset(0);
                // Half the strip width per tab; the titles below use the same half width, so with
                // two titles the line is exactly as wide as one title.
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.width_ranktypeindicator) / 2);
                indicator.setColors(Color.parseColor("#ffffff"));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#363257"));
                colorTransitionPagerTitleView.setWidth((int) context.getResources().getDimension(R.dimen.width_ranktypeindicator) / 2);
                colorTransitionPagerTitleView.setText(typeTitle[index]);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setTypeface(colorTransitionPagerTitleView.getTypeface(), Typeface.BOLD);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; the data load happens in
                        // onPageSelected.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs on every page change, including a return to a page that was already shown.
                mViewHolders[i].loadData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Makes the tab strip follow the pager's scrolling and selection.
        ViewPagerHelper.bind(mIndicator, mViewPager);


        CommonNavigator commonNavigatorDate = new CommonNavigator(this);
        typeDate = new String[]{WordUtil.getString(R.string.main_list_day), WordUtil.getString(R.string.main_list_all), WordUtil.getString(R.string.main_list_week), WordUtil.getString(R.string.main_list_month)};
        // Animates the date strip's selection itself, since that strip is not bound to any pager:
        // each click switches it over 300 ms with an overshoot.
        final FragmentContainerHelper fragmentContainerDateHelper = new FragmentContainerHelper(mIndicatorDate);
        fragmentContainerDateHelper.setInterpolator(new OvershootInterpolator(2.0F));
        fragmentContainerDateHelper.setDuration(300);
        commonNavigatorDate.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return typeDate.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#ffffff"));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // A 3 dp line with a 1.5 dp radius is fully rounded; in MODE_WRAP_CONTENT the line
                // spans the title text.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                colorTransitionPagerTitleView.setText(typeDate[index]);
                colorTransitionPagerTitleView.setTextSize(13);
                // Each title gets an equal share of the screen width; a 1080 px screen with four
                // titles gives 270 px per title.
                colorTransitionPagerTitleView.setWidth(ScreenDimenUtil.getInstance().getScreenWdith() / typeDate.length);
                colorTransitionPagerTitleView.setTypeface(colorTransitionPagerTitleView.getTypeface(), Typeface.BOLD);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the highlight first, then reloads the visible page for the tapped
                        // period.
                        fragmentContainerDateHelper.handlePageSelected(index);
                        onDateClick(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        mIndicatorDate.setNavigator(commonNavigatorDate);
        // Initial load for the page shown at start, as the page-change listener only fires on
        // later selections.
        mViewHolders[mViewPager.getCurrentItem()].loadData();
    }

    /**
     * Maps a date-strip index to the period key passed to refreshData: 0 to "day", 1 to
     * "yesterday", 2 to "week", 3 to "month"; any other index does nothing. Only the holder of the
     * visible page is refreshed.
     */
    public void onDateClick(int index) {
        if (index == 0) {
            mViewHolders[mViewPager.getCurrentItem()].refreshData("day");
        } else if (index == 2) {
            mViewHolders[mViewPager.getCurrentItem()].refreshData("week");
        } else if (index == 3) {
            mViewHolders[mViewPager.getCurrentItem()].refreshData("month");
        } else if (index == 1) {
            mViewHolders[mViewPager.getCurrentItem()].refreshData("yesterday");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests under these two tags before the base teardown runs.
        HttpUtil.cancel("profitList");
        HttpUtil.cancel("consumeList");
        super.onDestroy();
    }
}
