/*
 * A CardView that clips its content to a rounded rectangle with four separately set corner radii
 * and can be dragged downward to dismiss. Touches pass first through onInterceptTouchEvent, which
 * takes over a downward move only when the scrollable child cannot scroll further up. onTouchEvent
 * then shifts the card down with a damped offset. On release, a drag longer than a third of the
 * height or faster than 1 px/ms runs the close animation; otherwise the card animates back to
 * rest. On attach, an empty full-size view is placed behind the root's other children.
 */
package com.albetix.phone.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现类似微信图片预览的关闭效果
 */
public class RadiusCardView extends CardView {

    private int fromX;  //控件起始的x坐标
    private int fromY;  //控件起始的y坐标
    private int fromWidth;  //控件起始宽
    private int fromHeight;  //控件起始高
    private float downX;   //手指按下的X坐标
    private float downY;

    private boolean performClose_turnOff; //是否关闭下滑关闭功能
    private Context mContext;

    public RadiusCardView(@NonNull Context context) {
        // Delegates with the card view default style so that the three-argument constructor does
        // all of the setup.
        this(context,null, R.attr.cardViewStyle);
    }

    public RadiusCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,R.attr.cardViewStyle);
    }

    public RadiusCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // setRadius is overridden to write the four corner fields, so this zeroes them before the
        // styled attributes below overwrite them.
        setRadius(0);

        // Each corner radius defaults to 0 when its attribute is absent, and performClose_turnOff
        // defaults to false, which leaves drag-to-close active.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RadiusCardView);
        tlRadiu = typedArray.getDimension(R.styleable.RadiusCardView_rcv_topLeftRadiu,0);
        trRadiu = typedArray.getDimension(R.styleable.RadiusCardView_rcv_topRightRadiu,0);
        blRadiu = typedArray.getDimension(R.styleable.RadiusCardView_rcv_bottomLeftRadiu,0);
        brRadiu = typedArray.getDimension(R.styleable.RadiusCardView_rcv_bottomRightRadiu,0);
        performClose_turnOff = typedArray.getBoolean(R.styleable.RadiusCardView_rcv_performCloseTurnOff,false);
        typedArray.recycle();

        // A no-argument ColorDrawable has color 0, so the card background is transparent.
        setBackground(new ColorDrawable());
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    private float tlRadiu; //top_left 的 半径
    private float trRadiu; //top_right 的 半径
    private float blRadiu; //bottom_left 的 半径
    private float brRadiu; //bottom_right 的 半径


    /**
     * Set lazily in onTouchEvent because the height is 0 before layout; for example, a height of
     * 1200 gives 400 px.
     */
    private float MAX_CLOSE_Y; //下滑关闭的最大位移值

    /**
     * View-local Y of the previous intercepted event; subtracting it from the current Y gives the
     * direction of the move.
     */
    private int mLastY = 0; //最后一次触摸的Y坐标

    private final int touchSlop; //滑动事件最小值


    /**
     * getDrawingRect includes the scroll offset, so the clip follows scrolled content.
     */
    private RectF getRectF(){
        Rect rect = new Rect();
        getDrawingRect(rect);
        RectF rectF = new RectF(rect);
        return rectF;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // The radii array holds x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, which is why the bottom-left pair comes last.
        path.addRoundRect(rectF,new float[]{tlRadiu,tlRadiu,trRadiu,trRadiu,brRadiu,brRadiu,blRadiu,blRadiu}, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When drag-close is off, whether by attribute or by setDragEnable(false), children
        // receive every event.
        if(performClose_turnOff || !dragEnable) return false;

        boolean isIntercept = false;

        int y = (int) event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted, so children still get the gesture; only the time is
                // recorded, for the release speed.
                super.onInterceptTouchEvent(event);
                touchDownTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are stored on every move, so once interception happens
                // onTouchEvent measures the drag from the point where the card took over rather
                // than from the original down.
                downX = event.getRawX();
                downY = event.getRawY();
                int scrollY = y - mLastY;
                // A view tagged "Scorll" is preferred; otherwise the first child is checked.
                View scrollerView = findViewWithTag("Scorll");
                if (scrollerView == null) scrollerView = getChildAt(0);

                //解决ViewPage滑动事件的冲突
                if (scrollerView instanceof ViewPager) {
                    ViewPager viewPager = (ViewPager) scrollerView;
                    // Inside a ViewPager, the child at the current item's index is searched for
                    // the "ChildScorll" tag.
                    View childView = viewPager.getChildAt(viewPager.getCurrentItem());
                    scrollerView = childView != null ? childView.findViewWithTag("ChildScorll") : null;
                }

                // With no scrollable view found, every move is intercepted, so the whole card
                // drags.
                if (scrollerView == null) return true;
                // Example: previous y 300, current y 320 gives scrollY 20; if the list is already
                // at its top, the card takes the gesture.
                if (scrollY > 0 && !scrollerView.canScrollVertically(-1)) {
                    //当scrollY 大于0(手指向下滑动),并且scrollerView不能再向上滚动时 进行事件拦截;
                    isIntercept = true;
                }
                break;
        }
        // Updated on every action, including down, so the first move compares against the down
        // position.
        mLastY = y;

        return isIntercept;
    }

    private DragCloseListener onDragCloseListener; //关闭监听接口

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Integer division: a height of 1000 gives 333.
        if(MAX_CLOSE_Y == 0) MAX_CLOSE_Y = getHeight() / 3;
        if(!dragEnable) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                float y = event.getRawY();

                float scrollY = y - downY;

                // Example: height 1000 and a drag of 200 give fraction 0.8, factor 0.2,
                // totalMoveHeight 0.2*0.2*1000*0.5 = 20, so translationY is 180; the damping grows
                // with the square of the distance.
                float fraction = 1.0f - Math.abs(scrollY) / getHeight(); //位移的计算因子

                float heightCalcFactor = 1.0f - fraction * 1.0f;
                float totalMoveHeight = heightCalcFactor * heightCalcFactor * getHeight() * 0.5f;

                if (scrollY >= 0) {
                    setTranslationY(scrollY - totalMoveHeight);
                } else {
                    // An upward drag pins the card at its rest position and returns early,
                    // skipping the code below.
                    setTranslationY(0);
                    return super.onTouchEvent(event);
                }

                if (alphaWhenDragging) {
                    for (int i = 0; i < getChildCount(); i++) {
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With the close feature off, release goes straight to CardView, with neither a
                // close nor a roll-back.
                if(performClose_turnOff) return super.onTouchEvent(event);

                //求滑动速度
                float velocity = 0;
                // Velocity is in px per ms; touchDownTime is set only by the intercept's down
                // branch, so while it is 0 the velocity stays 0. Example: 300 px in 200 ms gives
                // 1.5, which closes.
                if (touchDownTime != 0) {
                    velocity = (event.getRawY() - downY) / (System.currentTimeMillis() - touchDownTime);
                }

                if ((event.getRawY() - downY > MAX_CLOSE_Y) || (velocity > 1.0f)) {
                    performCloseAnimation();
                }else {
                    performRollToNormalAnimation();
                }
                downX = 0;
                downY = 0;
                break;
        }

        return super.onTouchEvent(event);
    }

    private long touchDownTime; //手指按下的时间

    /**
     * Animates scale back to 1 and translation back to 0 together over
     * rollToNormalAnimationDuration; NaN readings are replaced with those rest values.
     */
    private void performRollToNormalAnimation() {
        List<Animator> animators = new ArrayList<>();

        float originScaleX = getScaleX();
        float originScaleY = getScaleY();

        originScaleX = Float.isNaN(originScaleX)?1.0f:originScaleX;
        originScaleY = Float.isNaN(originScaleY)?1.0f:originScaleY;

        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(this, "scaleX", originScaleX, 1).setDuration(rollToNormalAnimationDuration);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(this, "scaleY", originScaleY, 1).setDuration(rollToNormalAnimationDuration);

        float originTranslationX = getTranslationX();
        float originTranslationY = getTranslationY();

        originTranslationX = Float.isNaN(originTranslationX)?0:originTranslationX;
        originTranslationY = Float.isNaN(originTranslationY)?0:originTranslationY;

        ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(this, "translationX", originTranslationX, 0).setDuration(rollToNormalAnimationDuration);
        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(this, "translationY", originTranslationY, 0).setDuration(rollToNormalAnimationDuration);


        // Only the scaleX animator has an end listener, and all four animators share one duration,
        // so the drag listener is notified once, when the set finishes.
        animatorScaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(onDragCloseListener != null) {
                    onDragCloseListener.onRollBackToNormalAnimationEnd();
                }
            }
        });

        animators.add(animatorScaleX);
        animators.add(animatorScaleY);
        animators.add(animatorTranslationX);
        animators.add(animatorTranslationY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }


    /**
     * 执行下滑关闭动画
     */
    public void performCloseAnimation() {
        // Slides the card from its current y down by its own height; getY is truncated to int
        // first.
        int y = (int) getY();
        int TY = y + getHeight();

        float f1 = y;
        f1 = Float.isNaN(f1)?getY():f1;
        float f2 = TY;
        f2 = Float.isNaN(f2)?getY() + getHeight():f2;

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y",f1,f2);

        animator.setDuration(closeAnimationDuration);
        animator.start();

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // An OnCloseListener replaces the default entirely; without one, the context must
                // be an AbsActivity, which is finished.
                if(onCloseListener != null) {
                    onCloseListener.onClose();
                    return;
                }
                ((AbsActivity)mContext).finish();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A full-size empty View is inserted at index 0 of the root, behind everything else. The
        // root must be a FrameLayout for the cast. Later attaches reuse the same view.
        if (mBackgroundView == null) {
            mBackgroundView = new View(mContext);
            mBackgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The view is moved only when it is not already under the current root, and it is removed
        // from its old parent first because a view can have just one parent.
        if(getRootView() != null && mBackgroundView.getParent() != getRootView()) {
            if (mBackgroundView.getParent() instanceof ViewGroup) ((ViewGroup) mBackgroundView.getParent()).removeView(mBackgroundView);
            ((FrameLayout)getRootView()).addView(mBackgroundView,0);
        }
    }

    private View mBackgroundView;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Both durations are in milliseconds.
     */
    private long closeAnimationDuration = 400; //关闭时动画持续时间

    private long rollToNormalAnimationDuration = 200; //滑动回归原位时的动画持续时间

    /* 各种事件开关 */
    private boolean flingCloseEnable = true;

    private boolean dragEnable = true;

    private boolean alphaWhenDragging = false;

    /* 各种接口 */
    public OnCloseListener onCloseListener;

    /* 接口方法与对应的方法 */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Registered through setOnDragCloseListener; of its methods, only
     * onRollBackToNormalAnimationEnd is called here, by the roll-back animation.
     */
    public interface DragCloseListener {
        void onCloseAnimationStart();
        void onCloseAnimationEnd();
        boolean contentViewNeedTouchEvent();
        void onRollBackToNormalAnimationEnd();
    }

    public OnCloseListener getOnCloseListener() {
        return onCloseListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * When false, onInterceptTouchEvent returns false and onTouchEvent defers to CardView.
     */
    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public boolean isDragEnable() {
        return dragEnable;
    }

    public void setOnDragCloseListener(DragCloseListener onDragCloseListener) {
        this.onDragCloseListener = onDragCloseListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setRadius(float radius) {
        this.tlRadiu = radius;
        this.trRadiu = radius;
        this.blRadiu = radius;
        this.brRadiu = radius;
        invalidate();
    }


}
