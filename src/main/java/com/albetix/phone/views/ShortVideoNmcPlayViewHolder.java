/*
 * Runs one short-video page of a feed: it binds a VideoBean to a player and its overlay views,
 * asks the server whether the video may play, and handles likes, follows, mute, comments and paid
 * unlocking. prePlayVideo binds a bean and may prepare the player. play and resumePlay set playNow
 * and start from a saved position through resetProcess. pausePlay saves that position and clears
 * playNow, and release tears the player down. The player callbacks all read playNow and pause the
 * video while it is false, so a page that is prepared but not current stays still. loadData
 * replaces mVideoBean with the server's answer and then chooses between setting the URL, showing
 * the unlock remind or playing.
 */
package com.albetix.phone.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.MyCreateActivity;
import com.albetix.phone.activity.VideoPayRemindDialog;
import com.albetix.phone.adapter.EpisodeAdapter;
import com.albetix.phone.bean.TopicBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.custom.MyDouyinLoadingBarView;
import com.albetix.phone.event.LikeChangeEvent;
import com.albetix.phone.event.VideoPayRemindEvent;
import com.albetix.phone.glide.CXAESUtil;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.ui.comment.dialog.CommentDialog;
import com.albetix.phone.ui.comment.dialog.IBehaviorChanged;
import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.ui.search.SearchModeType;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.VideoProgressManager;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoNmcPlayViewHolder extends VideoRoomPlayViewHolder implements View.OnClickListener, EpisodeAdapter.OnItemClickListener {

    /**
     * Prefix of the player tag that prePlayVideo builds from it, the page index and the video
     * title.
     */
    public String TAG = "ShortVideoNmcPlayViewHolder";

    private View llrightbar;
    private View loPayRemind, loPayRemindVip, loPayRemindNoneVip;
    private ViewGroup root;
    private ImageView ivSound;
    private QMUIRadiusImageView2 ivAvatar;
    protected ImageView ivFollow;
    private ImageView ivMsg;
    private ImageView ivFavorite;
    private TextView tvMsg;
    private TextView tvFavorite;
    private TextView tvVip;
    private TextView tvVideoDesc;
    private TextView tvVideoName;
    private TextView tvVideoTimeCreate;
    private TextView tvPay;
    public TextView tvPreViewTime;
    private View textTimeShowViewContainer;
    ImageView ivReTryConnect;
    private TextView textViewCurrentTime;
    private TextView textViewTotalTime;
    private LottieAnimationView animationView;
    public TextView tvPreviewingBuy;
    public View   loPreView;
    /**
     * Like value to send on the next toggle, kept by showFavorite: "0" while the video is liked
     * and "1" while it is not.
     */
    private String isFavorite="0";
    protected VideoBean mVideoBean;
    protected MyDouyinLoadingBarView loading;
    /**
     * Feed position of the bound video, set by prePlayVideo and used in the player tag and play
     * position.
     */
    protected int mIndex=0;
    private int currentVolume = 0;
    public String follow = "";
    /**
     * Set while a playVideo request is in flight, so loadData drops any call made before the
     * reply; pausePlay and the pay callbacks clear it by hand.
     */
    protected boolean isLoadingData;
    private RecyclerView mRecyclerView;
    /**
     * Holder type read from the third argument; type 2 hides the bottom bar, shows the creation
     * time and changes what the avatar click does.
     */
    int mViewHolderType;
    private Thread thread;
    /**
     * Show type handed to the player: 0 when the metadata width exceeds its height (landscape),
     * otherwise 4.
     */
    protected int videoType = 0;
    /**
     * Number of retries made after play errors; prePlayVideo resets it, and onPlayError retries
     * only while it is below 3.
     */
    int playErrorCount = 0;
    /**
     * Base delay in milliseconds for retries; error retries wait playErrorCount times this, so 0,
     * 200 and 400 ms for the three allowed tries.
     */
    private final long errorDelayRequestInterval = 200L;
    /**
     * Message 1 hides the waiting UI. Callers remove any pending message 1 and resend it with 2000
     * ms, so the hide lands two seconds after the last event rather than after the first.
     */
    Handler schedulerTimeDelay = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // The work is posted onto the player view and mVideoView is checked again inside,
            // because release may null the field between the post and the run.
            if (mVideoView != null) {
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoView == null) {
                            return;
                        }
                        showWaitingUI(false);
                    }
                });
            }
            return true;
        }
    });

    /**
     * Shows the waiting UI after a delay of 130 + playErrorCount × 200 ms, e.g. 330 ms after one
     * error; it is sent from onStartPrepared only, and it does nothing if mVideoView is still null
     * when it runs.
     */
    Handler schedulerTimeDelayShowActivind = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (mVideoView != null) {
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowWaitingActivityUI(true);
                    }
                });
            }
            return true;
        }
    });
    /**
     * Shows or hides the player's load ball and this holder's loading bar together, and removes
     * the play button once loading ends while the status is 2.
     */
    void ShowWaitingActivityUI(boolean show){
        if (mVideoView == null) {
            return;
        }
        mVideoView.getLoad_ball().setVisibility( show ? View.VISIBLE : View.GONE);
        // The loading bar is changed through its own queue, so it can settle a moment after the
        // load ball.
        loading.post(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        if(mVideoView.getCurrentStatus() == 2
               && !show)
        {
            mVideoView.hidenPlayButton();
        }
    }


    /**
     * Message 0 repeats loadData as a retry and counts the attempt in playErrorCount; pausePlay
     * removes pending messages so a paused page stops retrying.
     */
    final Handler loadDataHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (mVideoView != null) {
                {
                    // Reads mVideoBean without a null check, so a bean must be bound before any
                    // message 0 is sent.
                    loadData(mVideoBean.getId(), true, false);
                }

                playErrorCount++;
            }
            return true;
        }
    });

    /**
     * Set in initPlayer and nulled by release; listeners and posted runnables check it because
     * they can still fire after release.
     */
    public Full2PlayerView mVideoView;
    public TouchProgressView progressBarVideo;
    private FrameLayout sContainer;
    GSYBaseVideoPlayer viewPlayerFull;
    public LinearLayout llBtnFullscreen;
    private String command_id;
    private String message_id;
    public ShortVideoNmcPlayViewHolder(RecyclerView mRecyclerView, Context context, ViewGroup parentView, VideoBean bean,int streamType) {
        super(context, parentView, bean,mRecyclerView,Integer.valueOf(streamType));
    }

    /**
     * Arguments are read by position: the bean, then the RecyclerView, then the int holder type;
     * another order fails the casts.
     */
    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        mVideoBean = (VideoBean) args[0];
        mRecyclerView = (RecyclerView) args[1];
        mViewHolderType = (int) args[2];
        // Starts false so the page stays paused until play or resumePlay asks for playback.
        playNow = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_short_video_play_nmc;
    }

    @Override
    public void setEpisodesList(List<VideoBean> list,VideoBean firstVideoBean) {

    }

    @Override
    public void onItemClick(VideoBean Data, int idx) {

    }
    @Override
    public void cachePlayVideo() {
    }


    /**
     * Created at the end of initPlayer with the hosting activity; enabled there, disabled in
     * onPrepared, and its listener released in release.
     */
    protected OrientationUtils orientationUtils;


    /**
     * Wires every player and seek-bar listener; it needs the views found by initUIView, which is
     * why init calls that first.
     */
    private void initPlayer() {
        /* 播放器 */

        llBtnFullscreen = findViewById(R.id.llfullscreen);
        // Stays hidden until play or prePlayVideo finds a landscape video.
        llBtnFullscreen.setVisibility(View.GONE);

        // 横屏视频进入全屏播放: VIP only (ShortVideoNmcPlayViewHolder$19)
        llBtnFullscreen.setOnClickListener(new ShortVideoNmcPlayViewHolder$19(this));


        mVideoView = findViewById(R.id.video_view);
        mVideoView.showBottomBar(false);
        // Fixes the cover size before any cover is loaded.
        adjustThumbImageViewSize(mVideoView.getImage()); // 调整封面尺寸

        // Runs on each progress tick; it drives the seek bar, the loading state, the preview
        // countdown and the unlock remind.
        mVideoView.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                // The bar is shown on the first tick, and its maximum is reset to the duration on
                // every tick, since the duration may be zero before preparation.
                if(progressBarVideo.getVisibility() == View.INVISIBLE)
                    progressBarVideo.setVisibility(View.VISIBLE);
                progressBarVideo.setMaxProgressValue(duration);
                if (duration > 0 && currentPosition > 0 && progressBarVideo != null)
                {

                    progressBarVideo.setProgress(currentPosition);
                }

                // Any tick while playNow is false pauses again, which keeps a page that is off
                // screen silent even if the player started it.
                if (!playNow && mVideoView != null) {
                    mVideoView.pauseVideo();
                }
                // The spinner ends once playback passes the seek target; the target is reset to 0
                // so later ticks do not depend on it.
                if (loading.getVisibility() == View.VISIBLE && currentPosition > mVideoView.getSeekToPosition())
                {
                    ShowWaitingActivityUI(false);
                    mVideoView.setSeekToPosition(0);
                }
                // Preview countdown for a locked video with a preview limit.
                if (mVideoBean != null && !mVideoBean.isCan_play() && mVideoBean.getPreview_duration() > 0) {
                    // Remaining seconds = preview length − whole seconds played; e.g. a 15 s
                    // preview at 12,400 ms gives 15 − 12 = 3, and at 15,000 ms gives 0, which
                    // mutes and shows the end text.
                    long seconds = mVideoBean.getPreview_duration() - (currentPosition / 1000);
                    if (seconds <= 0) {
                        if (mVideoView != null)
                        {
                            mVideoView.mute();
                        }
                        tvPreViewTime.setText(WordUtil.getString(R.string.video_previewend));
                    } else {
                        // With a locked video this holds only when the position is not 0, so the
                        // text is left as it was at the very start.
                        if (mVideoBean == null || currentPosition != 0 || mVideoBean.isCan_play()) {
                            tvPreViewTime.setText(WordUtil.getString(R.string.video_previewing, DateFormatUtil.formatVideoTime(seconds)));
                        }
                    }
                    // The preview bar appears only after some text has been set.
                    if(!TextUtils.isEmpty(tvPreViewTime.getText().toString())){
                        loPreView.setVisibility(View.VISIBLE);
                    }
                }
                // The preview has ended only strictly past its length: with 15 s, 16,000 ms gives
                // 16 > 15, but 15,999 ms gives 15, so the remind does not show yet.
                if (mVideoBean != null && mVideoBean.getPreview_duration() > 0
                        && currentPosition / 1000 > mVideoBean.getPreview_duration() && !mVideoBean.isCan_play()) {
                    showUnlockRemind(true);
                    //已经预览结束
                    if(mVideoView.getCurrentStatus() == 5){
                        mVideoView.isClickPause = false;   //仍允许自动播放
                        mVideoView.onVideoResume();
                        mVideoView.getStartButton().setVisibility(View.GONE); //隐藏播放按钮
                    }
                } else {
                    // A locked video at position 0 leaves mute and the remind untouched.
                    if (mVideoBean != null && currentPosition == 0L && !mVideoBean.isCan_play()) {
                        return;
                    }
                    // Once the first frame shows, the sound follows the shared mute setting on
                    // every tick, undoing the preview mute after a video becomes playable.
                    if (mVideoView != null)
                        if(mVideoView.isShowedFirstFrame){
                            if (!CommonUtil.isMuteVolume()) {
                                mVideoView.unMute();
                            } else {
                                mVideoView.mute();
                            }
                        }
                    showUnlockRemind(false);
                }
            }
        });
        // A speed gesture keeps the bar fully opaque, and the waiting UI is hidden two seconds
        // after the gesture ends.
        mVideoView.setOnSpeedListener(new GSYBaseVideoPlayer.SpeedListener() {
            @Override
            public void onSpeedChange(float speed) {
                schedulerTimeDelay.removeMessages(1);
                progressBarVideo.setAlpha(1.0f);
            }

            @Override
            public void onSpeedChangeFinish() {
                schedulerTimeDelay.removeMessages(1);
                schedulerTimeDelay.sendEmptyMessageDelayed(1, 2000);
            }
        });
        // Handles a seek made on the bar and the time labels shown while dragging.
        progressBarVideo.setOnProgressChangedListener(new TouchProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(View changeView, long progress) {
                if (mVideoView != null) {
                    // A target of 10 or less counts as the start: it seeks to 0, and 100 ms later
                    // seeks to 10 if the player reports more than 20.
                    if (progress <= 10) {
                        mVideoView.seekTo(0);
                        mVideoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mVideoView != null && (mVideoView.getCurrentPositionWhenPlaying() > 20 || mVideoView.getSeekToPosition() > 20)) {
                                    mVideoView.seekTo(10);
                                }
                            }
                        }, 100);
                        progress = 0;
                    }
                    mVideoView.seekTo(progress);
                    // Fires the progress listener at once, so the bar, countdown and remind
                    // reflect the new spot without waiting for a tick; the first value is a
                    // percentage with zero duration taken as 1, e.g. 30,000 of 60,000 gives 50.
                    if (mVideoView.mGSYVideoProgressListener != null)
                    {
                        long duration = mVideoView.getDuration();
                        mVideoView.mGSYVideoProgressListener.onProgress(100 * progress / (duration == 0 ? 1 : duration), -11, progress, duration);
                    }
                    // Fades the time labels out over 100 ms, then brings the overlay texts back.
                    if (textTimeShowViewContainer.getVisibility() == View.VISIBLE) {
                        textTimeShowViewContainer.animate()
                                .alpha(0.f)
                                .setDuration(100)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        textTimeShowViewContainer.setVisibility(View.GONE);
                                        shouldHidenView(false);
                                    }
                                })
                                .start();
                    }
                    // Shows the spinner until the progress passes the seek target, and hides it
                    // two seconds later at most.
                    schedulerTimeDelay.removeMessages(1);
                    schedulerTimeDelay.sendEmptyMessageDelayed(1, 2000);
                    ShowWaitingActivityUI(true);
                    // Stores the seek spot under this video id, so resetProcess starts there next
                    // time.
                    VideoProgressManager.setVideoShortProgress(mVideoBean.getId(), progressBarVideo.getProgress());
                }
            }

            // While dragging, the time labels fade in over 100 ms and the overlay texts fade out;
            // the labels show the current and tracked values as formatted times.
            @Override
            public void onProgressTouch(long currentProgressValue, long trackingProgressValue) {
                progressBarVideo.setAlpha(1f);
                if (textTimeShowViewContainer.getVisibility() != View.VISIBLE) {
                    textTimeShowViewContainer.setAlpha(0.f);
                    textTimeShowViewContainer.setVisibility(View.VISIBLE);
                    textTimeShowViewContainer.animate()
                            .alpha(1.f)
                            .setDuration(100)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    shouldHidenView(true);
                                }
                            })
                            .start();
                }
                String playCurrentTime = StringUtil.formatTime(currentProgressValue);
                String playTotalTime = StringUtil.formatTime(trackingProgressValue);
                textViewCurrentTime.setText(playCurrentTime);
                textViewTotalTime.setText(playTotalTime);
            }
        });

        // Player setup: full screen follows video size, the full screen locks, there is no
        // full-screen animation and no looping, the cover is tappable, and the seek ratio is 1.
        mVideoView.setAutoFullWithSize(true);
        mVideoView.setNeedLockFull(true);
        mVideoView.setShowFullAnimation(false);
        mVideoView.setLooping(false);
        mVideoView.setThumbPlay(true);
        mVideoView.setSeekRatio(1.0f);

        // The player prepares without starting; play and resumePlay start it with
        // startAfterPrepared once resetProcess has set the start position.
        mVideoView.setStartAfterPrepared(false);

        mVideoView.setVideoAllCallBack(new GSYSampleCallBack() {
            // Preparing shows the waiting UI and the load ball; with no player, the delayed show
            // handler is used instead, and only inside MainActivity.
            @Override
            public void onStartPrepared(String url, Object... objects) {
                if (mVideoView != null) {
                    showWaitingUI(true);
                    mVideoView.getLoad_ball().setVisibility(View.VISIBLE);
                } else {
                    if (mContext instanceof MainActivity) {
                        schedulerTimeDelayShowActivind.removeMessages(1);
                        schedulerTimeDelayShowActivind.sendEmptyMessageDelayed(1, 130 + (playErrorCount * errorDelayRequestInterval));
                    }
                }

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // On prepare, a page not meant to play is paused; the waiting UI is hidden after
                // two seconds, and rotation is turned off.
                if (mVideoView != null) {
                    if (!playNow) {
                        mVideoView.pauseVideo();
                    }
                    schedulerTimeDelay.removeMessages(1);
                    schedulerTimeDelay.sendEmptyMessageDelayed(1, 2000);
                    orientationUtils.setEnable(false);
                }
                if (mVideoView != null && !CommonUtil.isMuteVolume()) {
                    mVideoView.unMute();
                }
                // If the start position is already past the preview, the video is muted and the
                // end text shown at once; this reads mVideoBean and mVideoView without null
                // checks.
                if (mVideoBean.getPreview_duration() > 0) {
                    long seconds = mVideoBean.getPreview_duration() - (mVideoView.getCurrentPositionWhenPlaying() / 1000);
                    if (seconds <= 0) {
                        if (mVideoView != null)
                        {
                            mVideoView.mute();
                        }
                         tvPreViewTime.setText(WordUtil.getString(R.string.video_previewend));
                        if(loPreView != null && !TextUtils.isEmpty(tvPreViewTime.getText().toString())){
                            loPreView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            // Resuming by click shows the load ball until frames flow again.
            @Override
            public void onClickResume(String url, Object... objects) {
                if (mVideoView != null)
                {
                    mVideoView.getLoad_ball().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
            }

            // Entering full screen hides the load ball, and leaving it resumes playback without
            // showing the start button.
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                if (mVideoView != null) {
                    mVideoView.getLoad_ball().setVisibility(View.GONE);
                }
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (mVideoView != null) {
                    mVideoView.onVideoResume();
                    if (mVideoView.getStartButton() != null) {
                        mVideoView.getStartButton().setVisibility(View.GONE);
                    }
                }
            }

            // On error the start button is shown and the video muted. A retry is queued only when
            // the failing URL is the bound bean's current URL, so errors from a URL already
            // replaced are not retried.
            @Override
            public void onPlayError(String url, Object... objects) {
                ShowWaitingActivityUI(false);
                if (mVideoView != null && mVideoView.getStartButton() != null) {
                    mVideoView.getStartButton().setVisibility(View.VISIBLE);
                }
                if (mVideoBean != null && mVideoBean.getVideo_url() != null) {
                    mVideoView.mute();
                    if (mVideoBean.getVideo_url().equals(url)) {
                        if (playErrorCount < 3) {
                            // The delay grows with each try: 0, 200, then 400 ms; the handler
                            // raises playErrorCount, so a fourth error is not retried.
                            loadDataHandler.sendEmptyMessageDelayed(0, playErrorCount * errorDelayRequestInterval);
                        }
                    }
                }
            }
        });
        // At the first frame the spinner ends, a page not meant to play is paused, and the waiting
        // UI is hidden two seconds later.
        mVideoView.setFull2PlayerFirstFrameListener(new GSYBaseVideoPlayer.Full2PlayerFirstFrameListener() {
            @Override
            public void firstFrameShow() {
                ShowWaitingActivityUI(false);
                if (!playNow && mVideoView != null) {
                    mVideoView.pauseVideo();

                }
                schedulerTimeDelay.removeMessages(1);
                schedulerTimeDelay.sendEmptyMessageDelayed(1, 2000);

            }
        });
        // Maps player status codes to the loading state: 5 makes the bar opaque; 1 and 7 show the
        // spinner (7 also makes the bar opaque); 2 or 6 after the first frame hide it now and
        // again two seconds later.
        mVideoView.setOnPlayStatusChangeListener(new Full2PlayerView.OnPlayStatusChangeListener() {
            @Override
            public void updateStartImage() {
               if(mVideoView==null) return;
                int state = mVideoView.getCurrentStatus();
                if (state == 5) {
                    progressBarVideo.setAlpha(1f);
                } else if (state == 1) {
                    ShowWaitingActivityUI(true);
                } else if( state == 7){
                     ShowWaitingActivityUI(true);
                     progressBarVideo.setAlpha(1f);
                }
                else if( (state == 2 || state == 6) && mVideoView.isShowedFirstFrame){
                    // 已显示首帧时，延迟隐藏加载状态
                    if (mVideoView != null)
                    {
                        schedulerTimeDelay.removeMessages(1);
                        schedulerTimeDelay.sendEmptyMessageDelayed(1, 2000);
                        ShowWaitingActivityUI(false);
                    }
                }
            }
        });

        // Gesture likes from the player; like is skipped while isFavorite is "0", i.e. already
        // liked, so a double tap never removes a like.
        mVideoView.setListener(new GSYBaseVideoPlayer.Full2PlayerListener() {
            @Override
            public void like() {
                if(isFavorite.equals("0"))  return;
                toggleFavorite(mVideoBean.getId());
                //设置是否喜欢后再触发对应埋点
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_likevideo_click", new HashMap() {{
                }});
            }
            @Override
            public void unlike() {
                // Forces the value "0" before sending, whatever state showFavorite last left.
                isFavorite = "0";
                toggleFavorite(mVideoBean.getId());
            }
        });


        mVideoView.setLikeAnim(true);
        // The context must be an AbsActivity; any other context fails this cast.
        orientationUtils = new OrientationUtils((AbsActivity) mContext, mVideoView);
        //设置旋转
        orientationUtils.setEnable(true);
    }

    /**
     * Fades the overlay texts and the right bar to alpha 0 while the seek bar is dragged, and back
     * to 1 after; layout and visibility are not changed.
     */
    void shouldHidenView(boolean falg) {
        tvVideoDesc.setAlpha(falg ? 0 : 1);
        tvVideoName.setAlpha(falg ? 0 : 1);
        tvVip.setAlpha(falg ? 0 : 1);
        tvPay.setAlpha(falg ? 0 : 1);
        llrightbar.setAlpha(falg ? 0 : 1);
        tvVideoTimeCreate.setAlpha(falg ? 0 : 1);
    }


    /**
     * Finds the overlay views, sets their listeners and sets the mute icon; it must run before
     * initPlayer, which uses the seek bar and the loading bar.
     */
    private void initUIView() {
        ivReTryConnect = findViewById(R.id.ivReTryConnect);


        loading = findViewById(R.id.loadingView);
        // The loading bar animates from the start but stays hidden until ShowWaitingActivityUI
        // shows it.
        loading.startAnimator();
        loading.setColor("ffffff");
        loading.setVisibility(View.GONE);

        loPayRemind = findViewById(R.id.loPayRemind);
        loPayRemindVip = findViewById(R.id.loPayRemindVip);
        loPayRemindNoneVip = findViewById(R.id.loPayRemindNoneVip);
        // Both the unlock remind and the preview bar open the pay dialog.
        loPayRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onShowPayRemindDialog();
            }
        });

        llrightbar = findViewById(R.id.llrightbar);
        ivFollow = findViewById(R.id.ivFollow);
        ivAvatar = findViewById(R.id.ivAvatar);
        ivMsg = findViewById(R.id.ivMsg);
        tvFavorite = findViewById(R.id.tvFavorite);
        tvMsg = findViewById(R.id.tvMsg);
        tvVip = findViewById(R.id.tvVip);
        tvPay = findViewById(R.id.tvPay);
        tvVideoDesc = findViewById(R.id.tvVideoDesc);
        tvVideoTimeCreate = findViewById(R.id.tvVideoTimeCreate);
        textTimeShowViewContainer = findViewById(R.id.textTimeShowViewContainer);
        textViewCurrentTime = (TextView) findViewById(R.id.textViewCurrentTime);
        textViewTotalTime = (TextView) findViewById(R.id.textViewTotalTime);
        animationView = findViewById(R.id.lottie_anim);

        tvPreviewingBuy = findViewById(R.id.tvPreviewingBuy);
        loPreView = findViewById(R.id.loPreView);
        loPreView.setVisibility(View.GONE);
        loPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowPayRemindDialog();
            }
        });

        tvPreViewTime = findViewById(R.id.tvPreViewTime);
        tvVideoName = findViewById(R.id.tvVideoName);
        // Tapping the user name acts as tapping the avatar.
        tvVideoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAvatar.performClick();
            }
        });
        ivSound = findViewById(R.id.ivSound);
        ivFavorite = findViewById(R.id.ivFavorite);


        root = findViewById(R.id.root);

        progressBarVideo = findViewById(R.id.progressBarVideo);

        // Points each found view's click listener at this holder; views not yet found are skipped.
        releaseAllClickLister();
        ivSound.setOnClickListener(this);
        ivFavorite.setOnClickListener(this);
        ivFollow.setOnClickListener(this);
        ivMsg.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        root.setOnClickListener(this);
        // The icon follows the shared mute setting, not this player's state.
        if (CommonUtil.isMuteVolume()) {
            ivSound.setImageResource(R.drawable.baseline_volume_off_24);
        } else {
            ivSound.setImageResource(R.drawable.baseline_volume_up_24);
        }
        animationView.setAnimation("like.json");

        if (mViewHolderType == 2) {
            findViewById(R.id.llBottom).setVisibility(View.GONE);
        }

        // 150 ms later, a message id set through setMessage_id opens the comment panel by clicking
        // the comment button.
        ivMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(getMessage_id())) {
                    ivMsg.performClick();
                }
            }
        }, 150);
    }

    /**
     * Returns true only for a bean that can play and has a non-empty URL and a non-null key; in
     * that case the key is set, and the URL too if the player has not been set up. Every path also
     * calls loadData to refresh rights.
     */
    public boolean canPlay(boolean justPreview) {
        if (CommonUtil.isMuteVolume()) {
            ivSound.setImageResource(R.drawable.baseline_volume_off_24);
        } else {
            ivSound.setImageResource(R.drawable.baseline_volume_up_24);
        }
        // A locked video returns false; loadData then decides between a preview URL and the unlock
        // remind.
        if (mVideoBean != null && !mVideoBean.isCan_play()) {
            loadData(mVideoBean.getId(),false,justPreview);
            return false;
        }

        if (mVideoBean != null && mVideoBean.getVideo_url() != null && !TextUtils.isEmpty(mVideoBean.getVideo_url())
                && mVideoBean.getEncrypted_key() != null) {
            // An empty key string leaves an empty array; otherwise the key is base64-decoded.
            byte[] bytes = "".getBytes();
            bytes = !mVideoBean.getEncrypted_key().isEmpty() ? CXAESUtil.base64Decode(mVideoBean.getEncrypted_key()) : bytes;
            mVideoView.setCustomHlsKey(bytes);
            // Status -1 means setUp has not run on this player yet, so a prepared stream is kept.
            if (mVideoView.getCurrentStatus() == -1) {
                mVideoView.setUp(mVideoBean.getVideo_url(), true, null, null, mVideoBean.getTitle());//还没播放时设置
            }
            loadData(mVideoBean.getId(), false,justPreview);
            return true;
        } else {
            loadData(mVideoBean.getId(),false,justPreview);
        }
        return false;
    }

    /**
     * Shows or hides the waiting UI and fades the seek bar to match.
     */
    private void showWaitingUI(boolean show) {
        if (mVideoView == null) {
            return;
        }
        ShowWaitingActivityUI(show);
        // Hiding while status 2 fades the bar over 140 ms to 0 for a playable video or a null
        // bean, and to 1 for a locked one, so the bar stays during a preview.
        if(mVideoView.getCurrentStatus() == 2
               && !show)
        {
            if(progressBarVideo != null)
            {
                progressBarVideo.animate()
                        .alpha(this.mVideoBean == null || this.mVideoBean.isCan_play() ? 0f : 1f )
                        .setDuration(140)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                            }
                        })
                        .start();
            }

        }
        else if(show)
        {
           // Showing the waiting UI fades the bar to full over 100 ms.
           if(progressBarVideo != null)
           {
               progressBarVideo.animate()
                       .alpha(1f)
                       .setDuration(100)
                       .withEndAction(new Runnable() {
                           @Override
                           public void run() {
                           }
                       })
                       .start();
           }
        }
    }

    private void releaseAllClickLister() {
        if (ivSound != null) {
            ivSound.setOnClickListener(this);
        }

        if (ivFavorite != null) {
            ivFavorite.setOnClickListener(this);
        }
        if (ivFollow != null) {
            ivFollow.setOnClickListener(this);
        }
        if (ivMsg != null) {
            ivMsg.setOnClickListener(this);
        }

        if (ivAvatar != null) {
            ivAvatar.setOnClickListener(this);
        }

        if (root != null) {
            root.setOnClickListener(this);
        }
    }

    /**
     * Shows the VIP or non-VIP remind by is_vip "1", and tells the player to show its preview
     * state and lock the screen; hiding undoes both.
     */
    public void showUnlockRemind(boolean show) {

        if (show) {
            loPayRemind.setVisibility(View.VISIBLE);
            if ("1".equals(mVideoBean.getIs_vip())) {
                loPayRemindVip.setVisibility(View.VISIBLE);
                loPayRemindNoneVip.setVisibility(View.GONE);
            } else {
                loPayRemindNoneVip.setVisibility(View.VISIBLE);
                loPayRemindVip.setVisibility(View.GONE);
            }
            mVideoView.setShowPreView(true);
            mVideoView.setmLockCurScreenForPay(true);
        } else {
            loPayRemind.setVisibility(View.GONE);
            mVideoView.setShowPreView(false);
            mVideoView.setmLockCurScreenForPay(false);

        }
    }

    /**
     * Views must be found before the player listeners use them.
     */
    @Override
    public void init() {
        initUIView();
        initPlayer();
    }

    /**
     * Sets playNow before canPlay so loadData sends it; the landscape test parses the metadata
     * width and height as integers.
     */
    @Override
    public void play() {
        playNow = true;
        if (mVideoBean.getMeta() != null && Integer.parseInt(mVideoBean.getMeta().getW()) > Integer.parseInt(mVideoBean.getMeta().getH())) {
            llBtnFullscreen.setVisibility(View.VISIBLE);
            videoType = 0;
        } else {
            llBtnFullscreen.setVisibility(View.GONE);
            videoType = 4;
        }
        // When canPlay succeeds, resetProcess first sets the start position, and only then does
        // the callback start the prepared player.
        if (canPlay(false)) {
            if (mVideoView == null) return;

            resetProcess(new CommonCallback() {
                @Override
                public void callback(Object object) {
                    //自己触发播放事件
                    mVideoView.startAfterPrepared();
                }
            });

        }
    }

    /**
     * Three cases: played and already meant to play resumes in place; played but paused, or never
     * played, go through canPlay and resetProcess like play.
     */
    @Override
    public void resumePlay() {
        if(mVideoView.mhadPlay())
        {
            if(!playNow)
            {
                playNow = true;
                if (mVideoView != null && canPlay(false)) {
                    resetProcess(new CommonCallback() {
                        @Override
                        public void callback(Object object) {
                            //自己触发播放事件
                            mVideoView.startAfterPrepared();
                        }
                    });
                }
            }
            else
            {
                // Resumes only the paused stream, with no new server call.
                playNow = true;
                mVideoView.onVideoResume();
            }
        }
        else
        {
            playNow = true;
            if (mVideoView != null && canPlay(false)) {
                resetProcess(new CommonCallback() {
                    @Override
                    public void callback(Object object) {
                        //自己触发播放事件
                        mVideoView.startAfterPrepared();
                    }
                });
            }
        }
    }

    private void mute() {
        if (mVideoView != null) {
            mVideoView.mute();
        }
    }

    private void unMute() {
        if (mVideoView != null) {
            mVideoView.unMute();
        }
    }

    /**
     * Sets the player's start position from the saved progress, then calls back with true; if the
     * player has not played yet, it calls back with false at once and leaves the start position
     * alone.
     */
    public void resetProcess(CommonCallback<Boolean> callback) {
        if(mVideoView != null && mVideoView.mhadPlay() == true)
        {
            VideoProgressManager.getVideoShortProgress(mVideoBean.getId(), new CommonCallback<Long>() {
                @Override
                public void callback(Long result) {
                    if(mVideoView!=null)
                    {
                        // A saved value within 2 of the video duration restarts from 0; e.g.
                        // duration "60" with 58 saved gives 58 ≥ 58, so it starts at 0, while 57
                        // resumes at 57.
                        if (result >= Long.parseLong(mVideoBean.getVideo_duration()) - 2) {
                            mVideoView.setSeekOnStart(0);
                        } else {
                            mVideoView.setSeekOnStart(result);
                        }
                    }
                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            });
        }
        else
        {
            if (callback != null) {
                callback.callback(false);
            }
        }

    }

    /**
     * Saves progress only when the page has played and was meant to play, so an idle page cannot
     * overwrite a real position.
     */
    @Override
    public void pausePlay() {
        if(mVideoView == null)
        {
            return;
        }
        if (mVideoView.mhadPlay() && playNow)
        {
            VideoProgressManager.setVideoShortProgress(mVideoBean.getId(), progressBarVideo.getProgress());
        }

        // Clears isLoadingData and playNow, and removes queued retries, so the next play sends a
        // fresh request.
        mVideoView.pauseVideo();
        isLoadingData = false;
        playNow = false;
        mVideoView.hidenPlayButton();
        if (loadDataHandler != null) {
            loadDataHandler.removeMessages(0);
        }
    }

    /**
     * Pauses first so the progress is saved while the player still exists, then releases the
     * player, detaches it from its parent and nulls the field so late callbacks do nothing.
     */
    @Override
    public void release() {
        pausePlay();
        ImgLoader.clearCacheWith(ivAvatar);
        releaseAllClickLister();
        VideoPayRemindDialog.dismissDialog();
        if (mVideoView != null) {
            mVideoView.release();
            if (mVideoView != null) {
                ViewGroup rootView = (ViewGroup) mVideoView.getParent();
                if (rootView != null) {
                    rootView.removeView(mVideoView);
                }
            }
            mVideoView = null;
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
    /**
     * Sets both the library-wide show type and this player's.
     */
    public void setShowType() {
        GSYVideoType.setShowType(videoType);
        mVideoView.setShowType(videoType);
    }

    /**
     * Binds a new bean: it resets the retry count and sets playNow to true only when itemX > 0 and
     * focus is false.
     */
    @Override
    public void prePlayVideo(VideoBean videobean, int index, float itemX, boolean focus) {
        //重置错误重试次数
        playErrorCount = 0;
        playNow = itemX > 0 && !focus;//如果不可见则不进行播放
        mVideoBean = videobean;
        // Landscape uses FIT_CENTER covers in MainActivity and CENTER_CROP elsewhere; portrait
        // always uses CENTER_CROP with show type 4.
        if (mVideoBean.getMeta() != null && Integer.parseInt(mVideoBean.getMeta().getW()) > Integer.parseInt(mVideoBean.getMeta().getH())) {
            llBtnFullscreen.setVisibility(View.VISIBLE);
            videoType = 0;
            if(mContext instanceof MainActivity)
            {
                mVideoView.getImage().setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            else
            {
                mVideoView.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            mVideoView.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
            llBtnFullscreen.setVisibility(View.GONE);
            videoType = 4;
        }
        mIndex=index;

        // Tag made of prefix, index and title, e.g. index 3 and title "A" give the prefix followed
        // by "3A".
        mVideoView.setPlayTag(TAG + mIndex + mVideoBean.getTitle());
        mVideoView.setPlayPosition(index);
        mVideoView.setIsTouchWiget(true);
        mVideoView.setShowPauseCover(true);

        mVideoView.setShowType(videoType);
        mVideoView.setNeedShowWifiTip(true);
        mVideoView.loadCoverImage(mVideoBean.getCover_path());
        setUIData(mVideoBean);
        // focus is passed as justPreview, so a focused bind sets the URL but never prepares; only
        // an unfocused one calls startPrepare.
        if (canPlay(focus)) {
            if (!focus) {
                mVideoView.startPrepare();
            }
        }

    }

    /**
     * Click dispatch for the overlay buttons and the root view; the root itself matches no branch.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivFollow) {
            toggleFollow();
        } else if (v.getId() == R.id.ivSound) {
            toggleVolume();
        } else if (v.getId() == R.id.ivFavorite) {
            toggleFavorite(mVideoBean.getId());
        } else if (v.getId() == R.id.ivTicket) {
        } else if (v.getId() == R.id.btnBack) {
            close();
        } else if (v.getId() == R.id.ivAvatar) {
            // With holder type 2 opened from a profile or a creation list, the host is finished to
            // return there; otherwise playback pauses and the uploader's profile opens.
            if (mViewHolderType == 2 && mContext instanceof AnchorCenterViewHolder) {
                //埋点
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_menue_click", new HashMap() {
                    {
                        put("event_detail", "用户详情");
                    }
                });
                ((AnchorCenterViewHolder) mContext).finish();
            } else if (mViewHolderType == 2 && mContext instanceof MyCreateActivity) {
                ((MyCreateActivity) mContext).finish();
            } else {
                pausePlay();
                AnchorCenterViewHolder.forward(mContext, mVideoBean.getUid(), this);
            }
        } else if (v.getId() == R.id.ivMsg) {
            //埋点
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_menue_click", new HashMap() {
                {
                    put("event_detail", "评论按钮");
                }
            });
            // A set message id opens the comment panel with the message and command ids; otherwise
            // it opens plain. Both shrink the video as the panel moves and add sent comments to
            // the shown count.
            if (getMessage_id() != null) {
                CommentDialog CommentDialog = com.albetix.phone.ui.comment.dialog.CommentDialog.newInstance(mVideoBean.getId(), mVideoBean.getComments_count(), getMessage_id(), getCommand_id(), new IBehaviorChanged() {
                    @Override
                    public void changedOffset(View panelView, float offset) {
                        startAnimator(panelView);
                    }

                    @Override
                    public void changedState(View panelView, int newState) {
                        scaleVideo(panelView, newState);
                    }
                }, new com.albetix.phone.ui.comment.dialog.CommentDialog.SendCommandedListener() {
                    @Override
                    public void onCommanded(int commentCount) {
                        String comments_count = mVideoBean.getComments_count();
                        // Adds the sent count to the stored string, e.g. "12" plus 1 gives "13"; a
                        // non-numeric count throws here.
                        comments_count = (Integer.parseInt(comments_count) + commentCount) + "";
                        mVideoBean.setComments_count(comments_count);
                        tvMsg.setText(comments_count);
                    }
                });
                CommentDialog.setVideo_owner_id(mVideoBean.getUid());

                CommentDialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "CommentDialog");
            } else {
               CommentDialog CommentDialog = com.albetix.phone.ui.comment.dialog.CommentDialog.newInstance(mVideoBean.getId(), mVideoBean.getComments_count(), new IBehaviorChanged() {
                    @Override
                    public void changedOffset(View panelView, float offset) {
                        startAnimator(panelView);
                    }

                    @Override
                    public void changedState(View panelView, int newState) {
                        scaleVideo(panelView, newState);
                    }

                },new com.albetix.phone.ui.comment.dialog.CommentDialog.SendCommandedListener() {
                    @Override
                    public void onCommanded(int commentCount) {
                        String comments_count = mVideoBean.getComments_count();
                        comments_count = (Integer.parseInt(comments_count) + commentCount) + "";
                        mVideoBean.setComments_count(comments_count);
                        tvMsg.setText(comments_count);
                    }
                });
                CommentDialog.setVideo_owner_id(mVideoBean.getUid());
                CommentDialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "CommentDialog");
            }
        }
    }

    /**
     * Fits the video to the comment panel when it settles; a landscape video gets a bottom margin,
     * while a portrait one is scaled from its top center.
     */
    private void scaleVideo(View contentView, int newState) {
        if (this.mVideoView == null) return;

        float screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();
        float screenWidth = ScreenDimenUtil.getInstance().getScreenWdith();
        // Missing metadata reads as 0 by 0; a width of 0 then falls back to the cover bitmap's
        // size.
        BigDecimal big = new BigDecimal(mVideoBean.getMeta() != null ? mVideoBean.getMeta().getW() : "0");
        BigDecimal smleav = new BigDecimal(mVideoBean.getMeta() != null ? mVideoBean.getMeta().getH() : "0");

        // compareTo returns 1 only when width is strictly greater, so a square video counts as
        // portrait.
        boolean isH = big.compareTo(smleav) == 1;
        if (big.intValue() == 0 && mVideoView != null && mVideoView.getImage().getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) mVideoView.getImage().getDrawable()).getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            BigDecimal tv_big = new BigDecimal(width);
            smleav = new BigDecimal(height);

            isH = tv_big.compareTo(smleav) == 1;
        }
        // 面板状态：3 展开，4 收起
        if (newState == 3) {
            final boolean horizontal = isH;
            final BigDecimal videoHeight = smleav;
            // Runs on the player's queue; the landscape margin is screen height − video height +
            // status bar + 60 dp, e.g. 2400 − 1080 + 80 + 180 = 1580 at 3 px per dp.
            mVideoView.post(() -> {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoView.getLayoutParams();
                int statusBarHeight = ScreenUtil.getStatusHeight(mContext);
                // Space left above the panel; e.g. 2400 − 1600 + 80 + 90 = 970, which gives a
                // scale of 970 / 2400 ≈ 0.40.
                float contentH = ScreenDimenUtil.getInstance().getScreenHeight() - contentView.getLayoutParams().height + statusBarHeight + ScreenUtil.dip2px(mContext, 30);
                if (horizontal) {
                    layoutParams.bottomMargin = (int) (screenHeight - videoHeight.floatValue() + statusBarHeight + ScreenUtil.dip2px(mContext, 60));
                    mVideoView.setLayoutParams(layoutParams);
                    mVideoView.setTranslationY(0);
                } else {
                    // A negative height is a MATCH_PARENT or WRAP_CONTENT constant, not a size, so
                    // no scale is worked out.
                    if (contentView.getLayoutParams().height < 0) return;
                    float scale = contentH / screenHeight;
                    mVideoView.setScaleX(scale);
                    mVideoView.setScaleY(scale);
                    mVideoView.setPivotX(screenWidth / 2);
                    mVideoView.setPivotY(0f);
                }
            });
        } else if (newState == 4) {
            // When the panel collapses, landscape gets full size and no margin back, and portrait
            // gets scale 1.
            if (isH) {
                mVideoView.setTranslationY(0f);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoView.getLayoutParams();
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.bottomMargin = 0;
                mVideoView.setLayoutParams(layoutParams);
            } else {
                mVideoView.setScaleX(1f);
                mVideoView.setScaleY(1f);
                mVideoView.setPivotX(0f);
                mVideoView.setPivotY(0f);
            }
        }

    }

    /**
     * Follows the comment panel while it is dragged: a landscape video slides so it stays above
     * the panel, and a portrait video shrinks with it.
     */
    private void startAnimator(View contentView) {
        if (this.mVideoView == null) return;

        BigDecimal big = new BigDecimal(mVideoBean.getMeta() != null ? mVideoBean.getMeta().getW() : "0");
        BigDecimal smleav = new BigDecimal(mVideoBean.getMeta() != null ? mVideoBean.getMeta().getH() : "0");

        boolean isH = big.compareTo(smleav) == 1;
        // With no metadata width, the shape comes from the cover bitmap; a cover that is not a
        // bitmap keeps the metadata answer.
        if (big.intValue() == 0 && mVideoView != null) {

            Drawable drawable = mVideoView.getImage().getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                BigDecimal tv_big = new BigDecimal(width);
                BigDecimal bt_smleav = new BigDecimal(height);

                isH = tv_big.compareTo(bt_smleav) == 1;

            }
        }
        if (isH) {
            if (mVideoView == null) return;
            // Example: screen 2400, panel 1600 high, status bar 80 give contentH 880; panel at y
            // 1500 gives 620; a 1000 px video with 90 px of padding caps at (2400 − 1000 + 90) / 2
            // = 745, so it moves 620.
            float screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();

            int statusBarHeight = ScreenUtil.getStatusHeight(mContext);
            float contentH = ScreenDimenUtil.getInstance().getScreenHeight() - contentView.getHeight() + statusBarHeight;
            // 获取contentView 的Y轴位移
            float translationY = contentView.getY();
            // 计算videoContent 的偏移量，使视频框始终挨着contentView头部，需要偏移的差值，有可能是负值
            float distance = translationY - contentH;
            // viewH-videoHeight 表示视频框可以在vertical方向偏移的最大高度
            float verticalMax = (screenHeight - mVideoView.getHeight() + ScreenUtil.dip2px(mContext, 30)) / 2;
            // 最少取负的状态栏高度
            float videoDistance = Math.max(distance, -statusBarHeight);
            // 取中间值
            videoDistance = Math.min(videoDistance, verticalMax);
            mVideoView.setTranslationY(videoDistance);
        } else {
            // Example with contentH 880 of 2400: panel at y 1200 gives 0.5 + 0.04 = 0.54, above
            // the floor of 0.367, so the scale is 0.54.
            float screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();
            float screenWidth = ScreenDimenUtil.getInstance().getScreenWdith();
            int statusBarHeight = ScreenUtil.getStatusHeight(mContext);
            float contentH = ScreenDimenUtil.getInstance().getScreenHeight() - contentView.getHeight() + statusBarHeight;
            // 获取contentView 的Y轴位移
            float translationY = contentView.getY();
            float minScale = contentH / screenHeight;
            // 确保最小缩放比例为contentH / screenHeight固定比例，不能再小
            float scale = (float) Math.max(translationY / screenHeight + 0.04, minScale);
            // 同时确保缩放比例最大为1，不能再大
            scale = Math.min(scale, 1f);
            if (mVideoView != null) {
                mVideoView.setScaleX(scale);
                mVideoView.setScaleY(scale);
                mVideoView.setPivotX(screenWidth / 2);
                mVideoView.setPivotY(0f);
            }
        }

    }

    /**
     * Blocks a second like request until the first answers or fails.
     */
    boolean isClickingLike=false;
    /**
     * Sends the current isFavorite to the server; on success it trusts the returned is_like,
     * adjusts the count and redraws.
     */
    private void toggleFavorite(final String videoId) {
        if(isClickingLike) return;
        isClickingLike = true;
        HttpUtil.likeVideo(videoId,this.isFavorite, new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                isClickingLike = false;
            }
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    final boolean isLiked = obj.getBoolean("is_like");
                    mVideoBean.setIs_like(isLiked);
                    if (isLiked) {
                        // Moves the count by one each way, e.g. "9" becomes "10" on like and "8"
                        // on unlike.
                        mVideoBean.setLikes_count((Integer.valueOf(mVideoBean.getLikes_count()) + 1) + "");
                    } else {
                        mVideoBean.setLikes_count((Integer.valueOf(mVideoBean.getLikes_count()) - 1) + "");
                    }

                    // Posts the updated bean so other listeners on the event bus can update their
                    // copies.
                    EventBus.getDefault().post(new LikeChangeEvent(mVideoBean));

                    showFavorite(isLiked,false);
                } else {
                    // A non-zero code shows the server message and keeps the old state.
                    ToastUtils.show(msg);
                }
                isClickingLike = false;
            }
        });
    }

    /**
     * Sets the heart and the next value for isFavorite; the like animation plays only when
     * needhideAnim is false, as after a tap. Any exception is swallowed.
     */
    private void showFavorite(Boolean isLiked, Boolean needhideAnim) {
        // A null count becomes "0" so the number can be shown.
        if (mVideoBean.getLikes_count() == null) {
            mVideoBean.setLikes_count("0");
        }
        try {
            if (isLiked) {
                isFavorite = "0";
                if(!needhideAnim)
                {
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                }
                ivFavorite.setImageResource(R.mipmap.ic_heart_red);
            } else {
                isFavorite = "1";
                animationView.setVisibility(View.INVISIBLE);
                ivFavorite.setImageResource(R.mipmap.ic_heart);
            }
            showFavoriteNumber(mVideoBean.getLikes_count());
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Formats the count for display, falls back to the raw text when it cannot be parsed, and
     * shows "0" for null.
     */
    private void showFavoriteNumber(String likesCount) {
        if (likesCount != null) {
            try {
                String formatLikeNumber = StringUtil.formatLikeNumber(likesCount);
                tvFavorite.setText(formatLikeNumber);
            }catch (NumberFormatException err){
                tvFavorite.setText(likesCount);
            }
        } else {
            tvFavorite.setText("0");
        }
    }

    /**
     * Returns through the activity's back handling; the context must be an AbsActivity.
     */
    private void close() {
        ((AbsActivity) mContext).onBackPressed();
    }

    /**
     * When set before initUIView's 150 ms check, the comment panel opens by itself with these ids.
     */
    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setCommand_id(String command_id) {
        this.command_id = command_id;
    }

    public String getCommand_id() {
        return command_id;
    }

    /**
     * Fills the overlay from a bean; loadData calls it again with the server's answer.
     */
    @SuppressLint("SetTextI18n")
    public void setUIData(@NonNull VideoBean item) {
        if (item.getUser_name() != null && !item.getUser_name().isEmpty()) {
            tvVideoName.setText("@" + item.getUser_name());
            tvVideoName.setVisibility(View.VISIBLE);
        } else {
            tvVideoName.setVisibility(View.GONE);
        }
        // Topics are appended as " #name", e.g. description "Hi" with topics a and b gives "Hi #a
        // #b", and each tag becomes a link.
        if (item.getTopics() != null && item.getTopics().size() > 0) {
            String topics = "";
            for (TopicBean topicBean : item.getTopics()) {
                topics += " " + "#" + topicBean.getName();
            }
            SpannableString spannableString = new SpannableString((item.getDescription() != null ? item.getDescription() : "") + topics);
            for (TopicBean topicBean : item.getTopics()) {
                setClickableSpan(spannableString, "#" + topicBean.getName());
            }
            tvVideoDesc.setText(spannableString);
            tvVideoDesc.setMovementMethod(LinkMovementMethod.getInstance());
            tvVideoDesc.setVisibility(View.VISIBLE);
        } else {
            tvVideoDesc.setText(item.getDescription());
            if (TextUtils.isEmpty(item.getDescription())) {
                tvVideoDesc.setVisibility(View.GONE);
            } else {
                tvVideoDesc.setVisibility(View.VISIBLE);
            }
        }
        tvVideoTimeCreate.setText(item.getCreated_at());
        // The creation time shows only for holder type 2 with a non-empty value; a null value
        // throws here.
        if (this.mViewHolderType == 2 && !item.getCreated_at().isEmpty()) {
            tvVideoTimeCreate.setVisibility(View.VISIBLE);
        } else {
            tvVideoTimeCreate.setVisibility(View.GONE);
        }
        ImgLoader.displayAvatar(item.getUser_avatar(), ivAvatar);   //头像
        tvMsg.setText(item.getComments_count()); //评论数
        showIsFollow(item.getIs_follow());  //关注
        // Stores the follow state as "1" or "0" for toggleFollow.
        follow = item.getIs_follow() ? "1" : "0";
        showFavorite(item.getIs_like(),true); //喜欢
        showFavoriteNumber(item.getLikes_count());  //喜欢数
        if (item.getIs_vip() != null && item.getIs_vip().equals("1")) {
            tvVip.setVisibility(View.VISIBLE);
        } else {
            tvVip.setVisibility(View.GONE);
        }
        // A non-null cost other than "0" shows the paid label, which reads purchased when the
        // video can play.
        if (item.getCoin_cost() != null && (item.getCoin_cost() == null || !item.getCoin_cost().equals("0"))) {
            tvPay.setVisibility(View.VISIBLE);
            if (item.isCan_play()) {
                tvPay.setText(R.string.video_purchased);
            } else {
                tvPay.setText(R.string.video_paid);
            }
        } else {
            tvPay.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the first occurrence of the tag clickable; indexOf stops at the first match, and a
     * missing tag gets no span.
     */
    private void setClickableSpan(SpannableString str, String content) {
        int start = str.toString().indexOf(content);
        int end = start + content.length();
        if (start != -1) {
            str.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // -1 is the ARGB int for opaque white.
                    ds.setColor(-1);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // Logs the tag, then opens a search for the tag without "#".
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_videotag_click", new HashMap() {
                        {
                            put("tag", content);
                        }
                    });
                    //搜索话题
                    SearchActivity.forward(widget.getContext(), SearchModeType.NEW, "nav://shortVideo", "短视频", 1, content.replace("#", ""), 0);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void toggleFollow() {
        // follow is "1" when followed, and the opposite state is requested. It is set from the
        // bean in setUIData and updated from this callback.
        boolean isAttention = follow.equals("1") == false;
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_followuser_click", new HashMap() {{
        }});
        // The server's answer, not the request, decides the icon: 1 shows followed and any other
        // value unfollowed; a null answer changes nothing.
        HttpUtil.setAttention(mContext, 1001, mVideoBean.getUid(), isAttention, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer value) {
                if (value != null) {
                    showIsFollow(value == 1);
                    follow = value + "";

                }
            }
        });
    }

    /**
     * Only swaps the icon; the follow field is kept by the callers.
     */
    public void showIsFollow(boolean isFollow) {
        if (isFollow) {
            ivFollow.setImageResource(R.mipmap.icon_circle_selected);
        } else {
            ivFollow.setImageResource(R.mipmap.icon_circle_unselected);
        }
    }

    /**
     * Flips the shared mute setting for this player, updates the icon and logs the new state.
     */
    private void toggleVolume() {
        if (CommonUtil.isMuteVolume()) {
            unMute();
            CommonUtil.setMuteVolume(false);
            ivSound.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            mute();
            CommonUtil.setMuteVolume(true);
            ivSound.setImageResource(R.drawable.baseline_volume_off_24);
        }
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_mute_click", new HashMap() {{
            put("mute", CommonUtil.isMuteVolume());
        }});
    }

    // 非首页时按固定宽高比设置封面尺寸
    private void adjustThumbImageViewSize(ImageView thumbImageView) {
        // The home screen keeps its cover size as is.
        if(mContext instanceof MainActivity){
            return;
        }
        int widthPixels = ScreenDimenUtil.getInstance().getScreenWdith();
        // The float cast keeps the ratio from integer division; e.g. width 1080 with a ratio of
        // 1.5 gives 1620.
        float wh_rate = (float) ScreenUtil.rectForTrSmallUIHeigh / ScreenUtil.rectForTrSmallUIWidth;
        int heightPixels = (int) (widthPixels * wh_rate);
        RelativeLayout.LayoutParams thumb_params = new RelativeLayout.LayoutParams(widthPixels, heightPixels);

        thumb_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        thumbImageView.setLayoutParams(thumb_params);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setVolume(int volume) {

    }

    /**
     * Sets the stream only after resetProcess has set the start position; the justPreView argument
     * decides whether preparing starts now.
     */
    public void setVideoUrl(VideoBean mVideoBean,boolean justPreView){
        if(mVideoView != null){
            if (!TextUtils.isEmpty(mVideoBean.getVideo_url())) {
                resetProcess(new CommonCallback<Boolean>() {
                    @Override
                    public void callback(Boolean value) {
                        if (mVideoView == null) {
                            return;
                        }
                        // An empty key gives an empty array; otherwise it is base64-decoded, as in
                        // canPlay.
                        byte[] bytes = "".getBytes();
                        if (mVideoBean.getEncrypted_key() != null && !mVideoBean.getEncrypted_key().isEmpty()) {
                            bytes = CXAESUtil.base64Decode(mVideoBean.getEncrypted_key());
                        }
                        mVideoView.setCustomHlsKey(bytes);
                        mVideoView.setUp(mVideoBean.getVideo_url(), true, null, null, mVideoBean.getTitle());
                        if (!justPreView) {
                            mVideoView.startPrepare();
                        }
                    }
                });
            }
        }
    }

    /**
     * True while this page should be playing; every player callback pauses when it is false, and
     * loadData sends it to the server.
     */
    protected boolean playNow;

    /**
     * Asks the server for the play rights and data of one video id; only one request is in flight
     * at a time.
     */
    public void loadData(String id, boolean isRetry,boolean justPreview) {
        if(isLoadingData) return;
        isLoadingData = true;
        String title =  mVideoBean.getTitle();
        HttpUtil.playVideo(id, playNow, isRetry, new HttpCallback() {
            // Every error retries the same call 200 ms later, through the player when it exists
            // and the handler otherwise, with no cap on the count.
            @Override
            public void onError() {
                isLoadingData = false;
                super.onError();
                if (mVideoView != null) {
                   mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mVideoView != null){
                                loadData(id, isRetry,justPreview);
                            }
                        }
                    }, errorDelayRequestInterval);
                } else {
                    if (loadDataHandler != null) {
                        loadDataHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData(id, isRetry,justPreview);
                            }
                        }, errorDelayRequestInterval);
                    }
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A success with a message shows it and broadcasts so the ticket count can
                // refresh.
                if (code == 0 && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                    //通知刷新观看券数量
                    BroadcastManager.getInstance(mContext).sendBroadcast("useTicketVideo");
                }

                isLoadingData = false;
                try {
                    // A reply is used only when its id matches the bean still bound, so replies
                    // for a video already scrolled away are dropped.
                    VideoBean bean = JSON.parseObject(info[0], VideoBean.class);
                    if (bean != null && bean.getId().equals(mVideoBean.getId())) {
                        // True only when the old bean was locked and the reply can play, i.e. the
                        // video was just unlocked.
                        boolean bought = !mVideoBean.isCan_play() && bean.isCan_play();
                        mVideoBean = JSON.parseObject(info[0], VideoBean.class);
                        if (!TextUtils.isEmpty(bean.getVideo_url())) {

                            // The preview bar shows only for a locked video with a preview while
                            // the page should play.
                            if (mVideoBean != null && !mVideoBean.isCan_play() && mVideoBean.getPreview_duration() > 0 && playNow) {
                                if(!TextUtils.isEmpty(tvPreViewTime.getText().toString())){
                                    loPreView.setVisibility(View.VISIBLE);
                                }
                                // The buy label reads video_buy for a non-VIP video or for a user
                                // whose VIP type is non-zero, and the other label otherwise.
                                tvPreviewingBuy.setText(mVideoBean.getIs_vip().equals("0") ||
                                        AppConfig.getInstance().getUserBean().getVip().getType() != 0 ? R.string.video_buy : R.string.video_previewing_longvideo_buy2);
                            } else {
                                loPreView.setVisibility(View.GONE);
                            }


                            // A video with a preview duration gets its URL set here. A playable
                            // video without a preview is set up by canPlay instead (through play
                            // for one just bought while shown), and a locked one without a preview
                            // shows the remind.
                            if (mVideoBean.getPreview_duration() > 0 ) {
                                setVideoUrl(mVideoBean,justPreview);
                            }
                            else if (!bean.isCan_play()) {
                                showUnlockRemind(true);
                            }
                            else if (bought && playNow) {
                                play();
                            }

                        } else {
                            // With no URL, a locked video without a preview shows the remind;
                            // otherwise the server message is shown.
                            if (!bean.isCan_play() && mVideoBean.getPreview_duration() <= 0) {
                                showUnlockRemind(true);
                            }
                            else if(TextUtils.isEmpty(mVideoBean.getVideo_url())){
                                ToastUtils.show(msg);
                            }

                        }
                        // Any parse error, a null info array included, is swallowed, and the
                        // overlay keeps the old data.
                        setUIData(mVideoBean);
                    }
                }catch (Exception e){
                    //数据解析异常忽略处理
                }
            }
        });

    }

    /**
     * Opens the pay dialog. Each way out of it (VIP dialog closed, dialog result without intent,
     * or ticket or balance purchase) ends in loadData with justPreview false, so fresh rights
     * replace the old ones.
     */
    void onShowPayRemindDialog(){
        // When the VIP dialog closes, playback is forced on and the rights fetched again.
        BuyVIPDialog.setOnDismissVIPCallback(new BuyVIPDialog.OnDismissVIPCallback() {
            @Override
            public void onDismissDialogVIP() {
                playNow = true;
                isLoadingData = false;
                ShowWaitingActivityUI(true);
                loadData(mVideoBean.getId(), false,false);

            }
        });
        // Tells the dialog the page is not in full screen.
        VideoPayRemindDialog.isFullScreen = false;
        VideoPayRemindDialog.show(
                (AbsActivity) mContext,
                mVideoBean.getIs_vip(),
                mVideoBean.getTicket_cost(),
                mVideoBean.getCoin_cost(),
                mVideoBean.getId().hashCode(),
                "shortvideo_pay_vip_click",
                new VideoPayRemindDialog.VideoPayRemindCallback() {
                    @Override
                    public void onVideoPayRemindCallBack(VideoPayRemindEvent event) {
                        //回调后的处理
                        if (-1 == event.getResultCode() && mVideoBean.getId().hashCode() == event.getRequestCode()) {
                            // A result of -1 (Activity.RESULT_OK) with this video's hash as
                            // request code counts; with no intent it only reloads.
                            if (event.getIntent() == null) {
                                playNow = true;
                                isLoadingData = false;
                                ShowWaitingActivityUI(true);
                                loadData(mVideoBean.getId(), false,false);


                            } else {
                                // payMode 0 spends a ticket, and any other value buys with the
                                // balance; the chosen way is logged.
                                int payMode = event.getIntent().getIntExtra("payMode", 0);
                                HttpCallback callback = new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        // Code 0 turns playback on and shows the spinner; loadData
                                        // runs either way, and any message is shown.
                                        if(code == 0){
                                            playNow = true;
                                            ShowWaitingActivityUI(true);

                                        }
                                        loadData(mVideoBean.getId(), false,false);
                                        if(!TextUtils.isEmpty(msg)){
                                            ToastUtils.show(msg);
                                        }

                                    }
                                };
                                if (payMode == 0) {
                                    HttpUtil.useTicketVideo(mContext, mVideoBean.getId(), callback);
                                    if ("1".equals(mVideoBean.getIs_vip())) {
                                        MobclickAgent.onEvent(mContext, "skit_pay_vip_click", new HashMap() {{
                                            put("pay_type", "观影券");
                                        }});
                                    } else {
                                        MobclickAgent.onEvent(mContext, "skit_pay_type_click", new HashMap() {{
                                            put("pay_type", "观影券");
                                        }});
                                    }
                                } else {
                                    HttpUtil.buyVideo(mVideoBean.getId(), callback);
                                    if ("1".equals(mVideoBean.getIs_vip())) {
                                        MobclickAgent.onEvent(mContext, "skit_pay_vip_click", new HashMap() {{
                                            put("pay_type", "余额");
                                        }});
                                    } else {
                                        MobclickAgent.onEvent(mContext, "skit_pay_type_click", new HashMap() {{
                                            put("pay_type", "余额");
                                        }});
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
