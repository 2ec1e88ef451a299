package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider below each row (dp high, in a colour resource; 0: a plain space), inset from both
 * sides (dp).
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mInset;
    private final boolean mDraw;

    public ItemDecoration(Context context, int colorRes, float heightDp, float insetDp) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeight = (int) (heightDp * density);
        mInset = (int) (insetDp * density);
        mDraw = colorRes != 0;
        if (mDraw) {
            mPaint.setColor(ContextCompat.getColor(context, colorRes));
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(mInset, 0, mInset, mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!mDraw) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() + mInset, child.getBottom(), child.getRight() - mInset, child.getBottom() + mHeight, mPaint);
        }
    }
}
