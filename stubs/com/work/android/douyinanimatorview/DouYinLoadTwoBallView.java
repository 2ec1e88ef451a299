// Replaces DouYinAnimatorView's DouYinLoadTwoBallView: a loading mark of two balls of two colours swapping places.
package com.work.android.douyinanimatorview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class DouYinLoadTwoBallView extends View {
    private final Paint mLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public DouYinLoadTwoBallView(Context context) {
        this(context, null);
    }

    public DouYinLoadTwoBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColor(0xFFFF2C55, 0xFF25F4EE);
    }

    public void setColor(int leftColor, int rightColor) {
        mLeftPaint.setColor(leftColor);
        mRightPaint.setColor(rightColor);
        invalidate();
    }

    public void startAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(700);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f);
        float left = radius;
        float right = getWidth() - radius;
        float cy = getHeight() / 2f;
        float x1 = left + (right - left) * mFraction;
        float x2 = right - (right - left) * mFraction;
        canvas.drawCircle(x2, cy, radius, mRightPaint);
        canvas.drawCircle(x1, cy, radius, mLeftPaint);
    }
}
