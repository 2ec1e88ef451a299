// Replaces FlowHelper's TabVpFlowLayout: a scrolling row of tabs from a TabFlowAdapter that follows a ViewPager; the current tab and its text view are marked selected.
package com.zhengsr.tablib.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zhengsr.tablib.bean.TabConfig;
import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

import java.util.List;

public class TabVpFlowLayout extends HorizontalScrollView {
    private final LinearLayout mTabContainer;
    private TabConfig mTabConfig;
    private int mCurrentIndex;

    public TabVpFlowLayout(Context context) {
        this(context, null);
    }

    public TabVpFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabConfig(TabConfig tabConfig) {
        mTabConfig = tabConfig;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(final TabFlowAdapter adapter) {
        mTabContainer.removeAllViews();
        List<?> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final View view = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), mTabContainer, false);
            adapter.bindView(view, data.get(i), i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(view, adapter.getData().get(position), position);
                }
            });
            mTabContainer.addView(view);
        }
        updateSelect();
    }

    /** Pages the ViewPager selects become the current tab. */
    public void setViewPager(ViewPager viewPager) {
        // This stub follows only the page that gets selected: it draws no tab indicator and
        // ignores scroll offsets. FlowHelper's TabVpFlowLayout moves its indicator along with the
        // pager's scrolling.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndex(position);
                updateSelect();
            }
        });
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    /** Marks the current tab selected, the others not, and scrolls the current one into view. */
    public void updateSelect() {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            View tab = mTabContainer.getChildAt(i);
            boolean selected = i == mCurrentIndex;
            tab.setSelected(selected);
            if (mTabConfig != null && mTabConfig.getTextId() != -1) {
                View text = tab.findViewById(mTabConfig.getTextId());
                if (text != null) {
                    text.setSelected(selected);
                }
            }
        }
        final View current = mTabContainer.getChildAt(mCurrentIndex);
        if (current != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
                }
            });
        }
    }
}
