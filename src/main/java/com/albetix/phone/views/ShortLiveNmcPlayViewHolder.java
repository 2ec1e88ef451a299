/*
 * Plays one stream in a swipeable video page with NodePlayer and shows a blurred thumbnail cover
 * until the player reports it has rendered. prePlayVideo schedules a short delayed setup. That
 * setup binds the bean to the text views and creates a player attached to mVideoView. Unless the
 * call is a cache preload, it also starts the player through playerVideo. onEventCallback marks
 * the screen loaded on event 1104 and, for non-cache plays, fades the cover out through the
 * main-looper handler. The explicit pause/resume methods and the lifecycle-driven page-change pair
 * share mPausedPlay, so an explicit pause stops lifecycle resumes until resumePlay.
 */
package com.albetix.phone.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.nodemedia.NodePlayer;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.LifeCycleAdapter;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.WordUtil;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShortLiveNmcPlayViewHolder extends VideoRoomPlayViewHolder implements NodePlayer.OnNodePlayerEventListener {
    private static final String TAG = "LiveTxPlayViewHolder";
    private ViewGroup mRoot;
    private ViewGroup mSmallContainer;
    private ViewGroup mLeftContainer;
    private ViewGroup mRightContainer;
    private ViewGroup mPkContainer;
    private View mLoading;
    private ImageView mCover;
    private ImageView coverBg;
    public ViewGroup mVideoView;
    private TextView tvVideoName;
    private TextView tvVideoDesc;
    private TextView tvLive;
    private LinearLayout llGoToLive;
    private GifImageView ivLiving;
    private TextView tvName;

    private boolean mChangeToLeft;
    /**
     * Set only by pausePlay(boolean) and cleared only by resumePlay; while it is set, the onPause
     * and onResume lifecycle callbacks leave the player alone.
     */
    private boolean mPausedPlay;
    private VideoBean currentBean;
    /**
     * True once the player has sent event 1104 for the current play. It is reset whenever a player
     * is created, started, cleared or paused through pausePlay(), and resumePlay checks it before
     * hiding the cover.
     */
    private boolean isLoadedScreen = false;
    /**
     * True when the last start used volume 0; such plays keep the cover opaque, and
     * resumePageChangePlay leaves them paused and muted.
     */
    private boolean isCacheVideo;
    private float mVolume = 0;
    private boolean isShowing=false;
    /**
     * Created only in createNPlayer, which runs after currentBean is set, and nulled in
     * clearAllPlayer; the position, duration and seek accessors below dereference it without a
     * null check.
     */
    private NodePlayer mPlayerCV;
    private IPlayerListener playerListener;
    /**
     * Kept so release can remove the pending setup; only the most recently posted runnable is
     * held.
     */
    private Runnable mPrePlayRunnable;

    public void setPlayerListener(IPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public ViewGroup getSmallContainer() {
        return mSmallContainer;
    }

    public ViewGroup getRightContainer() {
        return mRightContainer;
    }

    public ViewGroup getPkContainer() {
        return mPkContainer;
    }

    public ShortLiveNmcPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_short_live_play_nmc;
    }


    @Override
    public void init() {
        mRoot = (ViewGroup) findViewById(R.id.root);
        mSmallContainer = (ViewGroup) findViewById(R.id.small_container);
        mLeftContainer = (ViewGroup) findViewById(R.id.left_container);
        mRightContainer = (ViewGroup) findViewById(R.id.right_container);
        mPkContainer = (ViewGroup) findViewById(R.id.pk_container);
        mLoading = findViewById(R.id.loading);
        mCover = findViewById(R.id.cover);
        coverBg = findViewById(R.id.coverBg);
        llGoToLive = findViewById(R.id.llGoToLive);
        tvLive = findViewById(R.id.tvLive);
        tvVideoName = findViewById(R.id.tvVideoName);
        tvVideoDesc = findViewById(R.id.tvVideoDesc);
        mVideoView = findViewById(R.id.video_view);

        ivLiving = findViewById(R.id.ivLiving);
        tvName = findViewById(R.id.tvName);
        try {
            GifDrawable drawable = new GifDrawable(mContext.getResources(), R.mipmap.living_animation);
            // A loop count of 0 makes the GIF loop indefinitely; if the resource cannot be
            // decoded, the IOException is swallowed and the indicator shows no image.
            drawable.setLoopCount(0);
            ivLiving.setImageDrawable(drawable);
        } catch (IOException e) {
        }
        // Activity pause and resume map to the page-change pair, which do nothing after an
        // explicit pause, and destroy maps to release.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onResume() {
                resumePageChangePlay();
            }

            @Override
            public void onPause() {
                pausePageChangePlay();
            }

            @Override
            public void onDestroy() {
                release();
            }
        };
    }

    private void showIUAndEvent(VideoBean bean) {
        tvName.setText(WordUtil.getString(R.string.EnterLiveRoom));
        if (bean.getUser_nicename() != null && !bean.getUser_nicename().isEmpty()) {
            tvVideoName.setVisibility(View.VISIBLE);
            tvVideoName.setText("@" + bean.getUser_nicename());
        } else {
            tvVideoName.setVisibility(View.GONE);
        }
        if (bean.getTitle() != null && !bean.getTitle().isEmpty()) {
            tvVideoDesc.setVisibility(View.VISIBLE);
            tvVideoDesc.setText(bean.getTitle());
        } else {
            tvVideoDesc.setVisibility(View.GONE);
        }
        // The listener reads currentBean when tapped rather than the bean passed here, so it
        // follows whatever bean the latest delayed setup bound.
        llGoToLive.setOnClickListener(v -> {
            LiveAudienceActivity.forward(mContext, ListUtils.toLiveBean(currentBean), mVideoView);
        });
    }

    @Override
    public void cachePlayVideo() {

    }

    @Override
    public void release() {
        // Removing the pending setup first keeps it from building a new player after teardown.
        mVideoView.removeCallbacks(mPrePlayRunnable);
        clearAllPlayer();
        ImgLoader.clearCacheWith(mCover);
        ImgLoader.clearCacheWith(coverBg);
        L.e(TAG, "release------->");
    }

    private void clearAllPlayer() {
        // A player is only ever created after currentBean is set, so a null bean means there is
        // nothing to tear down.
        if (currentBean == null) {
            return;
        }
        if (mPlayerCV != null) {
            // The video view is taken out of its parent here, so after release it is no longer in
            // the view hierarchy.
            if (this.mVideoView != null) {
                ViewParent parent = this.mVideoView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(this.mVideoView);
                }
            }
            if (mPlayerCV.getTextureView() != null) {
                // stop is only called when there is a pull URL, which is the only case in which
                // start is ever issued.
                if(!TextUtils.isEmpty(currentBean.getPull())) {
                    mPlayerCV.stop();
                }
                mPlayerCV.detachView();
            }
            mPlayerCV = null;
        }
        isLoadedScreen = false;
    }

    @Override
    public void prePlayVideo(VideoBean bean, int position, float volume, boolean isCacheVideo) {
        // Each call replaces mPrePlayRunnable. When the runnable runs, it binds the bean and texts
        // and shows the cover fully opaque. A player is created only when the bean has a pull URL,
        // and with isCacheVideo true it is created but not started, so a later play or setVolume
        // starts it.
        mVideoView.postDelayed(mPrePlayRunnable = new Runnable() {
            @Override
            public void run() {
                if (ShortLiveNmcPlayViewHolder.this.mVideoView != null) {
                    currentBean = bean;
                    mVolume = volume;
                    isLoadedScreen = false;
                    showIUAndEvent(bean);
                    if (mCover != null) {
                        mCover.setVisibility(View.VISIBLE);
                        coverBg.setVisibility(View.VISIBLE);
                        ImgLoader.displayBlur(bean.getThumb(), mCover, R.mipmap.image_placehold);
                        ImgLoader.displayBlur(bean.getThumb(), coverBg, R.mipmap.image_placehold);
                        mCover.setAlpha(1f);
                        coverBg.setAlpha(1f);
                    }
                    if(!TextUtils.isEmpty(bean.getPull())) {
                        createNPlayer(mVideoView);
                        if (!isCacheVideo) {
                            playerVideo(volume, bean);
                        }
                    }

                }
            }
        }, 20);
    }

    private void createNPlayer(ViewGroup parent) {
        isLoadedScreen = false;
        if (mPlayerCV != null) {
            if (mPlayerCV.getTextureView() == null) {
                mPlayerCV = null;
            }
        }
        // Clearing the container drops any earlier player's texture view before the new player
        // attaches its own.
        parent.removeAllViews();
        // 创建player对象
        mPlayerCV = new NodePlayer(mContext, AppConfig.getInstance().getDecrypt_sdk_key());
        // 关联player对象与界面view
        mPlayerCV.attachView(parent);
        // 硬解开关
        mPlayerCV.setHWAccelEnable(false);
        // 配置播放器
        mPlayerCV.setBufferTime(100);  // 设置播放前的缓冲时间
        mPlayerCV.setScaleMode(2);
    }

    @Override
    public void setEpisodesList(List<VideoBean> episodesList, VideoBean bean) {

    }

    private void playerVideo(float volume, VideoBean bean) {
        isLoadedScreen = false;
        String key = "";
        // For an encrypted bean an explicit key wins. Otherwise a key is derived from the bean uid
        // and cut to its first 16 characters, so a uid that is not an integer throws
        // NumberFormatException, and a derived string shorter than 16 throws
        // StringIndexOutOfBoundsException.
        if (bean.isEncryption()) {
            if (TextUtils.isEmpty(bean.getEncryptedKey())) {
                key = AppConfig.getInstance().randomWithColumnkey(4, 4, Integer.parseInt(bean.getUid()), null).substring(0, 16);
            } else {
                key = bean.getEncryptedKey();
            }
        }
        // A player without a texture view is not ready yet, so the start is retried every 100 ms
        // until it has one; with no player at all nothing is started and nothing is retried.
        if (mPlayerCV != null && mPlayerCV.getTextureView() != null) {
            mPlayerCV.setOnNodePlayerEventListener(this);
            if (key != null && !key.isEmpty()) {
                mPlayerCV.setCryptoKey(key);
            } else {
                mPlayerCV.setCryptoKey(null);
            }
            mPlayerCV.setVolume(volume);
            if (!TextUtils.isEmpty(bean.getPull())) {
                mPlayerCV.start(bean.getPull());
            }
        } else if (mPlayerCV != null) {
            // 播放器尚未就绪，稍后重试
            mVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ShortLiveNmcPlayViewHolder.this.mVideoView != null) {
                        playerVideo(volume, bean);
                    }
                }
            }, 100);
        }

        // Volume 0 marks the play as a cache preload, so the cover stays opaque and
        // onEventCallback will not hide it; play() passes 1 and so clears the flag.
        if (volume == 0) {
            isCacheVideo = true;
            if (mCover != null) {
                mCover.setAlpha(1f);
                if (mCover.getVisibility() != View.VISIBLE) {
                    mCover.setVisibility(View.VISIBLE);
                }
            }
        } else {
            isCacheVideo = false;
        }
    }

    @Override
    public void onEventCallback(NodePlayer nodePlayer, int event, String msg) {
        // Every event goes to the listener first; only event 1104 changes state here.
        if (playerListener != null)
            playerListener.onEventCallback(event, msg);

        if (event == 1104) {
            isLoadedScreen = true;
            if (!isCacheVideo) {
                // Posting through the main-looper handler makes hideCover run on the UI thread,
                // whatever thread delivered the event.
                handler.sendEmptyMessageDelayed(0, 0);
            }
        }
    }

    public void onNetStatus(Bundle bundle) {
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The message contents are ignored; any message fades the cover.
            super.handleMessage(msg);
            hideCover();
        }
    };

    public void hideCover() {
        // The 10 ms fade leaves the cover VISIBLE with alpha 0, which is why resumePageChangePlay
        // checks alpha as well as visibility.
        if (mCover != null) mCover.animate().alpha(0).setDuration(10).start();
    }

    @Override
    public void resumePlay() {
        // A VOD stream is unpaused in place, while a live stream is started again from the pull
        // URL because pausing stopped it; player exceptions are ignored. The cover is hidden only
        // if event 1104 already arrived; otherwise onEventCallback hides it later for non-cache
        // plays.
        if (currentBean == null) return;
        // 记录pause状态
        mPausedPlay = false;
        if (mPlayerCV != null) {
            try {
                if(mPlayerCV.isVod()) {
                    mPlayerCV.pause(false);
                }else{
                    mPlayerCV.start(currentBean.getPull());
                }
            } catch (Exception e) {
            }
        }
        if (isLoadedScreen) {
            hideCover();
        }
    }

    public void pausePlay(boolean clearScreen) {
        // Marks an explicit pause. The player is touched only when clearScreen is true, but the
        // cover is made opaque in both cases.
        mPausedPlay = true;
        if (mPlayerCV != null && clearScreen) {
            try {
                if (mPlayerCV.getTextureView() != null) {
                    if(mPlayerCV.isVod()) {
                        mPlayerCV.pause(true);
                    } else {
                        mPlayerCV.stop();
                    }
                }
            } catch (Exception e) {
            }
        }
        if (mCover != null) {
            mCover.setAlpha(1f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void play() {
        // Always plays at full volume, which clears isCacheVideo; currentBean must be set, since
        // playerVideo reads it directly.
        playerVideo(1, currentBean);
    }

    public void pausePageChangePlay() {
        // An explicit pause takes precedence over the lifecycle; otherwise the player is paused
        // and also muted.
        if (mPausedPlay) return;
        if (mPlayerCV != null) {
            try {
                if (mPlayerCV.getTextureView() != null) {
                    mPlayerCV.pause(true);
                }
            } catch (Exception e) {
            }
            mPlayerCV.setVolume(0);
        }
    }

    public void resumePageChangePlay() {
        if (mPausedPlay) return;
        if (mPlayerCV != null) {
            try {
                // This return leaves the whole method, so for a cache play, whose cover stays
                // opaque, the player stays paused and muted.
                if (isCacheVideo && mCover.getVisibility() == View.VISIBLE && mCover.getAlpha() > 0) {
                    return;
                }
                mPlayerCV.pause(false);
            } catch (Exception e) {
            }
            // Volume is set back to 1, whatever volume the play started with.
            mPlayerCV.setVolume(1);
        }
    }

    public long getDuration() {
        // These accessors need a live player; before the first delayed setup or after release,
        // mPlayerCV is null and they throw NullPointerException.
        return mPlayerCV.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayerCV.getCurrentPosition();
    }

    public long getPlayerBufferPosition() {
        return mPlayerCV.getBufferPosition();
    }

    public void setSeek(long msec) {
        mPlayerCV.seek(msec);
    }

    @Override
    public void pausePlay() {
        // Unlike pausePlay(boolean), this does not set mPausedPlay, so a lifecycle resume can
        // still unpause the player.
        if(currentBean==null) return;
        mChangeToLeft = false;
        if(mPlayerCV!=null){
            try {
                if(mPlayerCV.getTextureView()!=null&&!TextUtils.isEmpty(currentBean.getPull())) {
                    if(mPlayerCV.isVod()) {
                        mPlayerCV.pause(true);
                    } else {
                        mPlayerCV.stop();
                    }
                }
            }catch (Exception e) {}
        }
        // Resetting this keeps a later resumePlay from hiding the cover until a fresh 1104 event
        // arrives.
        isLoadedScreen = false;
        if (mCover != null) {
            mCover.setAlpha(1f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onPlayerPause(boolean isPause) {
        mPlayerCV.pause(isPause);
    }

    public void onPlayerStop(){
        mPlayerCV.stop();
    }

    public boolean isPlayerPause(){
        return mPlayerCV.isPause();
    }

    @Deprecated
    public void setVolume(float volume) {
        // With an existing player, this rebuilds the player if its texture view is gone, then
        // reapplies the listener and key and restarts the stream at the given volume. With no
        // player, it falls back to prePlayVideo as a non-cache play; volume 0 still flags cache
        // mode.
        if (currentBean == null) return;
        if (mPlayerCV != null) {
            if (mPlayerCV.getTextureView() == null) {
                if(!TextUtils.isEmpty(currentBean.getPull())){
                    createNPlayer(mVideoView);
                }
            }
            if (mPlayerCV != null)
                mPlayerCV.setVolume(volume);
            String key = "";
            if (currentBean.isEncryption()) {
                if (TextUtils.isEmpty(currentBean.getEncryptedKey())) {
                    key = AppConfig.getInstance().randomWithColumnkey(4, 4, Integer.parseInt(currentBean.getUid()), null).substring(0, 16);
                } else {
                    key = currentBean.getEncryptedKey();
                }
            }
            if (mPlayerCV != null) {
                mPlayerCV.setOnNodePlayerEventListener(this);
                if (key != null && !key.isEmpty()) {
                    mPlayerCV.setCryptoKey(key);
                } else {
                    mPlayerCV.setCryptoKey(null);
                }
                if(!TextUtils.isEmpty(currentBean.getPull())){
                    mPlayerCV.start(currentBean.getPull());
                }
            }
            if (volume == 0) {
                isCacheVideo = true;
                if (mCover != null) {
                    mCover.setAlpha(1f);
                    if (mCover.getVisibility() != View.VISIBLE) {
                        mCover.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                isCacheVideo = false;
            }
        } else {
            prePlayVideo(currentBean, 0, volume, false);
        }
    }

    public void changeToLeft() {
        mChangeToLeft = true;
        if (mVideoView != null) {
            // Width is half the current measured width, so 1080 px becomes 540 px; the view is 250
            // dp tall and 130 dp from the top. RelativeLayout params require the video view's
            // parent to be a RelativeLayout.
            ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(mVideoView.getWidth() / 2, DpUtil.dp2px(250));
            params.setMargins(0, DpUtil.dp2px(130), 0, 0);
            mVideoView.setLayoutParams(params);
        }
        if (mLoading != null && mLeftContainer != null) {
            // The loading view must leave its current parent before addView, which otherwise
            // throws IllegalStateException.
            ViewParent parent = mLoading.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mLoading);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            params.gravity = Gravity.CENTER;
            mLoading.setLayoutParams(params);
            mLeftContainer.addView(mLoading);
        }
        if (mPlayerCV != null) {
            // Lets the player refit its surface to the view's new size.
            mPlayerCV.resizeVideoSurface();
        }
    }


    public void changeToSmall() {
        if (mVideoView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Scales to 0.48 around a pivot 8 dp in from the right edge and 82 dp down, so the
            // shrunken view stays anchored near that point.
            mVideoView.setPivotX(mVideoView.getWidth() - DpUtil.dp2px(8));
            mVideoView.setPivotY(DpUtil.dp2px(82));
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoView, "scaleX", 1f, 0.48f).setDuration(500),
                    ObjectAnimator.ofFloat(mVideoView, "scaleY", 1f, 0.48f).setDuration(500)
            );
            animatorSet.start();
        }
        if (mPlayerCV != null) {
            mPlayerCV.resizeVideoSurface();
        }
    }

    public void changeToBig() {
        mChangeToLeft = false;
        if (mVideoView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Grows from 0.5 to full size around the top-right corner; the loading view then
            // returns to the root, centred.
            mVideoView.setPivotX(mVideoView.getWidth());
            mVideoView.setPivotY(0f);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoView, "scaleX", 0.5f, 1f).setDuration(500),
                    ObjectAnimator.ofFloat(mVideoView, "scaleY", 0.5f, 1f).setDuration(500)
            );
            animatorSet.start();
        }
        if (mLoading != null && mRoot != null) {
            ViewParent parent = mLoading.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mLoading);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLoading.setLayoutParams(params);
            mRoot.addView(mLoading);
        }
        if (mPlayerCV != null) {
            mPlayerCV.resizeVideoSurface();
        }
    }

    public VideoBean getBean() {
        return currentBean;
    }
}
