package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around a list's items, horizontal and vertical in dp, filled with a colour.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHalfHorizontal;
    private final int mHalfVertical;

    public ItemDecoration(Context context, int color, float horizontalDp, float verticalDp) {
        float density = context.getResources().getDisplayMetrics().density;
        mHalfHorizontal = Math.round(horizontalDp * density / 2);
        mHalfVertical = Math.round(verticalDp * density / 2);
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(mHalfHorizontal, mHalfVertical, mHalfHorizontal, mHalfVertical);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() - mHalfHorizontal, child.getTop() - mHalfVertical, child.getRight() + mHalfHorizontal, child.getTop(), mPaint);
            c.drawRect(child.getLeft() - mHalfHorizontal, child.getBottom(), child.getRight() + mHalfHorizontal, child.getBottom() + mHalfVertical, mPaint);
        }
    }
}
