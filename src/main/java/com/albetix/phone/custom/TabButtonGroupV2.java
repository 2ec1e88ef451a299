package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's bottom tab row; mCurPosition is the selected tab. Its children are
 * TabButtonV2s; a selectable tab shows the pager page of its rank among the selectable tabs, a
 * tab that can't be selected (go live) is only reported through unSelectTabClick.
 */
public class TabButtonGroupV2 extends LinearLayout {
    public int mCurPosition;
    private ViewPager mViewPager;
    private TabButtonCallback mCallback;

    public interface TabButtonCallback {
        void onTabChange(int position);

        // The short-video tab tapped again while showing.
        void onShowShortVideo();

        // The home tab tapped again while showing.
        void onShowRecommend();

        void unSelectTabClick(int clickPosition, TabButtonV2 v);
    }

    public TabButtonGroupV2(Context context) {
        super(context);
    }

    public TabButtonGroupV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(TabButtonCallback callback) {
        mCallback = callback;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                checkTab(position);
            }
        });
    }

    private int pageOf(int childIndex) {
        int page = 0;
        for (int i = 0; i < childIndex; i++) {
            View child = getChildAt(i);
            if (child instanceof TabButtonV2 && ((TabButtonV2) child).isCanSelect()) {
                page++;
            }
        }
        return page;
    }

    private void checkTab(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TabButtonV2) {
                TabButtonV2 tab = (TabButtonV2) child;
                tab.setChecked(tab.isCanSelect() && pageOf(i) == page);
            }
        }
    }

    public void initChildOnClick() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TabButtonV2)) {
                continue;
            }
            final int index = i;
            final TabButtonV2 tab = (TabButtonV2) child;
            tab.setOnClickListener(v -> {
                if (!tab.isCanSelect()) {
                    if (mCallback != null) {
                        mCallback.unSelectTabClick(index, tab);
                    }
                    return;
                }
                int page = pageOf(index);
                if (tab.isChecked() && page == mCurPosition) {
                    if (mCallback != null && "nav://shortVideo".equals(tab.getNav())) {
                        mCallback.onShowShortVideo();
                    } else if (mCallback != null && "nav://homepage".equals(tab.getNav())) {
                        mCallback.onShowRecommend();
                    }
                    return;
                }
                changePage(page);
            });
        }
    }

    /**
     * Shows pager page position and checks its tab (none for a middle button's page).
     */
    public void changePage(int position) {
        mCurPosition = position;
        checkTab(position);
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, false);
        }
        if (mCallback != null) {
            mCallback.onTabChange(position);
        }
    }
}
