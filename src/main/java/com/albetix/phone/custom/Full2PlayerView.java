/*
 * Full-screen short-video player view built on the GSY video player, with a right-hand bar for
 * like, follow, avatar, favourite and sound controls. Each instance gets its video manager from
 * CustomManager by its play tag, so playback, muting, the custom HLS key and release all go
 * through that per-tag manager. starFullScreen wires the bar for either a skit (no view holder) or
 * a regular work, and exitFullScreen undoes that wiring. Playback starts muted, and the user's
 * stored mute preference is applied only once the cover image has faded after the first frame. A
 * long press plays at 2x until the touch ends, and a throttled, blurred copy of the current frame
 * can be shown as a preview.
 */
package com.albetix.phone.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.MyCreateActivity;
import com.albetix.phone.bean.SkitCollectEvent;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.manager.CustomManager;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.views.AnchorCenterViewHolder;
import com.albetix.phone.views.ShortVideoNmcPlayViewHolder;
import com.work.android.douyinanimatorview.DouYinLoadTwoBallView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import ru.oleg543.utils.Window;

public class Full2PlayerView extends StandardGSYVideoPlayer {

    private static final String TAG = "Full2PlayerView";
    public View textTimeShowViewContainerFull;
    public TextView current;
    public TextView total;
    public TextView textViewCurrentTimeFull;
    public TextView textViewTotalTimeFull;
    public TouchProgressView progressBarVideoFull;
    public LinearLayout llBtnFullscreen;
    private ImageView thumbImage;
    public VideoBean mVideoBean;
    public String follow = "";

    /**
     * Its icon is switched between the selected and unselected circle by showIsFollow.
     */
    protected ImageView ivFollow_video;          // 关注
    /**
     * Static, so it is shared by every instance: starFullScreen sets it and exitFullScreen clears
     * it.
     */
    public static boolean isFullScreen = false;
    /**
     * Broadcast action name; while it is registered, receiving it clicks the back button to leave
     * full screen.
     */
    public static String Exit_Full_Screen = "Exit_Full_Screen";


    private QMUIRadiusImageView2 ivAvatar_video;  // 头像
    private ImageView ivFavorite_video;     // 点赞
    private TextView tvFavorite_video;     // 点赞数
    private ImageView ivSound_video;        // 静音
    /**
     * "0" means liked and "1" means not liked, as set by showFavorite; the like gesture and the
     * like button both branch on it.
     */
    private String isFavorite = "0";
    private LinearLayout speed2;
    private LikeLayout likeLayout;

    private ShortVideoNmcPlayViewHolder viewHolder;
    private int mViewHolderType;

    private LottieAnimationView animationView_video;
    //本地key
    private byte[] keyvalue;
    private ImageView preViewImage;
    /**
     * Set only at the end of the first-frame cover fade; startWindowFullscreen reads it to decide
     * whether to show the start button over a paused video.
     */
    public boolean isShowedFirstFrame = false;
    private DouYinLoadTwoBallView load_ball;
    private int TYPESHow = -1;

    public interface OnPlayStatusChangeListener {
        void updateStartImage();
    }

    private OnPlayStatusChangeListener onPlayStatusChangeListener;

    public void setOnPlayStatusChangeListener(OnPlayStatusChangeListener onPlayStatusChangeListener) {
        this.onPlayStatusChangeListener = onPlayStatusChangeListener;
    }

    public OnPlayStatusChangeListener getOnPlayStatusChangeListener() {
        return onPlayStatusChangeListener;
    }

    public void onPlayStatusChange() {

    }

    public Full2PlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public Full2PlayerView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.full_video2_player;
    }

    @Override
    public int getSmallId() {
        return CustomManager.SMALL_ID;
    }

    @Override
    public int getFullId() {
        return CustomManager.FULLSCREEN_ID;
    }

    public Full2PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports a full buffer when the proxy cache already holds the URL, and answers true when it
     * is cached or the device is on Wi-Fi, so cache-while-playing is used only in those cases.
     */
    private boolean isCached(String url) {
        boolean isCaached = ProxyCacheManager.instance().isCached(url, mContext);

        if (isCaached) {
            onBufferingUpdate(100);
        }

        return isCaached || NetworkUtils.isWifiConnected(mContext);
    }

    public ImageView getPreViewImage() {
        return preViewImage;
    }

    /**
     * The caller's cacheWithPlay flag is ignored and replaced by the cache/Wi-Fi check.
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {

        return super.setUp(url, isCached(url), title);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        likeLayout = (LikeLayout) findViewById(R.id.surface_container);
        // A like gesture on the surface always calls listener.like(), but it flips the UI to liked
        // only when the video is not already liked. The full-screen flag is passed as false, so
        // the heart animation plays.
        likeLayout.setOnLikeListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (listener != null) {
                    listener.like();
                }
                if (!isFavorite.equals("0")) {
                    showFavorite(true, false);
                }
                return null;
            }
        });


        current = (TextView) findViewById(R.id.current);
        total = (TextView) findViewById(R.id.total);
        llrightbar_video = findViewById(R.id.llrightbar_video);
        ivFollow_video = (ImageView) findViewById(R.id.ivFollow_video);
        ivAvatar_video = (QMUIRadiusImageView2) findViewById(R.id.ivAvatar_video);
        ivFavorite_video = (ImageView) findViewById(R.id.ivFavorite_video);
        tvFavorite_video = (TextView) findViewById(R.id.tvFavorite_video);
        ivSound_video = (ImageView) findViewById(R.id.ivSound_video);
        animationView_video = (LottieAnimationView) findViewById(R.id.lottie_anim_video);
        textViewCurrentTimeFull = (TextView) findViewById(R.id.textViewCurrentTimeFull);
        textTimeShowViewContainerFull = findViewById(R.id.textTimeShowViewContainerFull);
        textViewTotalTimeFull = (TextView) findViewById(R.id.textViewTotalTimeFull);
        progressBarVideoFull = (TouchProgressView) findViewById(R.id.progressVideoBar);
        progressBarVideoFull.setProgress(0);
        speed2 = (LinearLayout) findViewById(R.id.speed2);
        speed2.setVisibility(GONE);
        thumbImage = (ImageView) findViewById(R.id.thumbImageView);

        preViewImage = (ImageView) findViewById(R.id.preview_image);
        load_ball = findViewById(R.id.load_ball);
        load_ball.setColor(ContextCompat.getColor(context, R.color.main_color_red), ContextCompat.getColor(context, R.color.main_color_blue));
        load_ball.startAnimator();
        load_ball.setVisibility(View.GONE);

        getBackButton().setVisibility(GONE);
        // Replaces the focus listener with a no-op, so audio focus changes reported to this
        // listener have no effect on playback.
        this.onAudioFocusChangeListener = (focusChange) -> {
            // Leave empty
        };
        getLoad_ball().startAnimator();
    }


    public ImageView getImage() {
        return thumbImage;
    }


    public void loadCoverImage(String url) {
        if (getImage() != null) {
            getImage().setVisibility(VISIBLE);
            getImage().setAlpha(1f);
            ImgLoader.displayMediaImg(String.valueOf(url), getImage());
        }
    }

    public void showStartBtn(Boolean showStartButton) {
    }

    /**
     * The start button stays visible only when the user paused by tapping; otherwise it is hidden.
     */
    public void hidenPlayButton() {
        if (getStartButton() == null) return;

        if (isClickPause) {
            getStartButton().setVisibility(VISIBLE);
        } else {
            getStartButton().setVisibility(GONE);
        }

    }


    /**
     * touchSurfaceUp resets any long-press 2x speed and hides the speed badge when the video ends.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        touchSurfaceUp();
    }


    /**
     * Reapplies the stored mute preference, so a resumed video follows the global setting instead
     * of the manager's last state.
     */
    @Override
    public void onVideoResume() {
        super.onVideoResume();
        if (!CommonUtil.isMuteVolume()) {
            unMute();
        } else {
            mute();
        }
    }

    public void showIsFollow(boolean isFollow) {
        if (isFollow) {
            ivFollow_video.setImageResource(R.mipmap.icon_circle_selected);
        } else {
            ivFollow_video.setImageResource(R.mipmap.icon_circle_unselected);
        }

    }

    /**
     * isPlay true marks the video liked: it shows the red heart and plays the like animation
     * unless the second flag is true. A null count is first stored as "0". If the count does not
     * parse as an int, the exception is swallowed and neither the icon, the state nor the number
     * changes.
     */
    private void showFavorite(Boolean isPlay, Boolean isFullScreen) {
        if (mVideoBean.getLikes_count() == null) {
            mVideoBean.setLikes_count("0");
        }
        try {
            int favoriteNumber = Integer.parseInt(mVideoBean.getLikes_count());
            if (isPlay) {
                isFavorite = "0";
                if (!isFullScreen) {
                    animationView_video.setVisibility(VISIBLE);
                    animationView_video.playAnimation();
                }
                ivFavorite_video.setImageResource(R.mipmap.ic_heart_red);
            } else {
                isFavorite = "1";
                animationView_video.setVisibility(INVISIBLE);
                ivFavorite_video.setImageResource(R.mipmap.ic_heart);
            }
            showFavoriteNumber(mVideoBean.getLikes_count());
        } catch (Exception e) {

        }

    }

    /**
     * Formats the count with StringUtil.formatLikeNumber. If that throws NumberFormatException,
     * the raw string is shown instead, and null shows "0".
     */
    private void showFavoriteNumber(String favoriteNumber) {
        if (favoriteNumber != null) {
            try {
                String nmber = StringUtil.formatLikeNumber(favoriteNumber);
                tvFavorite_video.setText(nmber);
            } catch (NumberFormatException e) {
                tvFavorite_video.setText(favoriteNumber);
            }
        } else {
            tvFavorite_video.setText("0");
        }


    }

    /**
     * With animation requested, only the Lottie star plays and the icon is left as it was. Without
     * animation, the icon alone shows the favourited or plain star.
     */
    private void showFavoriteSkit(boolean isFavoriteSkit, boolean showAnimation) {
        if (isFavoriteSkit) {
            if (showAnimation) {
                animationView_video.setVisibility(VISIBLE);
                animationView_video.setRepeatCount(0);
                animationView_video.playAnimation();
            } else {
                animationView_video.setVisibility(INVISIBLE);
                ivFavorite_video.setImageResource(R.drawable.ic_launcher_star_layout);
            }
        } else {
            animationView_video.setVisibility(INVISIBLE);
            ivFavorite_video.setImageResource(R.drawable.baseline_star_24);
        }
    }

    // 收藏短剧
    private void toggleFavoriteSkit(String skitId) {
        // The UI and the bean flip before the request is sent, and the request carries the old
        // state (1 if it was favourited). On success a SkitCollectEvent is posted and the server
        // message is shown as a toast.
        boolean isFaved = mVideoBean.getIs_favorite();
        boolean nowFave = !isFaved;
        showFavoriteSkit(nowFave, true);
        mVideoBean.setIs_favorite(nowFave);
        HttpUtil.toggleFavoriteSkit(skitId, isFaved ? 1 : 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                EventBus.getDefault().post(new SkitCollectEvent());
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Only calls setNeedMute when the manager's mute state actually changes.
     */
    public void unMute() {

        if (isNeedMute()) {
            ((CustomManager) getGSYVideoManager()).setNeedMute(false);
        }

    }

    public void mute() {

        if (!isNeedMute()) {
            ((CustomManager) getGSYVideoManager()).setNeedMute(true);
        }
    }

    public boolean isNeedMute() {
        return ((CustomManager) getGSYVideoManager()).isNeedMute();
    }

    /**
     * Flips the global mute preference, the manager's mute state and the speaker icon together,
     * based on the stored preference rather than on the manager's current state.
     */
    private void toggleVolume() {
        if (CommonUtil.isMuteVolume()) {
            unMute();
            ivSound_video.setImageResource(R.drawable.baseline_volume_up_24);
            CommonUtil.setMuteVolume(false);
        } else {
            mute();
            ivSound_video.setImageResource(R.drawable.baseline_volume_off_24);
            CommonUtil.setMuteVolume(true);
        }

    }

    /**
     * Shows the bottom bar at 40dp full width, for example 120px at density 3, or collapses it to
     * 0x0 rather than hiding it.
     */
    public void showBottomBar(Boolean show) {
        float density = mContext.getResources().getDisplayMetrics().density;
        if (mBottomContainer != null) {
            ViewGroup.LayoutParams params = mBottomContainer.getLayoutParams();
            if (show) {
                params.height = (int) (density * 40f);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.height = 0;
                params.width = 0;
            }
            mBottomContainer.setLayoutParams(params);
        }
    }

    // 开启详情页面视频
    public void starFullScreen(VideoBean dataBean, int viewHolderType, ShortVideoNmcPlayViewHolder viewHolder) {
        // Mutes or unmutes straight away to match the preference and keeps the speaker icon in
        // step.
        isFullScreen = true;
        mVideoBean = dataBean;
        llrightbar_video.setVisibility(VISIBLE);
        showFavoriteNumber(mVideoBean.getLikes_count());
        if (CommonUtil.isMuteVolume()) {
            mute();
            ivSound_video.setImageResource(R.drawable.baseline_volume_off_24);
        } else {
            unMute();
            ivSound_video.setImageResource(R.drawable.baseline_volume_up_24);
        }
        ivSound_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVolume();
            }
        });

        // The receiver is registered under Exit_Full_Screen and is removed in exitFullScreen by
        // the same action name.
        BroadcastManager.getInstance(mContext).addAction(Exit_Full_Screen, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getBackButton().performClick();
            }
        });

        // 判断是否为短剧
        if (null == viewHolder) {//为短剧
            tvFavorite_video.setVisibility(GONE);
            showFavoriteSkit(mVideoBean.getIs_favorite(), false);
            animationView_video.setAnimation(R.raw.an_star);
            LottieAnimationView lottie_anim_video = findViewById(R.id.lottie_anim_video);
            ViewGroup.LayoutParams params = lottie_anim_video.getLayoutParams();
            params.width = DpUtil.dp2px(90);
            params.height = DpUtil.dp2px(90);
            lottie_anim_video.setLayoutParams(params);
            lottie_anim_video.setTranslationY(DpUtil.dp2px(-24));
            findViewById(R.id.headerAvatar).setVisibility(GONE);
            ivFavorite_video.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavoriteSkit(mVideoBean.getSkit_id());
                }
            });
        } else {//普通作品

            animationView_video.setAnimation("like.json");
            this.viewHolder = viewHolder;
            mViewHolderType = viewHolderType;

            // The full-screen flag passed as true here sets the initial like state without playing
            // the heart animation.
            showFavorite(dataBean.getIs_like(), true);
            showIsFollow(dataBean.getIs_follow());
            follow = dataBean.getIs_follow() ? "1" : "0";

            ivFollow_video.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFollow();
                }
            });

            ivAvatar_video.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转个人界面
                    getBackButton().performClick();
                    // Waits 100ms after the back click before navigating. For view-holder type 2,
                    // a context that is AnchorCenterViewHolder or MyCreateActivity is finished and
                    // nothing more happens; in every other case the user page is opened for the
                    // video's uid.
                    ivAvatar_video.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mViewHolderType == 2) {
                                if (mContext instanceof AnchorCenterViewHolder) {
                                    ((AnchorCenterViewHolder) mContext).finish();
                                    return;
                                }
                                if (mContext instanceof MyCreateActivity) {
                                    ((MyCreateActivity) mContext).finish();
                                    return;
                                }
                            }
                            AnchorCenterViewHolder.forward(mContext, mVideoBean.getUid(), Full2PlayerView.this.viewHolder);
                        }
                    }, 100);
                }
            });


            //点赞
            ivFavorite_video.setOnClickListener(new OnClickListener() {
                // isFavorite "0" means liked, so a tap unlikes: the count goes down,
                // listener.unlike() is called, and the state flips. For example, "10" while liked
                // shows 9. Without a listener the adjusted count is written back to mVideoBean; a
                // listener's request writes it back itself (ShortVideoNmcPlayViewHolder.toggleFavorite).
                @Override
                public void onClick(View view) {
                    int likeCount = Integer.parseInt(mVideoBean.getLikes_count());
                    if (isFavorite.equals("0")) {
                        likeCount--;
                        if (listener != null) {
                            listener.unlike();
                        }
                    } else {
                        likeCount++;
                        if (listener != null) {
                            listener.like();
                        }
                    }
                    if (listener == null) {
                        mVideoBean.setLikes_count(likeCount + "");
                    }
                    showFavorite(!isFavorite.equals("0"), false);
                    showFavoriteNumber(likeCount + "");
                }
            });
        }

    }


    @Override
    public void surfaceFrameUpdatedFrame() {


        // Throttled to one frame every FRAME_INTERVAL ms. The frame is copied, the original
        // recycled, and the copy scaled to 120px wide with height kept in proportion (a 1080x1920
        // frame becomes 120x213). It is then blurred with radius 25 into the preview image,
        // skipping Glide's memory and disk caches. Any exception drops that frame.
        if (isShowPreView()) {
            getPreViewImage().setVisibility(VISIBLE);
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastFrameTime < FRAME_INTERVAL) {

                return;
            }

            lastFrameTime = currentTime;

            if (mTextureView != null) {
                try {
                    Bitmap frameBitmap = mTextureView.initCover();

                    if (frameBitmap != null) {
                        Bitmap frameBitmapCopy = frameBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        frameBitmap.recycle();

                        float ratio = frameBitmapCopy.getHeight() * 1.0f;
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                                frameBitmapCopy,
                                (int) 120f,
                                (int) (120f * (ratio / frameBitmapCopy.getWidth())),
                                true);
                        frameBitmapCopy.recycle();

                        Glide.with(getPreViewImage())
                                .asBitmap()
                                .load(scaledBitmap)
                                .transform(new BlurTransformation(25, 1))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .override(getPreViewImage().getWidth(), getPreViewImage().getHeight())
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        getPreViewImage().setImageBitmap(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }
                } catch (Exception e) {
                }
            }
        } else {
            getPreViewImage().setVisibility(GONE);
        }

    }



    private long lastFrameTime = 0;

    /**
     * 50ms between preview frames, at most 20 preview updates per second.
     */
    private static final long FRAME_INTERVAL = 50;

    @Override
    public void release() {
        super.release();
        releaseVideos();
    }


    /**
     * Image loads are cleared only while the hosting Activity is neither finishing nor destroyed.
     * Without a play tag there is no manager key, so the manager-side release is skipped.
     */
    @Override
    public void releaseVideos() {
        if (mContext != null && getImage() != null) {
            Context context = getImage().getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ImgLoader.clearCacheWith(getImage());
                }
            }
        }
        if (TextUtils.isEmpty(mPlayTag)) return;
        CustomManager.releaseAllVideos(getKey(), mOriginUrl);
        mFullPauseBitmap = null;
    }

    /**
     * Returns the play tag as it is, which may be empty; it keys every CustomManager lookup in
     * this view.
     */
    public String getKey() {
        if (TextUtils.isEmpty(mPlayTag)) {

        }
        return mPlayTag;
    }

    /**
     * Does nothing while the screen is locked for payment. The flag makes
     * showFirstFrameReadyToPlay pause again if the first frame arrives after this call;
     * startAfterPrepared clears it.
     */
    public void pauseVideo() {
        if (mLockCurScreenForPay) {
            return;
        }
        mPauseBeforePrepared = true;
        super.onVideoPause();
    }

    /**
     * The manager is looked up by play tag on every call and given the current context each time.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        CustomManager.getCustomManager(getKey()).initContext(mContext);
        return CustomManager.getCustomManager(getKey());
    }

    /**
     * The small floating player never shows the start button, and its mStartButton1 is nulled.
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Full2PlayerView full2PlayerView = (Full2PlayerView) super.showSmallVideo(size, actionBar, statusBar);
        full2PlayerView.getStartButton().setVisibility(GONE);
        full2PlayerView.mStartButton1 = null;
        return full2PlayerView;
    }

    /**
     * The pause bitmap is captured before super builds the full-screen copy. The copy first shows
     * it as an opaque cover, plus the start button if the first frame was shown and nothing is
     * playing. After 50ms the cover is hidden, and the bitmap, if still usable, becomes the copy's
     * pause cover.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        MainActivity.forcePORTRAIT = false;
        updatePauseCover();
        final Bitmap pauseBitmap = mFullPauseBitmap;
        final Full2PlayerView multiSampleVideo = (Full2PlayerView) super.startWindowFullscreen(context, actionBar, statusBar);
        if (multiSampleVideo == null) {
            return null;
        }
        multiSampleVideo.getImage().setAlpha(1f);
        multiSampleVideo.getImage().setVisibility(VISIBLE);
        multiSampleVideo.getImage().setImageBitmap(mFullPauseBitmap);

        if (isShowedFirstFrame && !getGSYVideoManager().isPlaying()) {
            multiSampleVideo.getStartButton().setVisibility(VISIBLE);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                multiSampleVideo.getImage().setVisibility(GONE);
                if (pauseBitmap != null && !pauseBitmap.isRecycled()) {
                    multiSampleVideo.updatePauseBitmap(pauseBitmap);
                    multiSampleVideo.showPauseCover();
                }
            }
        }, 50);

        return multiSampleVideo;
    }

    /**
     * Mutes first so no audio leaks while the cover fades. After a 20ms delay and a 240ms fade the
     * cover is hidden, its alpha is reset for reuse, and the stored mute preference is applied.
     * Then a pause requested before preparation is honoured and the first-frame listener is told.
     */
    @Override
    public void showFirstFrameReadyToPlay() {
        mute();
        getImage().animate().alpha(0f).setDuration(240).setStartDelay(20).withEndAction(
                new Runnable() {
                    @Override
                    public void run() {
                        isShowedFirstFrame = true;


                        getImage().setVisibility(GONE);
                        getImage().setAlpha(1f);
                        if (CommonUtil.isMuteVolume()) {
                            mute();
                        } else {
                            unMute();
                        }
                    }
                }
        ).start();

        if (mPauseBeforePrepared) {
            pauseVideo();
        }
        if (full2PlayerFirstFrameListener != null) {
            full2PlayerFirstFrameListener.firstFrameShow();
        }
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();

    }

    @Override
    public void startPrepare() {
        super.startPrepare();

    }

    /**
     * Clears the click-pause state and the pending pause, resets speed, then starts. It mutes
     * after super so sound stays off until the first-frame fade applies the preference.
     */
    @Override
    public void startAfterPrepared() {
        isClickPause = false;
        hidenPlayButton();
        CustomManager.getCustomManager(getKey());
        mPauseBeforePrepared = false;
        touchSurfaceUp();
        super.startAfterPrepared();
        mute();
    }

    public void setLikeAnim(Boolean show) {
        likeLayout.setLikeAnim(show);
    }

    /**
     * Double taps are ignored here; likes come from likeLayout's own listener set in init.
     */
    @Override
    public void touchDoubleUp(MotionEvent e) {

    }

    /**
     * Only while playing: shows the 2x badge, plays at double speed and stops the parent from
     * intercepting the ongoing gesture. touchSurfaceUp undoes all three.
     */
    @Override
    public void touchLongPress(MotionEvent e) {
        if (getCurrentPlayer().isInPlayingState()) {
            mHadPlay = true;
            speed2.setVisibility(VISIBLE);
            setSpeed(2f);
            getParent().requestDisallowInterceptTouchEvent(true);
            super.touchLongPress(e);

            if (speedListener != null) {
                speedListener.onSpeedChange(2f);
            }
        }
    }

    /**
     * Move events are ignored, so dragging on the surface does nothing in this view.
     */
    @Override
    public void touchSurfaceMove(float deltaX, float deltaY, float y) {
    }

    @Override
    public void touchSurfaceDown(float x, float y) {
        super.touchSurfaceDown(x, y);
    }

    @Override
    public void touchSurfaceUp() {
        speed2.setVisibility(GONE);
        setSpeed(1f);
        getParent().requestDisallowInterceptTouchEvent(false);
        if (speedListener != null) {
            speedListener.onSpeedChangeFinish();
        }
    }

    /**
     * Returning from the window full-screen is handled by CustomManager for this view's play tag.
     */
    @Override
    public boolean backFromFull(Context context) {
        return CustomManager.backFromWindowFull(context, getKey());
    }

    // 退出视频详情页
    public void exitFullScreen() {
        isFullScreen = false;
        BroadcastManager.getInstance(mContext).destroy(Exit_Full_Screen);
        llrightbar_video.setVisibility(GONE);
        ivFollow_video.setOnClickListener(null);
        ivFavorite_video.setOnClickListener(null);
        ivAvatar_video.setOnClickListener(null);
        ivSound_video.setOnClickListener(null);
    }

    /**
     * Stores the key on the manager for the current play tag, so the tag must be set before this
     * call.
     */
    public void setCustomHlsKey(byte[] key) {
        keyvalue = key;
        CustomManager.getCustomManager(getKey()).customHlsKey = keyvalue;
    }

    // 播放时保持屏幕常亮，暂停或出错时取消
    public int getCurrentStatus() {
        if (mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_ERROR) {
            try {
                if (mContext instanceof Activity) {
                    ((Activity) (mContext)).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } catch (Exception e) {
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            try {
                if (mContext instanceof Activity) {
                    Window.addFlags(((Activity) (mContext)).getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } catch (Exception e) {
            }
        }
        return mCurrentState;
    }

    public DouYinLoadTwoBallView getLoad_ball() {
        return load_ball;
    }

    public boolean mhadPlay() {
        return mHadPlay;
    }
    /**
     * The same value goes to both TYPESHow and the inherited aspectRatio.
     */
    public void setShowType(int type) {
        this.TYPESHow = type;
        this.aspectRatio = type;
    }

    /**
     * Start-button drawing is delegated entirely to the listener; without one, nothing is updated.
     */
    @Override
    public void updateStartImage() {
        if (onPlayStatusChangeListener != null) {
            onPlayStatusChangeListener.updateStartImage();
        }
    }

    /**
     * Every state other than pause or error is treated as playing and gets paused; pause or error
     * resumes.
     */
    public void togglePlaying() {
        onPlayStatusChange();
        if (mCurrentState != CURRENT_STATE_PAUSE && mCurrentState != CURRENT_STATE_ERROR) {
            //模拟点击视频
            onVideoPause();
        } else {
            //模拟点击视频
            onVideoResume(false);
        }
    }
    /**
     * The target state is the opposite of the stored follow string. The callback's value (1 means
     * followed) updates both the icon and the string, and a null result leaves both unchanged.
     */
    public void toggleFollow() {
        boolean wantFollow = !follow.equals("1");
        HttpUtil.setAttention(mContext, 1001, mVideoBean.getUid(), wantFollow, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer follow) {
                if (follow != null) {
                    showIsFollow(follow == 1);
                    Full2PlayerView.this.follow = follow + "";
                }
            }
        });
    }

}
