/*
 * Builds a ViewPager of skit lists, one page per tag of a TopNavItem, with a title indicator.
 * processArguments stores the item and arms isFirst; init then reads that item, creates a
 * SkitViewHolder per tag, loads each one and wires the pager. The page listener skips the first
 * selection and reloads empty pages 2 and 3. The two OnPageToPosition methods jump to the last or
 * first page.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.ViewPagerIndicator;
import com.albetix.phone.fragment.VideoMainFragment;

import java.util.ArrayList;
import java.util.List;

public class SkitViewPagerHolder extends AbsMainChildViewHolder implements VideoMainFragment.OnPageToPosition {

    private ViewPagerIndicator indicator;
    protected MyViewPager mViewPager;
    private TopNavItem data;
    /**
     * Set by processArguments, so the first onPageSelected after setup is ignored.
     */
    private boolean isFirst;

    public SkitViewPagerHolder(Context context, ViewGroup parentView, TopNavItem data) {
        super(context, parentView, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_skitvideoviewpager;
    }

    public TopNavItem getNavItemInfo() {
        return data;
    }

    public MyViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void init() {
        super.init();
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        mViewPager.setOffscreenPageLimit(5);
        // init needs data from processArguments and would throw NullPointerException if it ran
        // first.
        List<TopNavTab> tags = data.getTags();
        List<SkitViewHolder> mViewHolders = new ArrayList<>();
        for (TopNavTab bean : tags) {
            mViewHolders.add(new SkitViewHolder(mContext, mViewPager, bean));
            indicator.addTitle(bean.getTag_name());
        }
        int visibleChildCount = tags.size();
        // The indicator shows at most 4 titles at once: 6 tags gives 4, and 3 tags gives 3.
        if (visibleChildCount > 4) {
            visibleChildCount = 4;
        }
        indicator.setVisibleChildCount(visibleChildCount);
        List<View> list = new ArrayList<>();
        for (SkitViewHolder holder : mViewHolders) {
            list.add(holder.getContentView());
            // Every page starts loading during init, not only when it is first shown.
            holder.loadData();
        }
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (isFirst) {
                    isFirst = false;
                    return;
                }
                mPosition = position;
                // Only pages 2 and 3 are reloaded on selection, and only when their list is still
                // empty.
                if (mViewHolders.get(position).mList.isEmpty()) {
                    if (position == 2 || position == 3) {
                        mViewHolders.get(position).loadData();
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator.setViewPager(mViewPager);
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        // The first argument must be a TopNavItem, otherwise the cast throws ClassCastException.
        data = (TopNavItem) args[0];
        isFirst = true;
    }

    @Override
    public void onPageToPosition() {
        // Jumps to the last page using the adapter's page count minus one.
        mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
    }

    @Override
    public void onPageToFirstPage() {
        // Skips the call when the pager is already on page 0.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }
    }

}
