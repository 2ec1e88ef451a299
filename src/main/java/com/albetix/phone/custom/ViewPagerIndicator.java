/*
 * Builds a horizontal row of TextView titles for a ViewPager and gives the title at the pager's
 * current position the selected color while the rest stay gray. It forwards pager callbacks and
 * title taps to an optional listener. setTitles and addTitle build the row, and each call recolors
 * it. setViewPager registers a pager listener that recolors on selection. A tap moves the pager,
 * and the selection comes back through that listener.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of titles for a pager: the current page's title is highlighted, a tap on a title shows
 * its page, and the listener hears the taps and the pager's page changes.
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = Color.parseColor("#FE298C");
    private ViewPager mViewPager;
    private OnPageChangeListener mListener;
    /**
     * Only addTitle reads this, and only as zero versus above zero: 3 and 5 give the same
     * equal-width layout. A change therefore reaches only titles added after it.
     */
    private int mVisibleChildCount;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        void onTabClick(int index);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * How many titles share the row's width; 0 lets each take its own width.
     */
    public void setVisibleChildCount(int count) {
        mVisibleChildCount = count;
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (String title : titles) {
            addTitle(title);
        }
    }

    public void addTitle(String title) {
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(24, 12, 24, 12);
        // The child count before adding is this title's position. With two titles present the new
        // one gets 2, and the lambda keeps that value for every later tap.
        int index = getChildCount();
        // The listener hears the tap first. setCurrentItem then triggers the pager listener from
        // setViewPager, which recolors. With no pager set, a tap reaches only the listener and the
        // colors stay.
        tv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTabClick(index);
            }
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index);
            }
        });
        // Zero width with weight 1 splits the row evenly among the weighted titles; otherwise a
        // title takes its text width plus padding.
        LayoutParams lp = mVisibleChildCount > 0
                ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tv, lp);
        // With no pager yet, the first title is treated as current.
        highlight(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    public void setTitleText(int index, String title) {
        // An index outside the present titles is ignored.
        if (index >= 0 && index < getChildCount()) {
            ((TextView) getChildAt(index)).setText(title);
        }
    }

    public void setListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // mListener is read when each callback fires, so setListener may come before or
                // after setViewPager.
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Matches the colors at once: for example, a pager already on page 2 highlights the third
        // title.
        highlight(viewPager.getCurrentItem());
    }

    /**
     * Expects every child to be a TextView; a position with no title, such as -1, leaves all
     * titles gray.
     */
    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
