/*
 * Sets each grid cell's margins so that columns stay equal in width. With includeEdge, the outer
 * edges and the first row also get the full spacing. Without it, spacing appears only between
 * cells.
 */
package com.albetix.phone.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置GridItemView 间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Column index within the row. With spanCount 3, positions 0, 1 and 2 map to columns 0, 1
        // and 2, and position 3 starts a new row at column 0.
        int columnPosition = position % spanCount;
        if (includeEdge) {
            // Every column gets spacing plus spacing/spanCount in total. Example with spanCount 3
            // and spacing 30: column 0 gets left 30 and right 10, column 1 gets 20 and 20, and
            // column 2 gets 10 and 30.
            outRect.left = spacing - columnPosition * spacing / spanCount;
            outRect.right = (columnPosition + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Every column gets spacing minus spacing/spanCount in total, with nothing on the
            // outer edges. Example with spanCount 3 and spacing 30: column 0 gets left 0 and right
            // 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
            outRect.left = columnPosition * spacing / spanCount;
            outRect.right = spacing - (columnPosition + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
