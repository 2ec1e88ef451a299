/*
 * Drives a long-video player that adds a timed free-preview and pay gate, a global mute
 * preference, hold-to-speed-up and a blurred preview backdrop on top of the standard player. Each
 * instance gets its manager from CustomManager by its play tag, and mute, unmute and position
 * reads all go through that manager. The progress listener set in init turns playback position
 * into whole seconds in process and totalProcess, updates the preview countdown and locks or
 * unlocks the screen through the pay callback. starFullScreen and exitFullScreen replace that
 * listener with simpler ones. A background thread started in init polls the loading bar; release
 * stops it and startPlayLogic restarts it.
 */
package com.shuyu.gsyvideoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.R;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.MyDouyinLoadingBarView;
import com.albetix.phone.custom.manager.CustomManager;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.StatusBarHeightView;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.LongVideoNmcPlayViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.work.android.douyinanimatorview.DouYinLoadTwoBallView;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MoviePlayerView extends StandardGSYVideoPlayer {

    String mCoverOriginUrl;
    private ImageView thumbImage;
    private StatusBarHeightView videoStatusbar;
    private ImageView preViewImage;
    /**
     * Minimum gap in milliseconds between blurred preview refreshes, so at most about 14 refreshes
     * a second (1000 / 71).
     */
    private static final long FRAME_INTERVAL = 71L;
    private long lastFrameTime = 0;
    private  DouYinLoadTwoBallView load_ball;
    private  MyDouyinLoadingBarView loading;
    public boolean isShowedFirstFrame = false ;//是否已经打开播放器主动播放start，然后进行播放显示第一帧
    /**
     * Static, so it is shared by every player in the process; starFullScreen and
     * startWindowFullscreen set it and exitFullScreen clears it.
     */
    public static boolean isFullScreen=false ;
    public static  String Exit_Full_Screen="Exit_Full_Screen";
    private VideoBean mVideoBean;
    private int tempVolume;
    private final static String TAG="MoviePlayerView";
    private OnPlayStatusChangeListener onPlayStatusChangeListener;

    public interface OnPlayStatusChangeListener{
        void updateStartImage();
    }

    /**
     * The pay callbacks as the player's holder hands them in.
     */
    public interface onShowPayDialogCallback extends LongVideoNmcPlayViewHolder.onShowPayDialogCallback {
    }

    public ImageView ivFullScreen;
    public TextView tvPreviewing;
    public View loPreviewing;
    public TextView tvTotal;
    private ImageView ivSound;
    public TextView textViewCurrentTime;
    public View textTimeShowViewContainer;

    public TextView textViewTotalTime;
    public TextView tvPreviewingBuy;
    public TouchProgressView progressBarVideo;
    private boolean hidStartButton = false;
    public ImageView ivReTryConnect;

    private LongVideoNmcPlayViewHolder.onShowPayDialogCallback mCallbackShowPayDialog;

    public MoviePlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MoviePlayerView(Context context) {
        super(context);
    }

    public MoviePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public int getFullId() {
        return CustomManager.FULLSCREEN_ID;
    }
    @Override
    public int getCurrentVideoHeight(){
        return super.getCurrentVideoHeight();
    }
    @Override
    public int getCurrentVideoWidth(){
        return super.getCurrentVideoWidth();
    }
    @Override
    public int getSmallId() {
        return CustomManager.SMALL_ID;
    }

    @Override
    public int getLayoutId(){
        return R.layout.view_movieplay;
    }

    /**
     * Looks up the manager registered under this player's play tag and gives it the application
     * context rather than the view's context. Returns null when there is no context or when the
     * lookup throws, so callers such as mute and unmute must handle null.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        try {
            if(getContext()==null){
                return null;
            }
            GSYVideoBaseManager customManager = CustomManager.getCustomManager(getKey());
            if(customManager!=null){
                customManager.initContext(getContext().getApplicationContext());
            }
            return customManager;
        } catch ( Exception e) {
            return null;
        }
    }

    public String getKey() {
        return mPlayTag;
    }

    /**
     * Stores the key on the manager for this play tag. The cast and the assignment sit in a try,
     * so a missing manager or one of another type is ignored.
     */
    public void setCustomHlsKey(byte[] customHlsKey) {
        try {
            CustomManager customManager = (CustomManager) CustomManager.getCustomManager(getKey());
            customManager.customHlsKey = customHlsKey;
        } catch ( Exception e) {
        }

    }


    /**
     * 第一次显示播放第一帧数据
     */
    @Override
    public void showFirstFrameReadyToPlay() {

        // Reapplies the saved mute preference once the first frame is shown, so a fresh player
        // follows the global setting.
        if (!CommonUtil.isMuteVolume()) {
            unmute();
        } else {
            mute();
        }
        // The seek bar starts disabled in init and is only enabled here, so the user cannot seek
        // before any frame has been shown.
        progressBarVideo.setEnabled(true);

        isShowedFirstFrame = true ;
        if (getImage()!=null) {
            // Fades the cover out over 240 ms (80 * 3) and only then sets it GONE, so the first
            // frame shows through without a jump.
            getImage().animate().alpha(0.0f).setDuration(80 * 3)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            getImage().setVisibility(View.GONE);
                        }
                    }).start();
        }
        if (full2PlayerFirstFrameListener != null) {
            full2PlayerFirstFrameListener.firstFrameShow();
        }
    }

    /**
     * Position and total length in whole seconds, kept as strings by the progress listeners; "-1"
     * means no position has been reported yet.
     */
    private String process = "-1";
    private String totalProcess = "";

    /**
     * Reports progress as episode|position|total in seconds. For example, episode 3 at 125 s of a
     * 3600 s video gives "3|125|3600". The same value is stored on the bean first, so local state
     * matches what is sent even if the request fails.
     */
    private void updateWatchingProcess() {
        if (mVideoBean != null) {
            mVideoBean.setProgress(process);

            String p_progress = mVideoBean.getEpisode_number() + "|" + process + "|" + totalProcess;
            mVideoBean.setP_progress(p_progress);
            HttpUtil.updateWatchingProcess(mVideoBean.getId(), p_progress, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info[]) {

                }
            });
        }
    }

    @Override
    public void touchDoubleUp(MotionEvent e) {

    }

    /**
     * Resumes only from the paused state, because clickStartIcon toggles play and would pause a
     * playing video. The mute preference is reapplied either way.
     */
    public void onResume() {
        if(getCurrentState() == CURRENT_STATE_PAUSE){
            clickStartIcon();
        }
        if (!CommonUtil.isMuteVolume()) {
            unmute();
        } else {
            mute();
        }
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
    }

    /**
     * Remembers the URL and shows the cover. Joining with an empty string always hands the loader
     * a String; a null url becomes the text "null".
     */
    public ImageView loadCoverImage(String url) {
        mCoverOriginUrl = url;
        if (thumbImage!=null) {
            thumbImage.setVisibility(View.VISIBLE);
            ImgLoader.displayMediaImg(url + "", thumbImage);
        }
        return thumbImage;
    }



    @Override
    public void init(Context context) {
        super.init(context);
        videoStatusbar = findViewById(R.id.videoStatusbar);
        // Set before any touch handling runs, so one tap only hides the controls.
        mIfJustHiddenUIAfterClick = true;
        ivFullScreen = findViewById(R.id.ivFullScreen);
        tvPreviewingBuy = findViewById(R.id.tvPreviewingBuy);
        tvPreviewing = findViewById(R.id.tvPreviewing);
        loPreviewing = findViewById(R.id.loPreviewing);
        ivReTryConnect = findViewById(R.id.ivReTryConnect);
        tvTotal = findViewById(R.id.tvTotal);
        ivSound = findViewById(R.id.ivSound);
        ivSound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVolume();
            }
        });
        // The icon starts out matching the global mute flag that toggleVolume flips.
        if (CommonUtil.isMuteVolume()) {
            ivSound.setImageResource(R.mipmap.icon_longvideosound_off);
        } else {
            ivSound.setImageResource(R.mipmap.icon_longvideosound_on);
        }
        textViewCurrentTime = findViewById(R.id.textViewCurrentTime);
        textTimeShowViewContainer = findViewById(R.id.textTimeShowViewContainer);
        textViewTotalTime = findViewById(R.id.textViewTotalTime);
        progressBarVideo = findViewById(R.id.progressBarVideo);
        progressBarVideo.setProgress(0);
        // Disabled until showFirstFrameReadyToPlay enables it.
        progressBarVideo.setEnabled(false);
        progressBarVideo.setOnProgressChangedListener(new TouchProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(View progressView, long progress) {
                // Drops to the very start when the user lets go within the first 10 ms. After 100
                // ms, if playback has already moved past 20 ms, it seeks to 10 ms. Either way
                // progress is then set to 0 for the seek below.
                if (progress <= 10) {
                    seekTo(0);
                    progressBarVideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBarVideo != null) {
                                if (getCurrentPositionWhenPlaying() > 20 ||  getCurrentPosition() > 20)
                                {
                                    seekTo(10);
                                }
                            }
                        }
                    }, 100);
                    progress = 0;
                }
                seekTo(progress);
                if (mGSYVideoProgressListener != null) {
                    long duration = getDuration();
                    // Converts the target to a percentage, and a zero duration is replaced by 1 to
                    // avoid dividing by zero. For example, 30000 of 120000 ms gives 25.
                    long currentProgress = progress * 100 / (duration == 0 ? 1 : duration);
                    // The listener called here is the one set below in init, or the one that
                    // replaced it. That call updates process at once, so the delayed report 500 ms
                    // later sends the new position.
                    mGSYVideoProgressListener.onProgress(currentProgress, -11, progress, duration);
                }
                new Handler().postDelayed(() -> {
                    updateWatchingProcess();
                }, 500);


                // Fades out the time bubble that onProgressTouch showed while dragging.
                if (textTimeShowViewContainer.getVisibility() == View.VISIBLE) {
                    textTimeShowViewContainer.animate().alpha(0).setDuration(80).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            textTimeShowViewContainer.setVisibility(View.GONE);
                            shouldHidenView(false);
                        }
                    }).start();
                }
            }

            @Override
            public void onProgressTouch(long currentTime, long totalTime) {
                // Runs on every drag move. The bubble is faded in only on the first move, and
                // later moves just update its text.
                shouldHidenView(true);

                if (textTimeShowViewContainer.getVisibility() != View.VISIBLE) {
                    textTimeShowViewContainer.setAlpha(0);
                    textTimeShowViewContainer.setVisibility(View.VISIBLE);
                    textTimeShowViewContainer.animate().alpha(1).setDuration(80).start();
                }
                String progressTxt = StringUtil.formatTime(currentTime);
                String duration = StringUtil.formatTime(totalTime);
                textViewCurrentTime.setText(progressTxt);
                textViewTotalTime.setText(duration);
            }
        });
        // Main progress listener. currentPosition and duration are in milliseconds; it feeds the
        // seek bar and stores both in whole seconds.
        setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            progressBarVideo.setMaxProgressValue(duration);
            // Only moves the bar once both values are positive, so a 0 reported before playback
            // starts does not reset a restored position.
            if (duration > 0 && currentPosition > 0) {
                progressBarVideo.setProgress(currentPosition);
            }
            long l = currentPosition / 1000;
            process = String.valueOf(l);
            totalProcess = String.valueOf(duration / 1000);

            // Countdown for a video the user may not yet play. For example, with a 300 s preview
            // at 125400 ms, l is 125 and v is 175. At v <= 0 the text switches to the end message
            // and sound is muted.
            if(mVideoBean!=null && !mVideoBean.isCan_play() && mVideoBean.getPreview_duration()>0){
                long v = mVideoBean.getPreview_duration() - l;
                if(v<=0){
                    tvPreviewing.setText(WordUtil.getString(R.string.video_previewend));
                    mute();
                }else if (currentPosition != 0) {
                    tvPreviewing.setText(WordUtil.getString(R.string.video_previewing_longvideo, DateFormatUtil.formatVideoTime(v)));
                }
            }

            // preview time used up: lock the player and show the pay view
            if (mVideoBean != null && mVideoBean.getPreview_duration() > 0
                    && l > mVideoBean.getPreview_duration() && !mVideoBean.isCan_play()) {
                // The lock needs l to be strictly past the preview length, so at exactly 300 s of
                // a 300 s preview the player is muted but not yet locked. A paused player is
                // resumed under the lock, and its start button is hidden.
                if (mCallbackShowPayDialog != null) {
                    mCallbackShowPayDialog.onUpdatePayViewStatus(true);
                }
                setShowPreView(true);
                setmLockCurScreenForPay(true);
                changeUiToPlayingShow();
                if (mCurrentState == CURRENT_STATE_PAUSE) {
                    onResume();
                    getStartButton().setVisibility(View.GONE);
                }
            } else {
                // Inside the preview, or for a video that may be played, the pay view is hidden.
                if (mCallbackShowPayDialog != null) {
                    mCallbackShowPayDialog.onUpdatePayViewStatus(false);
                }
                // At position 0 of a gated video, the mute state and lock are left as they are, so
                // a restart before playback begins does not unlock or unmute.
                if (mVideoBean != null && currentPosition == 0 && !mVideoBean.isCan_play()) {
                    return;
                }
                try {
                    if (!CommonUtil.isMuteVolume()) {
                        unmute();
                    } else {
                        mute();
                    }
                } catch (Exception e) {
                }
                setShowPreView(false);
                setmLockCurScreenForPay(false);
            }
        });

        thumbImage = findViewById(R.id.thumbimage);
        preViewImage = findViewById(R.id.preview_image);

        loading = findViewById(R.id.loading);
        // The loading bar animates all the time; only its visibility changes, and the watch thread
        // copies that visibility to load_ball.
        loading.startAnimator();
        loading.setColor("ffffff");

        load_ball = findViewById(R.id.load_ball);
        load_ball.setColor(ContextCompat.getColor(context, R.color.main_color_red), ContextCompat.getColor(context, R.color.main_color_blue));
        load_ball.startAnimator();
        load_ball.setVisibility(GONE);

        startLoadingWatch();



        // Tapping the preview banner asks the holder to show its pay dialog, if a callback was
        // set.
        loPreviewing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbackShowPayDialog != null){
                    mCallbackShowPayDialog.onShowPayDialog();
                }

            }
        });

    }
    /**
     * Logs an analytics event with the mute state as it was before the click. It then flips both
     * the player's mute and the shared preference, so other players pick up the change through
     * CommonUtil.isMuteVolume.
     */
    private void toggleVolume() {
        MobclickAgent.onEvent(mContext, "longvideo_mute_click", new HashMap() {{
            put("mute", CommonUtil.isMuteVolume());
        }});

        if (CommonUtil.isMuteVolume()) {
            unmute();
            CommonUtil.setMuteVolume(false);
            ivSound.setImageResource(R.mipmap.icon_longvideosound_on);
        } else {
            mute();
            CommonUtil.setMuteVolume(true);
            ivSound.setImageResource(R.mipmap.icon_longvideosound_off);
        }
    }



    private int TYPESHow = -1;

    public ImageView getImage() {
        return thumbImage;
    }

    public ImageView getPreViewImage() {
        return preViewImage;
    }

    public View getBottomContainer() {
        return mBottomContainer;
    }

    public OnPlayStatusChangeListener getOnPlayStatusChangeListener() {
        return onPlayStatusChangeListener;
    }

    public void setOnPlayStatusChangeListener(OnPlayStatusChangeListener onPlayStatusChangeListener) {
        this.onPlayStatusChangeListener = onPlayStatusChangeListener;
    }

    public void setVideoBean(VideoBean videoBean) {
        mVideoBean = videoBean;
    }

    public void setTimeTotal(String time) {
        tvTotal.setText(time);
    }

    public void setVideoStatusbarsetVisibility(int visibility) {
        videoStatusbar.setVisibility(visibility);
    }

    public void setmCallbackShowPayDialog(LongVideoNmcPlayViewHolder.onShowPayDialogCallback callback) {
        mCallbackShowPayDialog = callback;
    }




    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        touchSurfaceUp();
    }

    /**
     * The same value is used as the player's aspectRatio, so it must be a value the base player
     * accepts for that field.
     */
    public void setShowType(int showType){
        TYPESHow = showType;
        aspectRatio = showType;
    }

    @Override
    public void startPlayLogic() {

        super.startPlayLogic();
        // release() stops the loop; a player played again starts it anew.
        if (thread == null) {
            startLoadingWatch();
        }

        // Reapplies the mute preference on every start, because a manager can keep a state left by
        // another player.
        if (!CommonUtil.isMuteVolume()) {
            unmute();
        } else {
            mute();
        }


    }

    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // Also pushes the percent into mProgressBar, narrowed to int.
        mProgressBar.setProgress((int) progress);
    }

    @Override
    public void updateStartImage() {
        if (onPlayStatusChangeListener != null) {
            onPlayStatusChangeListener.updateStartImage();
        }
    }
    @Override
    public void startPrepare() {
        super.startPrepare();

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();

        // Also resets a 2x long-press speed when playback ends.
        touchSurfaceUp();

    }

    /**
     * Checks every 500 ms and posts the change through load_ball. View changes then happen on the
     * UI thread rather than this background thread. An interrupt during sleep ends the loop by
     * returning.
     */
    private void startLoadingWatch() {
        // keep the ball animation's visibility in step with the loading bar
        this.thread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                if (loading.getVisibility() == View.VISIBLE) {
                    load_ball.post(() -> load_ball.setVisibility(View.VISIBLE));
                } else {
                    load_ball.post(() -> load_ball.setVisibility(View.GONE));
                }
            }

        });
        thread.start();
    }

    @Override
    public void release() {
        // Stops the polling loop and drops the reference.
        if (thread != null){
            thread.interrupt();
            thread = null;
        }
        // Clears the cover from the image loader before the base release.
        ImgLoader.clearCacheWith(thumbImage);
        super.release();

    }
    @Override
    public void releaseVideos(){
        // Without a play tag there is no manager key, so nothing is released.
        if(TextUtils.isEmpty(mPlayTag)){
            return;
        }
        CustomManager.releaseAllVideos(getKey(), mOriginUrl);
        ImgLoader.clearCacheWith(thumbImage);
    }
    /**
     * clickStartIcon toggles, so it is only called while playing, which makes it a pause.
     */
    public void onPause() {
        if (isInPlayingState()) {
            clickStartIcon();
        }
    }

    private void unmute() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager != null && manager instanceof CustomManager) {
            ((CustomManager) manager).setNeedMute(false);
        }
    }


    /**
     * Captures the pause bitmap from this player before the base class builds the fullscreen
     * player. The copy then shows it as a still cover straight away. A null from the base call is
     * passed on before the cast.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        isFullScreen = true;
        MainActivity.forcePORTRAIT = false;

        updatePauseCover();
        Bitmap fullPauseBitmap = mFullPauseBitmap;

        MobclickAgent.onEvent(mContext, "longvideo_full_click", new HashMap() {});

        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer == null) {
            return null;
        }
        MoviePlayerView multiSampleVideo = (MoviePlayerView) gsyBaseVideoPlayer;



        if (multiSampleVideo.getImage() != null) {
            multiSampleVideo.getImage().setAlpha(1);
            multiSampleVideo.getImage().setVisibility(View.VISIBLE);
            multiSampleVideo.getImage().setImageBitmap(fullPauseBitmap);
        }

        // Shows the start button on the fullscreen copy when the first frame was shown but the
        // video is not playing, so a paused video stays visibly paused.
        if (isShowedFirstFrame && ! getGSYVideoManager().isPlaying()) {
            multiSampleVideo.getStartButton().setVisibility(View.VISIBLE);
        }

        // After 40 ms the cover is hidden and the same bitmap, if it still exists and is not
        // recycled, is set as the pause cover, by which time the fullscreen copy is in place.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                if (multiSampleVideo.getImage() != null) {
                    multiSampleVideo.getImage().setVisibility(View.GONE);
                    if (!(fullPauseBitmap == null || fullPauseBitmap.isRecycled())) {
                        multiSampleVideo.updatePauseBitmap(fullPauseBitmap);
                        multiSampleVideo.showPauseCover();
                    }
                }
            }
        }, 40L);
        return multiSampleVideo;
    }

    /**
     * Only while the pay preview is on, the image is kept visible and refreshed at most every
     * FRAME_INTERVAL ms.
     */
    @Override
    public void surfaceFrameUpdatedFrame() {
        if (isShowPreView()) {
            getPreViewImage().setVisibility(View.VISIBLE);
            long currentTimeMillis = System.currentTimeMillis();
            // throttle the blurred preview refresh
            if (currentTimeMillis - lastFrameTime < FRAME_INTERVAL) {
                return;
            }
            lastFrameTime = currentTimeMillis;
            if (mTextureView != null) {
                try {
                    // The frame is copied to a mutable ARGB_8888 bitmap, then scaled to 120 px
                    // wide with its aspect ratio kept. For example, 1920x1080 becomes 120x67. It
                    // is then blurred with radius 25 and sampling 1. Each intermediate is recycled
                    // once it has been used.
                    Bitmap frame = mTextureView.initCover();
                    if (frame != null) {
                        Bitmap copy = frame.copy(Bitmap.Config.ARGB_8888, true);
                        frame.recycle();
                        Bitmap scaled = Bitmap.createScaledBitmap(copy, 120,
                                (int) (copy.getHeight() * 1.0f / copy.getWidth() * 120), true);
                        copy.recycle();
                        Glide.with(getPreViewImage())
                                .asBitmap()
                                .load(scaled)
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
            return;
        }
        // Outside the preview the blurred image is hidden.
        getPreViewImage().setVisibility(View.GONE);
    }

    /**
     * Removes the receiver that starFullScreen registered and replaces the progress listener. This
     * one updates the bar, the seconds fields and the countdown text, but not the pay lock.
     */
    public void exitFullScreen() {
        isFullScreen = false;
        ivFullScreen.setImageResource(R.drawable.video_enlarge);
        BroadcastManager.getInstance(mContext).destroy(Exit_Full_Screen);
            setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
                progressBarVideo.setMaxProgressValue(duration);
                if (duration > 0 && currentPosition > 0) {
                    progressBarVideo.setProgress(currentPosition);
                }
                long l = currentPosition / 1000;
                process = String.valueOf(l);
                totalProcess = String.valueOf(duration / 1000);

                if (mVideoBean != null && !mVideoBean.isCan_play() && mVideoBean.getPreview_duration() > 0) {
                    long v = mVideoBean.getPreview_duration() - l;
                    if (v <= 0) {
                        tvPreviewing.setText(WordUtil.getString(R.string.video_previewend));
                        mute();
                    } else {
                        tvPreviewing.setText(WordUtil.getString(R.string.video_previewing_longvideo,
                                DateFormatUtil.formatVideoTime(v)));
                    }
                }
            });


    }

    /**
     * Resumes from pause or error; onVideoResume(true) asks the base player to seek back to the
     * saved position. Any other state is paused.
     */
    public void togglePlaying() {
        onPlayStatusChange();
        if (mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_ERROR) {
            onVideoResume(true);
        } else {
            onVideoPause();

        }
    }
    public void onPlayStatusChange() {

    }

    /**
     * Restores the gesture volume that closeVolume saved. Called without closeVolume first, it
     * restores 0.
     */
    public void openVolume() {
        mGestureDownVolume = tempVolume;
    }

    public void closeVolume() {
        tempVolume = mGestureDownVolume;
        mGestureDownVolume = 0;
    }

    private void mute() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager != null && manager instanceof CustomManager) {
            ((CustomManager) manager).setNeedMute(true);
        }
    }
    private void shouldHidenView(boolean shouldHide) {
    }

    @Override
    public void touchSurfaceMove(float deltaX, float deltaY, float y) {
    }
    /**
     * Holding a playing video runs it at 2x and shows the speed hint. The parent must not
     * intercept the touch, or it would take over the gesture and no release would reach
     * touchSurfaceUp to restore 1x.
     */
    @Override
    public void touchLongPress(MotionEvent e) {
        if (!getCurrentPlayer().isInPlayingState()) {
            return;
        }
        mHadPlay = true;
        findViewById(R.id.loSpeedRemind).setVisibility(View.VISIBLE);
        setSpeed(2);
        getParent().requestDisallowInterceptTouchEvent(true);
        super.touchLongPress(e);
        cancelDismissControlViewTimer();
        if (speedListener != null) {
            speedListener.onSpeedChange(2);
        }
    }

    @Override
    public void touchSurfaceUp() {
        super.touchSurfaceUp();
        setSpeed(1);
        findViewById(R.id.loSpeedRemind).setVisibility(View.GONE);
        getParent().requestDisallowInterceptTouchEvent(false);
        startDismissControlViewTimer();

        if (speedListener != null) {
            speedListener.onSpeedChangeFinish();
        }
    }


    /**
     * Reads through the manager for this play tag rather than the base player's cached position.
     */
    public long getCurrentPosition() {
        return getGSYVideoManager().getCurrentPosition();
    }
    /**
     * Background loop started by startLoadingWatch; release interrupts and nulls it.
     */
    private Thread thread;

    public MyDouyinLoadingBarView getloading(){
        return this.loading;
    }

    public DouYinLoadTwoBallView getLoad_ball(){
        return this.load_ball;
    }

    /**
     * Sets the base player's stored position directly without seeking.
     */
    public void setPlayingPosition(long position) {
        mCurrentPosition = position;
    }


    public void setProcess(int progress) {
        mProgressBar.setProgress(progress);
    }

    public int getProcess() {
        return mProgressBar.getProgress();
    }


    /**
     * Shown, the bar is 40 dp tall (120 px at density 3) and as wide as its parent, as the layout
     * gives it. Hidden, it is 0x0.
     */
    public void showBottomBar(Boolean isShow) {
        // For example, at density 2.5 the bar is 100 px tall.
        float density = mContext.getResources().getDisplayMetrics().density;
        //底部
        if(mBottomContainer !=null) {
            ViewGroup.LayoutParams layoutParams = mBottomContainer.getLayoutParams();

            if (isShow) {
                layoutParams.height = (int) (40 * density);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            mBottomContainer.setLayoutParams(layoutParams);
        }
    }

    public void showStartBtn(Boolean isShow) {
    }

    public boolean hadPlay() {
        return mHadPlay;
    }





    /**
     * Leaves fullscreen through the manager for this play tag.
     */
    @Override
    public boolean backFromFull(Context context) {
        return CustomManager.backFromWindowFull(context, getKey());
    }



    /**
     * Needs setVideoBean called first, because the bean's id and duration are read below. It sets
     * the shrink icon, rebinds the sound button and registers a receiver, so that a broadcast of
     * Exit_Full_Screen acts like a tap on the back button.
     */
    public void starFullScreen() {
        isFullScreen = true;
        ivFullScreen.setImageResource(R.drawable.video_shrink);
        progressBarVideo.setEnabled(true);

        if (CommonUtil.isMuteVolume()) {
            ivSound.setImageResource(R.mipmap.icon_longvideosound_off);
        } else {
            ivSound.setImageResource(R.mipmap.icon_longvideosound_on);
        }

        ivSound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVolume();
            }
        });


        BroadcastManager.getInstance(mContext).addAction(Exit_Full_Screen, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getBackButton().performClick();
            }
        });
            // Replaces the progress listener. This one updates the countdown, the bar and the
            // seconds fields, but not the pay lock.
            setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {

                if(mVideoBean!=null && !mVideoBean.isCan_play() && mVideoBean.getPreview_duration()>0){

                    long v = mVideoBean.getPreview_duration() - (currentPosition / 1000);
                    if(v<=0){
                        tvPreviewing.setText(WordUtil.getString(R.string.video_previewend));
                        mute();
                    }else{
                        tvPreviewing.setText(WordUtil.getString(R.string.video_previewing_longvideo, DateFormatUtil.formatVideoTime(v)));
                    }
                }
                progressBarVideo.setMaxProgressValue(duration);
                if (duration > 0 && currentPosition > 0) {
                    progressBarVideo.setProgress(currentPosition);
                }
                process = String.valueOf(currentPosition / 1000);
                totalProcess = String.valueOf(duration / 1000);

            });


        int progress ;
        // A saved position is looked up first in LongVideoActivity's in-memory map, then in
        // preferences under the same key. A preference value of 0 counts as nothing saved, and no
        // seek is set.
        if (LongVideoActivity.MovieProcessMap.containsKey("MovieProcess_"+mVideoBean.getId())) {
            progress  =  (Integer) LongVideoActivity.MovieProcessMap.get("MovieProcess_"+mVideoBean.getId());
            setSeekOnStart(progress);
        }else {
            progress =SpUtil.getInstance().getIntValue("MovieProcess_"+mVideoBean.getId(),0);
            if (progress!=0) {
                setSeekOnStart(progress);
            }
        }

        // The restored value, or 0, is also written straight into mProgressBar.
        setProcess(progress);
        String time = DateFormatUtil.formatVideoTime(Long.valueOf(mVideoBean.getVideo_duration()));
        tvTotal.setText(time);
        setTotalTime(time);
        progressBarVideo.setVisibility(View.VISIBLE);
        setVideoStatusbarsetVisibility(View.GONE);

    }

}
