/*
 * A LinearLayout that inflates a toggle button and a row of action buttons. The user can drag it
 * within its parent, and it snaps to the nearer left or right screen edge while staying clear of
 * display cutouts and system insets. onTouchEvent takes every touch: a drag moves the view, and a
 * tap is either matched against five action button ids and forwarded to the listener from
 * setOnClickEvent, or else toggles the row. toggleView and toggleViewAim share isShowed and the
 * isClick guard, and mHandler collapses the row three seconds after the last interaction. The
 * context must be an Activity, because it is cast to one.
 */
package com.albetix.phone.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvario.statisticslib.utils.ScreenUtil;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * desc:   内嵌模式-webview浮动按钮
 */
public class AttachWebViewButton extends LinearLayout implements View.OnClickListener{


    /**
     * Cast to Activity in init and setViewSidePosition, so a context that is not an Activity
     * throws ClassCastException during construction.
     */
    private Context mContext;

    private ImageView floatingActionButton;
    private ImageView imgBtnRotationScreen;
    private ImageView imgBtnBackHome;
    //兑换
    private ImageView imgForwardExchange;
    private ImageView imgContact;
    private ImageView imgForwardCharge;


    private LinearLayout llBtnLayout;




    /**
     * Raw screen coordinates: the mLast pair is the previous processed move point, used for
     * per-event deltas; the mDown pair is the press point, used for the drag threshold.
     */
    private float mLastRawX, mLastRawY, mDownRawX, mDownRawY;
    /**
     * Set once the finger has moved at least 4 px from the press point; ACTION_UP uses it to tell
     * a tap from a drag.
     */
    private boolean isDrug = false;
    /**
     * Starts in dp and is converted in place to pixels by init, e.g. density 3 turns 2 into 6.
     */
    private int margin = 2;//间距
    private float density = 0;

    private int lastAction = 0;

    private View view;
    private int mRootMeasuredWidth;



    /**
     * Does nothing until setOnClickEvent replaces it.
     */
    private View.OnClickListener mOnClickListener = v -> ignoreClick(v);


    /**
     * Set while toggleViewAim's fade runs; toggle requests that arrive before onAnimationEnd
     * clears it are dropped.
     */
    boolean isClick = false;
    boolean isShowed = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Collapses the row. It is posted 3000 ms after an expand, a forwarded click or a touch
     * release, and removed on each new press.
     */
    private Runnable delayRunnabale = new Runnable() {
        @Override
        public void run() {
            toggleViewAim(false);
        }
    };




    public AttachWebViewButton(Context context) {
        this(context,null);
    }

    public AttachWebViewButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet,0);
    }

    public AttachWebViewButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        init(context);
    }


    /**
     * margin is multiplied in place, so this must run only once per instance; it runs before
     * initView so the first setViewSidePosition already works in pixels.
     */
    private void init(Context context){
        mContext = context;
        density = ((Activity)mContext).getResources().getDisplayMetrics().density;
        margin = (int) (margin * density);
        initView();
    }



    private void initView(){

        // A null root means the layout params declared on the inflated root are dropped, and
        // addView gives it default LinearLayout params.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_webview_attach_button, null);
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        imgBtnRotationScreen = view.findViewById(R.id.imgBtnRotationScreen);
        imgBtnBackHome = view.findViewById(R.id.imgBtnBackHome);
        imgForwardExchange = view.findViewById(R.id.imgForwardExchange);
        imgContact = view.findViewById(R.id.imgContact);
        imgForwardCharge = view.findViewById(R.id.imgForwardCharge);

        llBtnLayout = view.findViewById(R.id.llBtnLayout);



        setOnClickListener(this);


        // At construction getX() is still 0, so the following setViewSidePosition takes the
        // left-edge branch.
        addView(view);

        //设置位置
        setViewSidePosition();




        //延迟自动展开
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isShowed is still false here, so this expands the row half a second after
                // construction and schedules the 3 s collapse.
                onClick(floatingActionButton);
            }
        },500);

    }




    private static void ignoreClick(View view){

    }




    /**
     * Compares raw coordinates with the view's on-screen rectangle, edges included; e.g. a 40x40
     * view at (100,200) accepts raw x from 100 to 140 and raw y from 200 to 240.
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int viewX = location[0];
        int viewY = location[1];

        return event.getRawX() >= viewX && event.getRawX() <= viewX + view.getWidth() &&
                event.getRawY() >= viewY && event.getRawY() <= viewY + view.getHeight();

    }



    /**
     * 切换悬浮显示状态
     */
    private void toggleView(){

        // The Umeng event is logged before animating. Only expanding starts the collapse timer,
        // and the old timer is removed first so two never stack.
        if (isShowed){

            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_floatbutton_click", new HashMap() {{
                put("event_detail", "关闭");
            }});
            toggleViewAim(false);
        }else {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_floatbutton_click", new HashMap() {{
                put("event_detail", "展开");
            }});
            toggleViewAim(true);

            //延迟关闭
            mHandler.removeCallbacks(delayRunnabale);
            mHandler.postDelayed(delayRunnabale,3000);
        }

    }



    /**
     * 按钮动画
     * @param isShow
     */
    private void toggleViewAim(boolean isShow){
        // isShowed is updated at the start rather than when the fade ends, so the next toggleView
        // already sees the new state.
        if (isClick){
            return;
        }
        isClick = true;
        isShowed = isShow;

        float start_alpha = isShow ? 0 : 1;
        float end_alpha = isShow ? 1 : 0;
        // The row becomes VISIBLE at alpha 0 before its fade, so it never appears at full opacity,
        // and the toggle button restarts at alpha 0 and fades in over 20 ms.
        if (isShow){
            llBtnLayout.setAlpha(0f);
            llBtnLayout.setVisibility(View.VISIBLE);
            floatingActionButton.setAlpha(0f);
            ObjectAnimator alpha_left = ObjectAnimator.ofFloat(floatingActionButton, "alpha",0f,1f);
            alpha_left.setDuration(20);
            alpha_left.start();
        }
        ObjectAnimator fab_rotation = isShow ? ObjectAnimator.ofFloat(floatingActionButton, "rotation", floatingActionButton.getRotation(), -180f):
                ObjectAnimator.ofFloat(floatingActionButton, "rotation", floatingActionButton.getRotation(), 0f);
        fab_rotation.setDuration(300);
        fab_rotation.start();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(llBtnLayout, "alpha", start_alpha,end_alpha);
        alpha.setDuration(200);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the row's space for now. 120 ms later, unless an expand has
                // happened meanwhile, the toggle button is faded from 0.8 to 0, the row is set
                // GONE, the button's x is written back, and a quick non-animated reposition brings
                // the button back.
                if (!isShow) {

                    llBtnLayout.setVisibility(INVISIBLE);


                    llBtnLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowed) {
                                return;
                            }
                            float x = floatingActionButton.getX();
                            ObjectAnimator alpha_left = ObjectAnimator.ofFloat(floatingActionButton, "alpha",0.8f,0.0f);
                            alpha_left.setDuration(5);
                            alpha_left.start();
                            llBtnLayout.setVisibility(GONE);
                            floatingActionButton.setX(x);
                            setViewSidePosition(false);
                        }
                    },120);
                }
                // Runs in both directions, so the view re-snaps using the row's new visibility;
                // clearing isClick afterwards allows toggling again.
                setViewSidePosition();
                isClick = false;

            }
        });


        alpha.start();
        if (!isShow){
            mHandler.sendEmptyMessage(0);
        }
    }


    /**
     * 隐藏退回到首页
     */
    public void hidenBackHomeButton(){
        if (imgBtnBackHome!=null){
            imgBtnBackHome.setVisibility(GONE);
        }
    }





    @Override
    public void onClick(View v) {
        // The toggle button only flips the row. Any other view restarts the 3 s collapse timer
        // before it is passed to mOnClickListener.
        if (v.getId() == R.id.floatingActionButton){
            //控制按钮显示和隐藏
            toggleView();
            return;
        }

        //延迟关闭
        mHandler.removeCallbacks(delayRunnabale);
        mHandler.postDelayed(delayRunnabale,3000);
        //其他按钮事件
        mOnClickListener.onClick(v);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used because setX and setY move this view, which would shift
        // view-relative event coordinates during a drag.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrug = false;
                mLastRawX = x;
                mLastRawY = y;
                mDownRawX = x;
                mDownRawY = y;

                //点击时不立即隐藏按钮
                mHandler.removeCallbacks(delayRunnabale);
                lastAction = MotionEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                lastAction = MotionEvent.ACTION_MOVE;
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);
                    parent.getMeasuredHeight();
                    // The view may slide past the parent's right edge by the child width minus the
                    // toggle width. E.g. parent 1080, child 400, toggle 120 and margin 6 give
                    // 1366, so x is capped at 1366 minus this view's width.
                    mRootMeasuredWidth = parent.getMeasuredWidth() + view.getMeasuredWidth() -
                            floatingActionButton.getMeasuredWidth() + margin;

                    int parentY = location[1];
                    // 拉动在规定范围内移动
                    if (x >= 0 && x <= mRootMeasuredWidth && y >= parentY) {
                        float dx = x - mLastRawX;
                        float dy = y - mLastRawY;
                        // The distance from the press point decides: moving 3 px right and 3 px
                        // down gives about 4.24 and counts as a drag, while 2 and 3 give about
                        // 3.61 and do not. Once set, the flag stays true until the next press.
                        if (!isDrug) {
                            // 用勾股定理来测算偏移量超过一定像素才算系统滑动事件
                            float ddx = x - mDownRawX;
                            float ddy = y - mDownRawY;
                            isDrug = Math.sqrt(ddx * ddx + ddy * ddy) >= 4;
                        }
                        float viewX = getX();
                        float viewY = getY();
                        // 限制在父布局范围内
                        viewX = Math.max(0, Math.min(viewX + dx, mRootMeasuredWidth - getWidth()));
                        // The top edge may reach the parent's bottom; overflow past the screen's
                        // safe bottom is corrected by setViewSidePosition on release.
                        viewY = Math.max(0, Math.min(viewY + dy, parent.getHeight()));
                        setX(viewX);
                        setY(viewY);


                        mLastRawX = x;
                        mLastRawY = y;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                setViewSidePosition();
                if (lastAction == MotionEvent.ACTION_DOWN || !isDrug) {
                    //判断是否点击到了按钮
                    int[] viewIds = {R.id.imgBtnRotationScreen,
                            R.id.imgBtnBackHome, R.id.imgForwardExchange, R.id.imgContact,R.id.imgForwardCharge};
                    boolean isClickOnButton = false;

                    // The five action ids are checked in order, and only the first one under the
                    // finger is forwarded; a tap that hits none of them toggles the row instead.
                    for (int viewId : viewIds) {
                        View button = findViewById(viewId);
                        if (isTouchInsideView(button, event)) {
                            mOnClickListener.onClick(button);
                            isClickOnButton = true;
                            break;
                        }
                    }

                    if (!isClickOnButton) {
                        toggleView();
                    }
                } else {
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_floatbutton_click", new HashMap() {{
                        put("event_detail", "拖动");
                    }});
                }
                //拖动事件重置3秒倒计时
                mHandler.removeCallbacks(delayRunnabale);
                // Every release, tap or drag, re-arms the timer that the press cancelled.
                mHandler.postDelayed(delayRunnabale,3000);

                break;
        }
        // Every event is consumed here. Taps are dispatched above, so LinearLayout does not also
        // call onClick with this view.
        return true;
    }

    /**
     * 旋转屏幕，更改图片为刷新图片
     */
    public void rotationTorefrshScreen() {

        if (imgBtnRotationScreen!=null){
            imgBtnRotationScreen.setImageResource(R.mipmap.ic_withdraw_refresh);
        }
    }



    public void setOnClickEvent(View.OnClickListener onClickEvent) {
        // The listener given here receives both the action buttons matched in onTouchEvent and any
        // non-toggle view passed to onClick.
        this.mOnClickListener = onClickEvent;
    }

    public void setViewSidePosition() {
        setViewSidePosition(true);
    }

    public void setViewSidePosition(boolean isAnim) {
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);

        WindowInsets rootWindowInsets  = null;
        DisplayCutout displayCutout = null;
        // On API 28+ the cutout's safe insets are used. With no cutout, or on API 23 to 27, the
        // system window insets are used instead. Below API 23, before the decor view has insets,
        // or on an exception, all insets stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                rootWindowInsets = ((Activity)mContext).getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        displayCutout = rootWindowInsets.getDisplayCutout();
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }

        }
        int safeInsetLeft = 0;
        int safeInsetRight = 0;
        int safeInsetTop = 0;
        int ignoreSafeInsetBottom = 0;//底部安全间距
        if (displayCutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            safeInsetLeft = displayCutout.getSafeInsetLeft();
            safeInsetRight = displayCutout.getSafeInsetRight();
            safeInsetTop = displayCutout.getSafeInsetTop();
            ignoreSafeInsetBottom = displayCutout.getSafeInsetBottom();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    rootWindowInsets = ((Activity)mContext).getWindow().getDecorView().getRootWindowInsets();
                    if (rootWindowInsets != null) {
                        safeInsetTop = rootWindowInsets.getSystemWindowInsetTop();
                        ignoreSafeInsetBottom = rootWindowInsets.getSystemWindowInsetBottom();
                        safeInsetLeft = rootWindowInsets.getSystemWindowInsetLeft();
                        safeInsetRight = rootWindowInsets.getSystemWindowInsetRight();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        float endX = 0;
        // The side is chosen by comparing the view's centre with half the screen width; e.g. width
        // 1080, x 700 and view width 200 give a centre of 800 > 540, so the view snaps right.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((int) (getX() + getWidth() / 2.0f) > point.x / 2) {
                int w = floatingActionButton.getMeasuredWidth();
                if (llBtnLayout.getVisibility()==VISIBLE) {
                    w = llBtnLayout.getMeasuredWidth();
                }
                // Aligns the whole row when it is visible, otherwise only the toggle; e.g. screen
                // width 2340, toggle 120, margin 6 and no inset give endX 2214.
                endX = point.x - w  - margin - safeInsetRight;
            } else {
                //最左边（刘海屏,leftCutout就有值）
                endX = safeInsetLeft + margin;
            }

            // 防止Y坐标超出安全范围
            if (getY() < safeInsetTop) {
                setY(safeInsetTop);
            } else if (getY() + getHeight() > point.y - ignoreSafeInsetBottom) {
                setY(point.y - getHeight() - ignoreSafeInsetBottom);
            }

        } else {
            if ((int) (getX() + getWidth() / 2.0f) > point.x / 2) {
                // In portrait the collapsed width adds 20 dp to the toggle width, and the check
                // below keeps endX at least 20 dp from the left.
                int w = floatingActionButton.getMeasuredWidth() + ScreenUtil.dip2px(mContext,20);
                if (llBtnLayout.getVisibility()==VISIBLE) {
                    w = llBtnLayout.getMeasuredWidth();
                }
                endX = point.x - w  - margin - safeInsetRight;

            } else {
                //最左边（刘海屏,leftCutout就有值）
                endX = safeInsetLeft + margin;
            }

            if (endX < ScreenUtil.dip2px(mContext,20)){
                //最左边也要一定的空间距离
                endX = ScreenUtil.dip2px(mContext,20);
            }



            int[] pos=new int[2];
            getLocationOnScreen(pos);
            int y = pos[1];
            int height = getHeight();

            // 防止Y坐标超出安全范围
            if (y < safeInsetTop) {
                setY(safeInsetTop);
            } else if (y + height > point.y - ignoreSafeInsetBottom) {
                // Subtracting y minus getY(), the parent's on-screen offset, turns the screen
                // target into parent coordinates. E.g. screen height 2000, bottom inset 50, height
                // 150, offset 100 and screen y 1900 give setY(1700), so the view's bottom lands at
                // 1950.
                setY(point.y - height - ignoreSafeInsetBottom - (y - getY()));
            }
        }

        // The Y corrections above apply at once; only X slides. The non-animated path moves in 50
        // ms and fades the toggle from 0 to 1 in 5 ms, reversing the fade-out from toggleViewAim's
        // delayed collapse.
        if (isAnim) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), endX);
            animator.setDuration(300).start();
        }else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x",getX(), endX);
            animator.setDuration(50).start();

            ObjectAnimator alpha_left = ObjectAnimator.ofFloat(floatingActionButton, "alpha",0f,1f);
            alpha_left.setDuration(5);
            alpha_left.start();


        }
    }
}
