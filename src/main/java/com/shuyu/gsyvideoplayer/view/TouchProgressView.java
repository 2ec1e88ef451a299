/*
 * Draws a horizontal seek bar: a grey track across the full width, a white filled part up to the
 * point, and a round point whose x comes from progress over PROGRESS_MAXValue. Touch down scales
 * the bar to 3x over 300 ms and claims the gesture from the parent. Each move turns horizontal
 * finger travel into a progress change, and up or cancel scales the bar back and reports the final
 * progress. While a drag runs, setProgress is ignored, so outside updates cannot move the point
 * under the finger.
 */
package com.shuyu.gsyvideoplayer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchProgressView extends View {

    private static final String TAG = "TouchProgressView";

    private OnProgressChangedListener progressChangedListener;

    /**
     * onProgressTouch fires on down and on every move with the current and maximum progress;
     * onProgressChanged fires once on up or cancel.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(View view, long progress);
        void onProgressTouch(long progress,long maxProgress);
    }


    private boolean isSliding = false;

    private Paint linePaint, pointPaint;
    /**
     * Also the horizontal inset: the point centre travels from pointRadius to width minus
     * pointRadius, so it stays inside both ends.
     */
    private int pointRadius = 10;
    private int pointColor = 0xffffffff;
    private float lastTouchX;
    private int lineHeight = 10, lineColor = 0xff888888;
    private long progress = 0;  //当前播放时长
    private final int PROGRESS_MIN = 0;   //最小播放时长
    private long PROGRESS_MAXValue = 10 * 1000;  //最大播放时长总时长
    /**
     * Animated between 1 and 3 by touch. Above 1 it thickens the track, halves the alpha of track
     * and filled part, and draws the point as a taller oval.
     */
    private float scaleFactor = 1f;

    public TouchProgressView(Context context) {
        super(context, null);
    }

    public TouchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int adjustColorOpacity(int color, float opacity) {
        // Only alpha is scaled: 0xff888888 at 0.5 gives alpha 127, with red, green and blue
        // unchanged.
        int alpha = (int) (Color.alpha(color) * opacity);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    //调整播放进度--更改播放位置
    private void adjustProgress(float deltaX) {
        // Converts finger travel to progress over the usable track width. Example: width 520,
        // pointRadius 10, max 10000: a 50 px move is 50 / 500 * 10000 = 1000.
        float progress1 = (deltaX / (float) (getWidth() - pointRadius * 2)) * PROGRESS_MAXValue;
        long newProgress = Math.round(progress + progress1);
        // The delta is added to the current progress, then clamped to 0..PROGRESS_MAXValue.
        if (newProgress < PROGRESS_MIN) {
            newProgress = PROGRESS_MIN;
        } else if (newProgress > PROGRESS_MAXValue) {
            newProgress = PROGRESS_MAXValue;
        }
        // Uses setProgressAnimation because setProgress ignores updates while isSliding is true,
        // which it is during every move.
        setProgressAnimation(newProgress);
    }

    private void animateScaleFactor(float startValue, float endValue) {
        ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
        anim.setDuration(300);
        anim.addUpdateListener(animation -> {
            scaleFactor = (float) animation.getAnimatedValue();
            invalidate();
        });
        anim.start();
    }

    /**
     * 获取点x坐标
     */
    private float getCx() {
        // Avoids dividing by zero when the maximum is zero or less; the point is then drawn at x
        // 0.
        if(PROGRESS_MAXValue<=0){
            return 0;
        }else {
            // Example: width 520, radius 10, progress 2500 of 10000: 500 * 2500 / 10000 + 10 =
            // 135.
            return (float) ((getWidth() - pointRadius * 2) * progress / PROGRESS_MAXValue + pointRadius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineHeight * scaleFactor);

        if (scaleFactor > 1f) {
            linePaint.setColor(adjustColorOpacity(lineColor, 0.5f));
        } else {
            linePaint.setColor(lineColor);
        }
        float cornerRadius = (lineHeight * scaleFactor) / 2f;
        // Shifts the thickened bar upward by half its extra height. Example: lineHeight 10 at
        // scale 3: the bar is 30 px tall, the offset is 10, so it spans from centre minus 25 to
        // centre plus 5.
        float offset = (lineHeight * (scaleFactor - 1f)) / 2f;
        canvas.drawRoundRect(
                0,
                getHeight() / 2 - (lineHeight * scaleFactor) / 2f - offset,
                getWidth(),
                getHeight() / 2 + (lineHeight * scaleFactor) / 2f - offset,
                cornerRadius,
                cornerRadius,
                linePaint
        );

        //draw process
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setStrokeWidth(lineHeight * scaleFactor);
        if (scaleFactor > 1f) {
            paint1.setColor(adjustColorOpacity(Color.WHITE, 0.5f));
        } else {
            paint1.setColor(Color.WHITE);
        }

        float cx = getCx();
        canvas.drawRoundRect(
                0,
                getHeight() / 2 - (lineHeight * scaleFactor) / 2f - offset,
                cx,
                getHeight() / 2 + (lineHeight * scaleFactor) / 2f - offset,
                cornerRadius,
                cornerRadius,
                paint1
        );


        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(pointColor);


        float size = pointRadius * 2;

        // Determine the top and bottom of the oval based on the current scale
        float ovalTop, ovalBottom;
        if (scaleFactor > 1f) {
            // Calculate the adjusted oval height based on the scale factor
            float adjustedOvalHeight = (lineHeight * scaleFactor) + 6f;

            // Increase the oval height using the adjusted oval height
            ovalTop = getHeight() / 2 - adjustedOvalHeight / 2f - (lineHeight * (scaleFactor - 1f)) / 2f;
            ovalBottom = getHeight() / 2 + adjustedOvalHeight / 2f - (lineHeight * (scaleFactor - 1f)) / 2f;
        } else {
            // Use the default oval height
            ovalTop = getHeight() / 2 - pointRadius;
            ovalBottom = getHeight() / 2 + pointRadius;
        }

        if (scaleFactor > 1f) {

            float radius = size / 2f;

            RectF rect = new RectF(cx - radius, ovalTop, cx + radius, ovalBottom);
            //draw oval
            canvas.drawOval(
                    rect.left,
                    rect.top,
                    rect.right,
                    rect.bottom,
                    pointPaint
            );

            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(pointColor); // Set the stroke color
            strokePaint.setStrokeWidth(2f); // Set the stroke width

            //draw border
            canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, radius, radius, strokePaint);
        } else {
            //draw oval original  dot
            canvas.drawCircle(cx, getHeight() / 2, pointRadius, pointPaint);
        }

    }

    public long getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://点击
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = event.getX();
                isSliding = true;
                // Add animation for scaling up the point
                animateScaleFactor(1f, 3.0f);
                if (progressChangedListener != null) {
                    // Reports the progress at touch down, before any movement.
                    progressChangedListener.onProgressTouch(progress*100/100,  PROGRESS_MAXValue);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                isSliding = false;
                // Add animation for scaling down the point
                animateScaleFactor(3.0f, 1f);
                if (progressChangedListener != null) {
                    // Cancel is handled like up, so a cancelled drag still reports the progress it
                    // reached.
                    progressChangedListener.onProgressChanged(this, progress*100/100);
                }
                return true;
            case MotionEvent.ACTION_MOVE://滑动中实时调整播放位置
                float deltaX = event.getX() - lastTouchX;
                // lastTouchX is updated on every move, so the next delta covers only the new
                // travel.
                lastTouchX = event.getX();
                if (Math.abs(deltaX) > 0) {
                    isSliding = true;
                    adjustProgress(deltaX);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The listener is called on every move event, even when deltaX is zero.
                if (progressChangedListener != null) {
                    progressChangedListener.onProgressTouch(progress*100/100,  PROGRESS_MAXValue);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineHeight(int height) {
        if (height > 0) {
            lineHeight = height;
        } else {
            // Zero or negative heights throw. Neither this nor setLineColor calls invalidate, so
            // changes show on the next redraw.
            throw new IllegalArgumentException("height 不可以小于等于0");
        }
    }

    //设置播放总时长
    public void setMaxProgressValue(long value) {
        // No range check is made; a value of zero or less makes getCx place the point at x 0.
        this.PROGRESS_MAXValue = value;
    }


    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressChangedListener = listener;
    }

    public void setPointColor(int color) {
        this.pointColor = color;
    }

    /**
     * 圆点半径*2 不可以超过 总view宽度
     *
     * @param radius 圆点半径
     */
    public void setPointRadius(int radius) {
        if (radius > 0) {
            // With a width of 0, any positive radius would fail the check, so the check and
            // assignment are deferred with post.
            if (getWidth() == 0) {
                post(() -> {
                    if (radius * 2 > getWidth()) {
                        // The deferred check throws from the posted runnable, not from the call to
                        // setPointRadius.
                        throw new IllegalArgumentException("radius*2 必须小于 view.getWidth() == " + getWidth());
                    } else {
                        this.pointRadius = radius;
                    }
                });
            } else {
                if (radius * 2 > getWidth()) {
                    throw new IllegalArgumentException("radius*2 必须小于 view.getWidth() == " + getWidth());
                } else {
                    this.pointRadius = radius;
                }
            }
        } else {
            throw new IllegalArgumentException("radius 不可以小于等于0");
        }
    }


    public void setProgress(long progress) {
        // Outside updates are ignored while the user drags, so they don't fight the finger.
        // isSliding clears on ACTION_UP or ACTION_CANCEL.
        if (isSliding) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void setProgressAnimation(long progress) {
        // Unlike setProgress, this writes progress even while isSliding is true; it sets the value
        // at once, with no animator.
        this.progress = progress;
        invalidate();
    }
}
