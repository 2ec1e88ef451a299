package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress out of maxProgress as an arc from the top, clockwise, over an
 * optional grey background ring.
 */
public class CircularProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMaxProgress = 100f;
    private float mProgress;
    private boolean mShowBackground = true;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setShowBackground(boolean showBackground) {
        mShowBackground = showBackground;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        if (mShowBackground) {
            mPaint.setColor(Color.LTGRAY);
            canvas.drawArc(mRect, 0, 360, false, mPaint);
        }
        if (mMaxProgress > 0) {
            mPaint.setColor(0xffff4c8c);
            canvas.drawArc(mRect, -90, 360 * Math.min(1f, mProgress / mMaxProgress), false, mPaint);
        }
    }
}
