/*
 * Hosts two pages in a ViewPager, lives and game lives, each built from its own holder, with two
 * text tabs above them. A tab tap moves the pager, and a page change recolours the tabs and loads
 * that page. loadData from the host loads whichever page is current. Data loads only on those
 * paths: init colours the first tab but loads nothing.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The live tab: a header whose buttons (search, chat, rank, tasks, country) call
 * MainActivity.mainClick, over two pages, the lives (MainHomeLiveViewHolder) and the game lives
 * (MainHomeGameViewHolder).
 */
public class MainHomeViewHolder extends AbsMainViewHolder {
    private ViewPager mViewPager;
    private MainHomeLiveViewHolder mLiveHolder;
    private MainHomeGameViewHolder mGameHolder;
    private TextView[] mTabs;

    public MainHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_home;
    }

    @Override
    public void init() {
        mViewPager = (ViewPager) findViewById(R.id.home_pager);
        // Both holders are built with the pager as parent and their content views go to the
        // adapter. The order here makes page 0 the lives and page 1 the game lives, which
        // selectTab and loadPage rely on.
        mLiveHolder = new MainHomeLiveViewHolder(mContext, mViewPager);
        mGameHolder = new MainHomeGameViewHolder(mContext, mViewPager);
        List<View> views = new ArrayList<>();
        views.add(mLiveHolder.getContentView());
        views.add(mGameHolder.getContentView());
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_lives), (TextView) findViewById(R.id.tab_games)};
        for (int i = 0; i < mTabs.length; i++) {
            // A copy of i for the lambda, which can only capture effectively final values.
            final int page = i;
            mTabs[i].setOnClickListener(v -> mViewPager.setCurrentItem(page));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                loadPage(position);
            }
        });
        // Colours the first tab at start, since the pager opens on page 0 without a page change.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(ContextCompat.getColor(mContext, i == position ? R.color.maintabcheck : R.color.maintab));
        }
    }

    private void loadPage(int position) {
        // Any position other than 0 loads the game page.
        if (position == 0) {
            mLiveHolder.loadData();
        } else {
            mGameHolder.loadData();
        }
    }

    @Override
    public void loadData() {
        loadPage(getCurrentPage());
    }

    /**
     * 0: lives, 1: game lives.
     */
    public int getCurrentPage() {
        return mViewPager.getCurrentItem();
    }
}
