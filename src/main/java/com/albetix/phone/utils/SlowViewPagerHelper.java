/*
 * Installs a new LinearLayoutManager on the pager's inner RecyclerView. Its smoothScrollToPosition
 * uses a LinearSmoothScroller with a custom speed and start-edge snapping.
 */
package com.albetix.phone.utils;

import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Replaces the layout manager of a {@link ViewPager2} so that smooth scrolling
 * runs at the given speed in milliseconds per inch.
 *
 */
public class SlowViewPagerHelper {
    public static void setSlowScrollSpeed(ViewPager2 viewPager, final float millisecondsPerInch) {
        // ViewPager2 keeps its RecyclerView as its first child.
        final RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        if (null == recyclerView) {
            return;
        }

        // The old manager is only checked for presence. The replacement is always horizontal and
        // not reversed.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (null == layoutManager) {
            return;
        }

        LinearLayoutManager newLayoutManager = new LinearLayoutManager(viewPager.getContext(),
                LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, final int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(
                        viewPager.getContext()) {
                    /**
                     * 控制动画的时间和速度
                     * */
                    @Override
                    public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: for example, 200 ms per inch at 400 dpi gives
                        // 0.5 ms per pixel, so larger values scroll more slowly.
                        return  millisecondsPerInch /displayMetrics.densityDpi;
                    }
                    @Override
                    public int getHorizontalSnapPreference() {
                        // Lines the target page's start edge up with the pager's start edge.
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(newLayoutManager);
    }
}
