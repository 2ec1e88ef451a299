// Replaces ItemDecorations' LinearItemDecoration: a divider between the items of a linear list (under each item, or after it when horizontal), none after the last.
package me.dkzwm.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.dkzwm.widget.decoration.divider.ColorDivider;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final ColorDivider mDivider;

    private LinearItemDecoration(Builder builder) {
        mDivider = builder.divider;
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null || isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (isVertical(parent)) {
            outRect.set(0, 0, 0, mDivider.getDividerSize());
        } else {
            outRect.set(0, 0, mDivider.getDividerSize(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        boolean vertical = isVertical(parent);
        int size = mDivider.getDividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            if (vertical) {
                mDivider.draw(c, child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
            } else {
                mDivider.draw(c, child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            }
        }
    }

    public static class Builder {
        private ColorDivider divider;

        public Builder(Context context) {
        }

        public Builder divider(ColorDivider divider) {
            this.divider = divider;
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
