/*
 * Wraps a MoviePlayerView for long-form video inside a view holder. It relays the player's events
 * to an optional outside VideoAllCallBack and pay-dialog callback, and keeps a "previewing" banner
 * in step with whether the current VideoBean may be played in full. init builds and wires the
 * player once; prePlayVideo must then run for each video, since it stores the VideoBean and
 * creates orientationUtils, which the fullscreen, banner and pay logic all read. The fullscreen
 * button checks playability and VIP type before opening a separate fullscreen player, kept in
 * viewPlayerFull. release, reached from removeFromParent and onDestroy, pauses and frees the
 * player and the orientation listener.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.toast.ToastUtils;
import com.shuyu.gsyvideoplayer.MoviePlayerView;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.bean.VideoFullScreenEvent;
import com.albetix.phone.glide.CXAESUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LongVideoNmcPlayViewHolder extends VideoRoomPlayViewHolder implements View.OnClickListener {
    /**
     * Fullscreen player returned by startWindowFullscreen; it stays null until the first
     * successful entry and is later read to decide whether to show the start button.
     */
    private GSYBaseVideoPlayer viewPlayerFull;
    public MoviePlayerView mVideoView;
    protected OrientationUtils orientationUtils;
    /**
     * Show type reapplied by setShowType after leaving fullscreen; it is 0 after every
     * prePlayVideo, while fullscreen forces type 4.
     */
    protected int videoType = 0;
    /**
     * Becomes true only once prePlayVideo gets past its empty-URL check.
     */
    private boolean isStartPlaying; //是否已经开始播放视频
    private String TAG = "LongVideoNmcPlayViewHolder";
    private VideoBean mVideoBean;
    private boolean mPreload = false;
    private VideoAllCallBack videoAllCallBack;
    private BuyVIPDialog.OnDismissVIPCallback mCallbackVIPDialog;
    private onShowPayDialogCallback mCallbackShowPayDialog;

    /**
     * Lets the host react when the player asks for the pay dialog, or when the paid-preview
     * overlay is shown or hidden.
     */
    public interface onShowPayDialogCallback{
        void onShowPayDialog();
        void onUpdatePayViewStatus(boolean isUpdate);
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public VideoAllCallBack getVideoAllCallBack() {
        return videoAllCallBack;
    }

    public void setmCallbackShowPayDialog(onShowPayDialogCallback callbackShowPayDialog) {
        mCallbackShowPayDialog = callbackShowPayDialog;
    }

    public LongVideoNmcPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.viewholder_longvideonmcplay;
    }

    @Override
    public void init() {
        createPlayer();
    }

    private void createPlayer() {


        // The layout must contain a MoviePlayerView with this id; every later call on mVideoView
        // assumes it was found.
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setmCallbackShowPayDialog(new MoviePlayerView.onShowPayDialogCallback() {
            @Override
            public void onShowPayDialog() {
                if (mCallbackShowPayDialog != null) {
                    mCallbackShowPayDialog.onShowPayDialog();
                }
            }

            @Override
            public void onUpdatePayViewStatus(boolean show) {
                if (mCallbackShowPayDialog != null) {
                    mCallbackShowPayDialog.onUpdatePayViewStatus(show);
                }

                if (show) {
                    mVideoView.loPreviewing.setVisibility(View.VISIBLE);
                    // Buy text is buy1 when the video is not VIP-only (is_vip "0") or the user has
                    // any VIP type; otherwise buy2. For example, is_vip "1" with VIP type 0 gives
                    // buy2.
                    mVideoView.tvPreviewingBuy.setText(((mVideoBean != null && mVideoBean.getIs_vip().equals("0")) || AppConfig.getInstance().getUserBean().getVip().getType()!= 0)? R.string.video_previewing_longvideo_buy1
                            : R.string.video_previewing_longvideo_buy2);
                    mVideoView.tvPreviewing.setText(WordUtil.getString(R.string.previewEnd));

                } else {
                    // On hide, the banner stays only for a locked video with a preview length and
                    // banner text. It then copies the bottom controls' visibility, so it appears
                    // and vanishes with the controls.
                    if (mVideoBean != null && !mVideoBean.isCan_play()
                            && mVideoBean.getPreview_duration() > 0
                            && !TextUtils.isEmpty(mVideoView.tvPreviewing.getText().toString())) {
                        mVideoView.loPreviewing.setVisibility(mVideoView.getBottomContainer().getVisibility());
                    } else {
                        mVideoView.loPreviewing.setVisibility(View.GONE);
                    }
                }
            }
        });


        mVideoView.setAutoFullWithSize(true);
        mVideoView.setNeedLockFull(false);
        mVideoView.setShowFullAnimation(false);
        mVideoView.setLooping(AppConfig.getInstance().isVideosLooping());
        mVideoView.setThumbPlay(true);
        mVideoView.setSeekRatio(1);

        mVideoView.setVideoAllCallBack(new VideoAllCallBack() {

            @Override
            public void onStartPrepared(String url, Object... objects) {
                // Asks the player to start playback by itself once preparation ends.
                mVideoView.setStartAfterPrepared(true);


                if (videoAllCallBack != null) {
                    videoAllCallBack.onStartPrepared(url, objects);
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPrepared(url, objects);
                }
                if (mVideoView != null) {
                    if (mVideoView.getImage()!= null){
                        mVideoView.getImage().setVisibility(View.GONE);
                    }

                    mVideoView.ivReTryConnect.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);

                    // Same banner test as in prePlayVideo, run again once the source is prepared
                    // so the banner matches the loaded video.
                    if (mVideoBean != null &&
                            !TextUtils.isEmpty(mVideoView.tvPreviewing.getText().toString())
                            && !mVideoBean.isCan_play() &&
                            mVideoBean.getPreview_duration() > 0) {
                        mVideoView.loPreviewing.setVisibility(View.VISIBLE);
                        // Works out the same buy1/buy2 choice as the pay-status handler, checking
                        // is_vip first and the user's VIP type second.
                        if (mVideoBean != null && mVideoBean.getIs_vip().equals("0")) {
                            mVideoView.tvPreviewingBuy.setText(R.string.video_previewing_longvideo_buy1);
                        } else {
                            mVideoView.tvPreviewingBuy.setText( AppConfig.getInstance().getUserBean().getVip().getType() != 0? R.string.video_previewing_longvideo_buy1
                                    : R.string.video_previewing_longvideo_buy2);
                        }
                    } else {
                        mVideoView.loPreviewing.setVisibility(View.GONE);
                    }

                }

                if (mVideoView.getImage() != null) {
                    mVideoView.getImage().setVisibility(View.GONE);
                }

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                if (videoAllCallBack != null) {
                    videoAllCallBack.onClickStartIcon(url, objects);
                }
            }

            @Override
            public void onClickStartError(String s, Object... objects) {
                if (videoAllCallBack != null) {
                    videoAllCallBack.onClickStartError(s, objects);
                }
            }

            @Override
            public void onClickStop(String s, Object... objects) {
                if (videoAllCallBack != null) {
                    videoAllCallBack.onClickStop(s, objects);
                }
            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickResume(String s, Object... objects) {
                if (videoAllCallBack != null) {
                    videoAllCallBack.onClickResume(s, objects);
                }
            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {
                mVideoView.getStartButton().setVisibility(View.GONE);
            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {

            }

            @Override
            public void onAutoComplete(String s, Object... objects) {
                mVideoView.setmLockCurScreenForPay(false);
                mVideoView.seekTo(0);
                mVideoView.startPrepare();
                mVideoView.setProcess(0);

                mVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.onVideoPause();
                        mVideoView.setmLockCurScreenForPay(false);
                        findViewById(R.id.start).setVisibility(View.VISIBLE);
                    }
                }, 1000);

                if (videoAllCallBack != null) {
                    videoAllCallBack.onAutoComplete(s, objects);
                }
            }

            @Override
            public void onComplete(String s, Object... objects) {
                mVideoView.setmLockCurScreenForPay(false);
                if (videoAllCallBack != null) {
                    videoAllCallBack.onComplete(s, objects);
                }

            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {//点击全屏
                EventBus.getDefault().post(new VideoFullScreenEvent(true));
                new Handler().postDelayed(() -> {
                    if (mVideoBean.getMeta() != null) {
                        // Meta width and height are parsed from strings. A wider-than-tall video,
                        // for example w "1920" and h "1080", turns the screen to landscape unless
                        // it already is.
                        if (Integer.parseInt(mVideoBean.getMeta().getW()) > Integer.parseInt(mVideoBean.getMeta().getH())) {
                            //如果是横屏视频
                            if (orientationUtils.getIsLand() != 1) {
                                orientationUtils.resolveByClick();
                            }
                        }
                    }
                    // Fullscreen uses show type 4; setShowType puts videoType back when fullscreen
                    // ends.
                    GSYVideoType.setShowType(4);
                    mVideoView.showBottomBar(true);
                    if (viewPlayerFull != null &&  !mVideoView.getGSYVideoManager().isPlaying()){
                        ((MoviePlayerView)viewPlayerFull).getStartButton().setVisibility(View.VISIBLE);
                    }

                }, 50);

            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {//点击退出全屏
                mVideoView.exitFullScreen();
                mVideoView.setVideoStatusbarsetVisibility(View.VISIBLE);
                EventBus.getDefault().post(new VideoFullScreenEvent(false));
                MainActivity.forcePORTRAIT = true;
                // If the fullscreen copy was not playing, the inline start button is shown so the
                // paused state can still be seen.
                if (viewPlayerFull != null && !viewPlayerFull.getGSYVideoManager().isPlaying()){
                    mVideoView.getStartButton().setVisibility(View.VISIBLE);

                }
                new Handler().postDelayed(() -> {
                    if (orientationUtils.getIsLand() == 1) {
                        orientationUtils.backToProtVideo();
                    }
                    mVideoView.showBottomBar(true);
                    setShowType();

                }, 50);
            }

            @Override
            public void onQuitSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {

            }

            @Override
            public void onPlayError(String s, Object... objects) {
                // The error code is the third varargs entry when present and 1 otherwise. Only
                // 10000 or -10000 reach the outside callback; for example, a call with two extra
                // objects keeps code 1 and is dropped here.
                int errorCode = 1;
                if (objects.length > 2) {
                    errorCode = (int) objects[2];
                }

                if (videoAllCallBack != null) {
                        if (errorCode== 10000 || errorCode == -10000) {
                                    videoAllCallBack.onPlayError(s, objects);
                        }

                }
            }

            @Override
            public void onClickStartThumb(String s, Object... objects) {
                if (videoAllCallBack != null) {
                    videoAllCallBack.onClickStartThumb(s, objects);
                }
            }

            @Override
            public void onClickBlank(String s, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {

            }
        });

        mVideoView.ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked videos never open fullscreen; the pay dialog is requested and the click
                // ends.
                if (mVideoBean != null && !mVideoBean.isCan_play()) {
                    if (mCallbackShowPayDialog != null) {
                        mCallbackShowPayDialog.onShowPayDialog();
                    }
                    return;
                }

                // Only users whose VIP type is above 0 may open fullscreen; everyone else gets the
                // VIP purchase dialog.
                if (AppConfig.getInstance().getUserBean().getVip().getType()> 0){

                    // While LongVideoActivity.gameBean is set, fullscreen is refused with a toast.
                    if (LongVideoActivity.gameBean != null){
                        ToastUtils.show(WordUtil.getString(R.string.video_full_screen_no));
                    }else {
                        // Fullscreen waits for the first frame; clicks before that only show a
                        // wait message.
                        if (mVideoView == null || !mVideoView.isShowedFirstFrame) {
                            ToastUtils.show(R.string.please_wait);
                            return;
                        }
                        // The fullscreen player is a separate view, so it receives the bean and
                        // the same settings as the inline player below, plus a full-screen lock.
                        viewPlayerFull = mVideoView.startWindowFullscreen(mContext, false, false);

                        if (viewPlayerFull == null)
                            return;

                        ((MoviePlayerView) viewPlayerFull).setVideoBean(mVideoBean);

                        ((MoviePlayerView) viewPlayerFull).showBottomBar(true);
                        ((MoviePlayerView) viewPlayerFull).setAutoFullWithSize(true);
                        ((MoviePlayerView) viewPlayerFull).setNeedLockFull(true);
                        ((MoviePlayerView) viewPlayerFull).setShowFullAnimation(false);
                        ((MoviePlayerView) viewPlayerFull).setLooping(AppConfig.getInstance().isVideosLooping());
                        ((MoviePlayerView) viewPlayerFull).setThumbPlay(true);
                        ((MoviePlayerView) viewPlayerFull).setSeekRatio(1);
                        ((MoviePlayerView) viewPlayerFull).setTimeTotal(DateFormatUtil.formatVideoTime(Long.valueOf(mVideoBean.getVideo_duration())));
                        ((MoviePlayerView) viewPlayerFull).setShowType(4);
                        GSYVideoType.setShowType(4);
                        ((MoviePlayerView) viewPlayerFull).starFullScreen();

                        ((MoviePlayerView) viewPlayerFull).ivFullScreen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MoviePlayerView) viewPlayerFull).getBackButton().performClick();
                            }
                        });
                    }


                }else {
                    // The dismiss listener is installed through a static setter on BuyVIPDialog
                    // and forwards to whatever setOnDismissVIPCallback supplied, if anything.
                    BuyVIPDialog.setOnDismissVIPCallback(new BuyVIPDialog.OnDismissVIPCallback() {
                        @Override
                        public void onDismissDialogVIP() {
                            if (mCallbackVIPDialog != null){
                                mCallbackVIPDialog.onDismissDialogVIP();
                            }
                        }
                    });
                    BuyVIPDialog.isFullScreen = true;
                    // mContext must be an AbsActivity here; prePlayVideo relies on the same cast.
                    BuyVIPDialog.show((AbsActivity) mContext);
                }

            }

        });

    }

    @Override
    public void setEpisodesList(List<VideoBean> episodesList, VideoBean mVideoBean) {

    }

    @Override
    public void prePlayVideo(VideoBean videoBean,int p  , float heightWidthRatio, boolean nmc) {
        // The tag joins TAG with the position, so p = 3 gives "LongVideoNmcPlayViewHolder3",
        // telling holders apart in the shared player manager.
        mVideoView.setPlayTag(TAG + p);
        mVideoView.setPlayPosition(p);
        // orientationUtils is built only once per holder and reused by the fullscreen enter and
        // quit handlers.
        if (orientationUtils == null) {
            orientationUtils = new OrientationUtils((AbsActivity) mContext, mVideoView);
            orientationUtils.setEnable(true);
        }


        // The bean is stored before the URL check, so the banner and fullscreen logic see it even
        // when playback is skipped.
        this.mVideoBean = videoBean;
        if (mVideoView == null ||TextUtils.isEmpty(videoBean.getVideo_url()))
            return;
        mVideoView.setVideoBean(this.mVideoBean);
        mVideoView.setReleaseWhenLossAudio(false);
        mVideoView.setTimeTotal(DateFormatUtil.formatVideoTime(Long.valueOf(this.mVideoBean.getVideo_duration())));
        // A new source is set only when the player is not already playing, so playback in progress
        // is not restarted.
        if (!mVideoView.getCurrentPlayer().isInPlayingState()) {

            byte[] decryptedKey = "".getBytes();

            //解密密钥
            if (!mVideoBean.getEncrypted_key().isEmpty()) {
                decryptedKey = CXAESUtil.base64Decode(mVideoBean.getEncrypted_key());
            }
            mVideoView.setCustomHlsKey(decryptedKey);

            // setUpLazy is given a false second argument and null for the third and fourth, with
            // the title last.
            mVideoView.setUpLazy(this.mVideoBean.getVideo_url(), false, null, null, videoBean.getTitle());

        }
        isStartPlaying = true;

        videoType = 0;
        mVideoView.setShowType(videoType);


        mVideoView.setShowPauseCover(true);
        // Starts the play logic, and playback then begins on its own once preparation finishes.
        mVideoView.setStartAfterPrepared(true);
        mVideoView.startPlayLogic();

        // The banner appears only for a locked video with a positive preview length and non-empty
        // banner text; any other video hides it.
        if (mVideoBean != null &&!TextUtils.isEmpty(mVideoView.tvPreviewing.getText().toString())
                && mVideoBean.getPreview_duration() > 0 && !mVideoBean.isCan_play()) {
            mVideoView.loPreviewing.setVisibility(View.VISIBLE);
            mVideoView.tvPreviewingBuy.setText(mVideoBean.getIs_vip().equals("0") || AppConfig.getInstance().getUserBean().getVip().getType()!= 0 ?R.string.video_previewing_longvideo_buy1:R.string.video_previewing_longvideo_buy2);

        } else {
            mVideoView.loPreviewing.setVisibility(View.GONE);
        }

    }

    public void setPreload(boolean canPreload) {
        mPreload = canPreload;
    }

    @Override
    public void cachePlayVideo() {

    }

    @Override
    public void pausePlay() {
        // The name and episode are read but not passed to the player; pausing only reaches the
        // view when it exists.
        String name = mVideoBean != null ? mVideoBean.getName() : "";
        int episode = mVideoBean != null ? mVideoBean.getEpisode_number() : 0;
        if (mVideoView != null) {
            mVideoView.onVideoPause();
        }
    }

    @Override
    public void play() {//切换到当前页开始播
    }

    @Override
    public void resumePlay() {
        if (mVideoView != null) {
            // Resuming goes through startPlayLogic rather than a resume call, so it follows the
            // same path as a first start.
            mVideoView.startPlayLogic();
        }
    }

    @Override
    public void release() {
        String name = mVideoBean != null ? mVideoBean.getName() : "";
        int episode = mVideoBean != null ? mVideoBean.getEpisode_number() : 0;
        if (mVideoView != null) {
            mVideoView.onVideoPause();
            mVideoView.release();
        }

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
        release();
    }

    public int getProcess() {
        // Returns the current position cast to int, or 0 when the view is missing or the call
        // throws.
        try {
            return mVideoView != null ? (int) mVideoView.getCurrentPosition() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setSeekOnStart(int seek) {
        // Unlike most getters here there is no null check, so this needs init to have run.
        mVideoView.setSeekOnStart(seek);
    }

    public MoviePlayerView getGSYVideoPlayer() {
        return mVideoView;
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onPause() {
        mVideoView.onPause();
    }

    @Override
    public void onResume() {
        mVideoView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    public View getBackButton(){
        return mVideoView.getBackButton();
    }
    public boolean isStartPlaying() {
        return isStartPlaying;
    }

    /**
     * Applies videoType both to the global GSYVideoType setting and to this view, undoing the type
     * 4 set on fullscreen entry.
     */
    public void setShowType() {
        GSYVideoType.setShowType(videoType);
        mVideoView.setShowType(videoType);
    }

    public void setCover(String url){
        mVideoView.loadCoverImage(url);
    }

    public void setTimeTotal(String totalTime){
        mVideoView.setTimeTotal(totalTime);
    }

    public void setIsPreViewPlayUrl(boolean isPreViewPlayUrl){
        // A preview URL only changes the buy text; it does not make the banner visible, and
        // without a bean the banner is hidden. Any other URL hides the banner.
        if (isPreViewPlayUrl){
            if (mVideoBean!=null){
                mVideoView.tvPreviewingBuy.setText((mVideoBean.getIs_vip().equals("0") || AppConfig.getInstance().getUserBean().getVip().getType()!= 0)  ? R.string.video_previewing_longvideo_buy1
                        : R.string.video_previewing_longvideo_buy2);
            }else{
                mVideoView.loPreviewing.setVisibility(View.GONE);
            }
        }else{
            mVideoView.loPreviewing.setVisibility(View.GONE);
        }

    }

    public void setOnDismissVIPCallback(BuyVIPDialog.OnDismissVIPCallback callbackVIPDialog) {
        mCallbackVIPDialog = callbackVIPDialog;
    }
}
