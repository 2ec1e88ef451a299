// Replaces GSYVideoPlayer's GSYBaseVideoPlayer: the player's controls (start and back buttons, bottom bar, progress), touch gestures, pause cover, full-screen and small-window copies, and the app's speed, first-frame and like listeners.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class GSYBaseVideoPlayer extends GSYVideoView {
    private static final int DISMISS_CONTROL_DELAY = 2500;

    public interface SpeedListener {
        void onSpeedChange(float speed);

        void onSpeedChangeFinish();
    }

    public interface Full2PlayerFirstFrameListener {
        void firstFrameShow();
    }

    public interface Full2PlayerListener {
        void like();

        void unlike();
    }

    protected View mStartButton;
    protected View mBackButton;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mProgressBar;
    protected ImageView mPauseCover;
    protected Bitmap mFullPauseBitmap;
    protected boolean mIfJustHiddenUIAfterClick;
    protected int mGestureDownVolume;
    protected boolean mLockCurScreenForPay;
    protected boolean mShowPreView;
    protected boolean mShowPauseCover;
    protected boolean mIsTouchWiget = true;
    protected boolean mAutoFullWithSize;
    protected boolean mNeedLockFull;
    protected boolean mShowFullAnimation;
    protected boolean mThumbPlay;
    protected float mSeekRatio = 1f;
    protected SpeedListener speedListener;
    protected Full2PlayerFirstFrameListener full2PlayerFirstFrameListener;
    protected Full2PlayerListener listener;
    /** The player this full-screen or small-window copy was made from, and the copy made from this one. */
    private GSYBaseVideoPlayer mParentPlayer;
    private GSYBaseVideoPlayer mWindowPlayer;
    private GestureDetector mGestureDetector;
    private float mDownX, mDownY;
    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING && mBottomContainer != null) {
                mBottomContainer.setVisibility(INVISIBLE);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    /** The constructor the full-screen and small-window copies are made with. */
    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        // The fullFlag argument is ignored in this stub. In GSYVideoPlayer this constructor passes
        // it on, so the new player counts as full-screen.
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getFullId();

    public abstract int getSmallId();

    @Override
    public void init(Context context) {
        super.init(context);
        mStartButton = findViewByName("start");
        mBackButton = findViewByName("back");
        View bottom = findViewByName("layout_bottom");
        mBottomContainer = bottom instanceof ViewGroup ? (ViewGroup) bottom : null;
        View progress = findViewByName("progress");
        mProgressBar = progress instanceof ProgressBar ? (ProgressBar) progress : null;
        mPauseCover = new ImageView(context);
        mPauseCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPauseCover.setVisibility(GONE);
        if (mTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTextureView.getParent()).addView(mPauseCover, 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mLockCurScreenForPay) {
                        clickStartIcon();
                    }
                }
            });
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearWindowLayout();
                }
            });
        }
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                touchLongPress(e);
            }
        });
    }

    public View getStartButton() {
        return mStartButton;
    }

    public View getBackButton() {
        return mBackButton;
    }

    /** The full-screen copy while there is one, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mWindowPlayer != null && mWindowPlayer.getParent() != null ? mWindowPlayer : this;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    /** False turns the touch gestures off. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    public boolean isShowPreView() {
        return mShowPreView;
    }

    public void setShowPreView(boolean showPreView) {
        mShowPreView = showPreView;
    }

    /** While locked for payment, the start button and the touch gestures do nothing. */
    public void setmLockCurScreenForPay(boolean lock) {
        mLockCurScreenForPay = lock;
    }

    public void setOnSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setFull2PlayerFirstFrameListener(Full2PlayerFirstFrameListener listener) {
        this.full2PlayerFirstFrameListener = listener;
    }

    public void setListener(Full2PlayerListener listener) {
        this.listener = listener;
    }

    public void setTotalTime(String time) {
        View total = findViewByName("total");
        if (total instanceof TextView) {
            ((TextView) total).setText(time);
        }
    }

    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mProgressBar != null && (progress != 0 || forceChange)) {
            mProgressBar.setProgress((int) progress);
        }
        if (mProgressBar != null && secProgress > 0) {
            mProgressBar.setSecondaryProgress((int) secProgress);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mPauseCover == null) {
            return;
        }
        if (state == CURRENT_STATE_PAUSE) {
            updatePauseCover();
            showPauseCover();
        } else {
            mPauseCover.setVisibility(GONE);
        }
    }

    /** Takes the frame on the surface as the pause cover, unless one is kept already. */
    public void updatePauseCover() {
        if (mFullPauseBitmap == null || mFullPauseBitmap.isRecycled()) {
            mFullPauseBitmap = captureFrame();
        }
    }

    public void updatePauseBitmap(Bitmap bitmap) {
        mFullPauseBitmap = bitmap;
    }

    /** Shows the kept frame over the surface, if pause covers are on. */
    public void showPauseCover() {
        if (mShowPauseCover && mPauseCover != null && mFullPauseBitmap != null && !mFullPauseBitmap.isRecycled()) {
            mPauseCover.setImageBitmap(mFullPauseBitmap);
            mPauseCover.setVisibility(VISIBLE);
        }
    }

    public void changeUiToPlayingShow() {
        if (mBottomContainer != null) {
            mBottomContainer.setVisibility(VISIBLE);
        }
        startDismissControlViewTimer();
    }

    /** Hides the bottom bar after a while, if still playing. */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY);
    }

    public void cancelDismissControlViewTimer() {
        removeCallbacks(mDismissControlTask);
    }

    /** A tap shows or hides the bottom bar. */
    protected void onClickUiToggle() {
        if (mVideoAllCallBack != null) {
            if (mParentPlayer != null) {
                mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
            }
        }
        if (mBottomContainer == null) {
            return;
        }
        if (mBottomContainer.getVisibility() == VISIBLE) {
            cancelDismissControlViewTimer();
            mBottomContainer.setVisibility(INVISIBLE);
        } else {
            changeUiToPlayingShow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (!mIsTouchWiget || mLockCurScreenForPay || mGestureDetector == null) {
            return handled;
        }
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                touchSurfaceDown(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                touchSurfaceMove(ev.getX() - mDownX, ev.getY() - mDownY, ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchSurfaceUp();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * This body is empty in this stub, as are touchSurfaceMove and touchSurfaceUp below. In
     * GSYVideoPlayer these handle the swipe gestures that seek or change volume and brightness.
     */
    public void touchSurfaceDown(float x, float y) {
    }

    public void touchSurfaceMove(float deltaX, float deltaY, float y) {
    }

    public void touchSurfaceUp() {
    }

    /** A double tap toggles playback. */
    public void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    public void touchLongPress(MotionEvent e) {
    }

    /** Puts a copy of this player over the whole activity; the copy carries the playback on. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags are ignored in this stub. GSYVideoPlayer hides the
        // action bar and the status bar when they are true.
        GSYBaseVideoPlayer full = showWindowCopy(context, getFullId(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (full != null && mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** Puts a copy of this player of the given size in the activity's bottom corner; the copy carries the playback on. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END);
        GSYBaseVideoPlayer small = showWindowCopy(getContext(), getSmallId(), lp);
        if (small != null && mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mOriginUrl, mTitle, small);
        }
        return small;
    }

    private GSYBaseVideoPlayer showWindowCopy(Context context, int id, FrameLayout.LayoutParams lp) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(id);
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (Exception e) {
            return null;
        }
        copy.setId(id);
        copy.mParentPlayer = this;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.mFullPauseBitmap = mFullPauseBitmap;
        copy.cloneParams(this);
        content.addView(copy, lp);
        mWindowPlayer = copy;
        cancelProgressTimer();
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager != null) {
            manager.setListener(copy);
        }
        return copy;
    }

    /** Leaves full screen or the small window: the player it was made from takes the playback back. */
    protected void clearWindowLayout() {
        GSYBaseVideoPlayer origin = mParentPlayer;
        if (origin == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        origin.mWindowPlayer = null;
        origin.cloneParams(this);
        GSYVideoViewBridge manager = origin.getGSYVideoManager();
        if (manager != null) {
            manager.setListener(origin);
        }
        if (mVideoAllCallBack != null) {
            if (getId() == getSmallId()) {
                mVideoAllCallBack.onQuitSmallWidget(mOriginUrl, mTitle, origin);
            } else {
                mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, origin);
            }
        }
    }

    @Override
    public void onBackFullscreen() {
        clearWindowLayout();
    }

    /** Leaves full screen if this activity shows it; false when it doesn't. */
    public boolean backFromFull(Context context) {
        Activity activity = scanForActivity(context);
        View full = activity == null ? null : activity.findViewById(getFullId());
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearWindowLayout();
            return true;
        }
        return false;
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
