// Replaces ItemDecorations' GridItemDecoration: column and row dividers between the cells of a GridLayoutManager list; inside only, or also around the outer edge.
package me.dkzwm.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.dkzwm.widget.decoration.divider.ColorDivider;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean mInsideOnly;
    private final ColorDivider mColumnDivider;
    private final ColorDivider mRowDivider;

    private GridItemDecoration(Builder builder) {
        mInsideOnly = builder.insideOnly;
        mColumnDivider = builder.columnDivider;
        mRowDivider = builder.rowDivider;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private static int size(ColorDivider divider) {
        return divider == null ? 0 : divider.getDividerSize();
    }

    private boolean hasRight(int position, int spans) {
        return !mInsideOnly || position % spans != spans - 1;
    }

    private boolean hasBottom(int position, int spans, int count) {
        return !mInsideOnly || position / spans < (count - 1) / spans;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = size(mColumnDivider);
        int row = size(mRowDivider);
        // Cells share the column dividers equally, so every column keeps the same width.
        int index = position % spans;
        int left = mInsideOnly ? index * column / spans : column - index * column / spans;
        int right = mInsideOnly ? column - (index + 1) * column / spans : (index + 1) * column / spans;
        int top = !mInsideOnly && position < spans ? row : 0;
        outRect.set(left, top, right, hasBottom(position, spans, count) ? row : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spans = spanCount(parent);
        int count = state.getItemCount();
        int column = size(mColumnDivider);
        int row = size(mRowDivider);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (mColumnDivider != null && hasRight(position, spans)) {
                mColumnDivider.draw(c, child.getRight(), child.getTop(), child.getRight() + column, child.getBottom() + row);
            }
            if (mRowDivider != null && hasBottom(position, spans, count)) {
                mRowDivider.draw(c, child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + row);
            }
        }
    }

    public static class Builder {
        private boolean insideOnly;
        private ColorDivider columnDivider;
        private ColorDivider rowDivider;

        public Builder(Context context) {
        }

        /** True draws dividers only between cells, not around the grid's outer edge. */
        public Builder drawInsideEachOfItem(boolean insideOnly) {
            this.insideOnly = insideOnly;
            return this;
        }

        public Builder columnDivider(ColorDivider divider) {
            this.columnDivider = divider;
            return this;
        }

        public Builder rowDivider(ColorDivider divider) {
            this.rowDivider = divider;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
