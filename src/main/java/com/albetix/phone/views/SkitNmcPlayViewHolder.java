/*
 * Binds one short-drama episode (a VideoBean) to a Full2PlayerView inside a RecyclerView item. It
 * keeps the preview countdown, the unlock overlay, the favorite star and the mute icon in step
 * with the episode and with the player. The list drives it through prePlayVideo, then play,
 * pausePlay, resumePlay and release. A shared playNow flag decides whether the progress and
 * first-frame listeners let playback continue. loadData re-fetches the episode on most of these
 * transitions, one request at a time, and replaces mVideoBean only when the returned id matches.
 * Favorites and pay results travel through EventBus, which is registered in init and unregistered
 * in release.
 */
package com.albetix.phone.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.SkitItemActivity;
import com.albetix.phone.activity.VideoPayRemindDialog;
import com.albetix.phone.bean.SkitCollectEvent;
import com.albetix.phone.bean.SkitSlideUpEvent;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.custom.MyDouyinLoadingBarView;
import com.albetix.phone.event.SkitLoadAllEvent;
import com.albetix.phone.event.VideoPayRemindEvent;
import com.albetix.phone.glide.CXAESUtil;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.VideoProgressManager;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the sound button, the favorite button and the root layout;
 * the root branch does nothing. Most paths dereference mVideoBean without a null check, so
 * prePlayVideo must bind an episode before any tap or player callback arrives.
 */
public class SkitNmcPlayViewHolder extends VideoRoomPlayViewHolder implements View.OnClickListener {

    private ViewGroup root;
    private LottieAnimationView lottie_anim;
    private TextView tvVideoName;
    private TextView tvVideoDesc;
    private TextView tvFavorite;
    public TextView tvVip, tvPay, tvShowEpisode, tvPreviewingBuy;

    public Full2PlayerView mVideoView;
    private GSYBaseVideoPlayer viewPlayerFull;
    private String TAG = "SkitNmcPlayViewHolder";
    private FrameLayout sContainer;
    protected int videoType = 0;
    public TouchProgressView progressBarVideo;
    private View textTimeShowViewContainer;
    private TextView textViewTotalTime;
    private TextView textViewCurrentTime;
    private View progressBarVideoLayout;
    public boolean isRelese;
    /**
     * The bound episode. prePlayVideo assigns it, and loadData replaces it with the server's copy
     * when the ids match, so listeners that read this field always see the newest copy.
     */
    private VideoBean mVideoBean;
    private TextView mCurrent;
    private TextView mTotal;
    private ImageView ivSound, ivFavorite;
    public LinearLayout llBtnFullscreen;

    private OrientationUtils orientationUtils;
    /**
     * Current position in whole seconds as text, rewritten on each progress tick (12500 ms becomes
     * "12") and "-1" until the first one. pausePlay hands it, with totalProcess, to
     * updateWatchingProcess.
     */
    private String process = "-1";
    /// 视频总长度
    private String totalProcess = "";
    private View loPayRemind, loPayRemindVip, loPayRemindNoneVip;
    /**
     * List position of the bound item, stored by prePlayVideo and used for the player's play tag
     * and play position.
     */
    private int mIndex = 0;
    private RecyclerView mRecyclerView;

    /**
     * Starts with isLoadingData false so the first loadData call is not dropped by its guard.
     */
    public SkitNmcPlayViewHolder(RecyclerView mRecyclerView, Context context, ViewGroup parentView) {
        super(context, parentView);
        isLoadingData = false;
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Looks up the views of the layout from getLayoutId and wires their click handlers. It must
     * run before createPlayer, which reads progressBarVideo, progressBarVideoLayout and loading.
     * The loading bar starts its animator but stays hidden until ShowWaitingActivityUI shows it,
     * and the sound icon starts from the stored mute preference.
     */
    private void initControlView() {
        progressBarVideoLayout = findViewById(R.id.progressBarVideoLayout);
        loading = findViewById(R.id.loadingView);
        loading.startAnimator();
        loading.setColor("ffffff");
        loading.setVisibility(View.GONE);
        tvVip = findViewById(R.id.tvVip);
        tvPay = findViewById(R.id.tvPay);
        tvShowEpisode = findViewById(R.id.tvShowEpisode);
        tvShowEpisode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当点击显示剧集弹窗
                EventBus.getDefault().post(new SkitSlideUpEvent(mVideoBean.getSkit_id()));
            }
        });
        tvPreviewingBuy = findViewById(R.id.tvPreviewingBuy);
        loPreView = findViewById(R.id.loPreView);
        // Tapping the preview strip or the unlock overlay opens the same payment dialog.
        loPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowPayRemindDialog();
            }
        });
        tvPreViewTime = findViewById(R.id.tvPreViewTime);
        tvVideoName = findViewById(R.id.tvVideoName);
        tvVideoDesc = findViewById(R.id.tvVideoDesc);
        tvFavorite = findViewById(R.id.tvFavorite);
        lottie_anim = findViewById(R.id.lottie_anim);
        mCurrent = findViewById(R.id.currentTIme);
        mTotal = findViewById(R.id.totalTime);
        ivSound = findViewById(R.id.ivSound);
        ivFavorite = findViewById(R.id.ivFavorite);
        loPayRemind = (View) findViewById(R.id.loPayRemind);
        loPayRemindVip = (View) findViewById(R.id.loPayRemindVip);
        loPayRemindNoneVip = (View) findViewById(R.id.loPayRemindNoneVip);
        loPayRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowPayRemindDialog();
            }
        });
        root = (ConstraintLayout) findViewById(R.id.root);

        progressBarVideo = (TouchProgressView) findViewById(R.id.progressBarVideo);
        progressBarVideo.setProgress(0L);
        ivSound.setOnClickListener(this);
        ivFavorite.setOnClickListener(this);
        root.setOnClickListener(this);
        if (CommonUtil.isMuteVolume()) {
            ivSound.setImageResource(R.drawable.baseline_volume_off_24);
        } else {
            ivSound.setImageResource(R.drawable.baseline_volume_up_24);
        }

        textTimeShowViewContainer = findViewById(R.id.textTimeShowViewContainer);
        textViewCurrentTime = findViewById(R.id.textViewCurrentTime);
        textViewTotalTime = findViewById(R.id.textViewTotalTime);
        clFavorite = findViewById(R.id.clFavorite);
        clSound = findViewById(R.id.clSound);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_skit__play_nmc;
    }

    private View clFavorite;
    private View clSound;

    /**
     * Registers for EventBus first so onSkitCollect can arrive, then builds the views and the
     * player. release unregisters, so init and release have to run once each per holder.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        initControlView();
        createPlayer();
    }

    public View loPreView;
    public TextView tvPreViewTime;

    /**
     * Flips the stored mute preference, applies it to the player and swaps the icon. The analytics
     * event reads the preference back after it was set, so it logs the state after the tap.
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
        MobclickAgent.onEvent(mContext, "skit_mute_click", new HashMap() {{
            put("mute", CommonUtil.isMuteVolume());
        }});
    }

    /**
     * Updates the icon and the bean before the request returns, so the tap shows at once. For
     * example, a skit that was a favorite sends 1 while the icon already shows it as not favorite.
     * On success, SkitCollectEvent reaches every registered holder, this one included.
     */
    private void toggleFavoriteSkit(String skitId) {
        boolean isFavorite = mVideoBean.getIs_favorite();
        showFavorite(!isFavorite, true);
        mVideoBean.setIs_favorite(!isFavorite);
        // 传入的是切换前的收藏状态
        HttpUtil.toggleFavoriteSkit(skitId, isFavorite ? 1 : 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                EventBus.getDefault().post(new SkitCollectEvent());
                ToastUtils.show(msg);
            }
        });
        MobclickAgent.onEvent(mContext, "skit_play_favorite_click", new HashMap() {});
    }

    /**
     * mute and unMute do nothing once release has cleared mVideoView.
     */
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSound) {
            toggleVolume();
        } else if (v.getId() == R.id.ivFavorite) {
            toggleFavoriteSkit(mVideoBean.getSkit_id());
        } else if (v.getId() == R.id.root) {

        }
    }

    /**
     * Runs on the main thread for every SkitCollectEvent, including events posted by other
     * holders. It redraws the star from this holder's own bean with animation, so a favorite
     * replays the lottie star and a non-favorite shows the plain icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkitCollect(SkitCollectEvent event) {
        showFavorite(mVideoBean.getIs_favorite(), true);
    }

    /**
     * True only while this holder should be playing. It is set by play, resumePlay, prePlayVideo
     * when it starts at once, and the payment paths. It is cleared by pausePlay, processArguments
     * and createPlayer. The listeners pause the player whenever it is false, loadData sends it to
     * the server, and updateWatchingProcess saves nothing without it.
     */
    private boolean playNow = false;

    /**
     * Opens the pay dialog and listens for two ways back: the VIP purchase dialog closing, and the
     * pay dialog's result. The episode id's hash code serves as request code, so a result counts
     * only when it is RESULT_OK and its code matches this episode. Each success path sets playNow,
     * shows the loading UI and reloads the episode so the server's copy replaces mVideoBean.
     */
    private void onShowPayRemindDialog() {
        BuyVIPDialog.setOnDismissVIPCallback(new BuyVIPDialog.OnDismissVIPCallback() {

            @Override
            public void onDismissDialogVIP() {
                playNow = true;
                ShowWaitingActivityUI(true);
                loadData(mVideoBean.getId(), false, false);
            }
        });
        VideoPayRemindDialog.show((AbsActivity) mContext, mVideoBean.getIs_vip(), mVideoBean.getTicket_cost(), mVideoBean.getCoin_cost(), mVideoBean.getId().hashCode(), "skit_pay_vip_click", new VideoPayRemindDialog.VideoPayRemindCallback() {
            @Override
            public void onVideoPayRemindCallBack(VideoPayRemindEvent event) {
                if (Activity.RESULT_OK == event.getResultCode() && mVideoBean.getId().hashCode() == event.getRequestCode()) {
                    // A result without an intent only reloads the episode. With an intent, its
                    // payMode extra picks the route: 0, also the default when the extra is
                    // missing, uses useTicketSkit, and any other value uses buySkit.
                    if (event.getIntent() == null) {
                        playNow = true;
                        ShowWaitingActivityUI(true);
                        loadData(mVideoBean.getId(), false, false);
                    } else {
                        HttpCallback httpCallback = new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // Only code 0 sets playNow and reloads; any non-empty message is
                                // shown in either case.
                                if (code == 0) {
                                    playNow = true;
                                    ShowWaitingActivityUI(true);
                                    loadData(mVideoBean.getId(), false, false);
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.show(msg);
                                }
                            }
                        };
                        // The analytics event name depends on is_vip being "1", and pay_type
                        // records which route was taken.
                        if (event.getIntent().getIntExtra("payMode", 0) == 0) {
                            HttpUtil.useTicketSkit(mContext, mVideoBean.getId(), httpCallback);
                            if ("1".equals(mVideoBean.getIs_vip())) {
                                MobclickAgent.onEvent(mContext, "shortvideo_pay_vip_click", new HashMap() {{
                                    put("pay_type", "观影券");
                                }});
                            } else {
                                MobclickAgent.onEvent(mContext, "skit_pay_type_click", new HashMap() {{
                                    put("pay_type", "观影券");
                                }});
                            }
                        } else {
                            HttpUtil.buySkit(mVideoBean.getId(), httpCallback);
                            if ("1".equals(mVideoBean.getIs_vip())) {
                                MobclickAgent.onEvent(mContext, "shortvideo_pay_vip_click", new HashMap() {{
                                    put("pay_type", "余额");
                                }});
                            } else {
                                MobclickAgent.onEvent(mContext, "shortvideo_pay_type_click", new HashMap() {{
                                    put("pay_type", "余额");
                                }});
                            }
                        }
                    }
                }
            }
        });
    }


    int errorDelayRequestInterval = 200;
    /**
     * Any message reloads the episode with refreshVideoUrl true and adds one to playErrorCount.
     * onPlayError also adds one, so each failed attempt counts twice. From zero, the errors at
     * counts 1, 3 and 5 schedule a retry and the one at 7 does not.
     */
    private Handler loadDataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mVideoView != null) {
                loadData(mVideoBean.getId(), true, false);
                playErrorCount++;
            }
        }
    };

    /**
     * Saves only while playNow is set, so callers must run it before clearing the flag, as
     * pausePlay does. Empty values become "0". The bean's progress is updated even when the
     * episode number is null, but the upload and the VideoProgressManager copy need that number.
     * Example: episode 3 at 45 s of 120 s gives "3|45|120". When release has set isRelese, a
     * successful upload posts SkitLoadAllEvent.
     */
    private void updateWatchingProcess(Integer episodeNumber, String process, String totalProcess, boolean isRelese) {
        if (!playNow) {
            return;
        }
        if (process.isEmpty()) {
            process = "0";
        }
        if (totalProcess.isEmpty()) {
            totalProcess = "0";
        }
        mVideoBean.setProgress(process);
        if(episodeNumber == null){
            return;
        }
        String p_progress = episodeNumber + "|" +process+ "|" + totalProcess;
        mVideoBean.setP_progress(p_progress);
        HttpUtil.updateWatchingProcess(mVideoBean.getId(), p_progress, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (isRelese) {
                    EventBus.getDefault().post(new SkitLoadAllEvent());
                }
            }
        });
        VideoProgressManager.setSkitShortProgress(mVideoBean.getSkit_id(), mVideoBean.getId(), episodeNumber, Long.parseLong(process), Long.parseLong(totalProcess));
    }

    /**
     * Hides (true) or shows the favorite, title and sound controls together.
     */
    private void shouldHidenView(boolean should) {
        clFavorite.setVisibility(should ? View.GONE : View.VISIBLE);
        tvVideoName.setVisibility(should ? View.GONE : View.VISIBLE);
        clSound.setVisibility(should ? View.GONE : View.VISIBLE);
    }

    /**
     * With animation, a favorite plays the lottie star once and leaves the icon image as it was.
     * Without animation, the lottie view is hidden and the ic_launcher_star_layout icon is set. A
     * non-favorite always hides the lottie view and sets baseline_star_24.
     */
    private void showFavorite(boolean isFavorite, boolean withAnimation) {
        if (isFavorite) {
            if (withAnimation) {
                lottie_anim.setVisibility(View.VISIBLE);
                lottie_anim.setRepeatCount(0);
                lottie_anim.playAnimation();
            } else {
                lottie_anim.setVisibility(View.GONE);
                ivFavorite.setImageResource(R.drawable.ic_launcher_star_layout);
            }
        } else {
            lottie_anim.setVisibility(View.GONE);
            ivFavorite.setImageResource(R.drawable.baseline_star_24);
        }
    }

    private MyDouyinLoadingBarView loading;

    /**
     * Redraws the sound icon from the stored preference, then requests a loadData refresh on every
     * path, passing justChangePlayIndex on. It returns false for an episode the bean marks as not
     * playable, or one without a URL or encrypted key. Otherwise it hands the player the HLS key,
     * base64-decoded when present, and returns true.
     */
    private boolean canPlay(boolean justChangePlayIndex) {
        if (CommonUtil.isMuteVolume()) {
            ivSound.setImageResource(R.drawable.baseline_volume_off_24);
        } else {
            ivSound.setImageResource(R.drawable.baseline_volume_up_24);
        }
        if (mVideoBean != null && !mVideoBean.isCan_play()) {
            loadData(mVideoBean.getId(), false, justChangePlayIndex);

            return false;
        }
        if (mVideoBean != null && mVideoBean.getVideo_url() != null && !TextUtils.isEmpty(mVideoBean.getVideo_url()) && mVideoBean.getEncrypted_key() != null) {
            Full2PlayerView videoPlayer = mVideoView;
            byte[] key = "".getBytes();
            if (!mVideoBean.getOrEncrypted_key().isEmpty()){
                key = CXAESUtil.base64Decode(mVideoBean.getOrEncrypted_key());
            }
            videoPlayer.setCustomHlsKey(key);
            // 判断加载状态，未设置地址时才设置
            int loadState = videoPlayer.getCurrentStatus();
            // The source is set only when the player reports status -1, so an episode already set
            // up keeps its state.
            if (loadState == -1) {
                videoPlayer.setUp(mVideoBean.getVideo_url(), true, null, null, "");
            }
            loadData(mVideoBean.getId(), false, justChangePlayIndex);
            return true;
        } else {
            loadData(mVideoBean.getId(), false, justChangePlayIndex);
            return false;
        }
    }

    /**
     * Lets one playSkit request run at a time. Both callbacks and pausePlay clear it, so a request
     * still in flight when the holder pauses does not block the next one.
     */
    protected boolean isLoadingData;

    /**
     * Play errors since the last prePlayVideo; onPlayError stops scheduling retries once this
     * exceeds 5.
     */
    private int playErrorCount = 0;

    /**
     * 加载数据
     *
     * @param refreshVideoUrl 刷新url
     */
    private void loadData(String id, boolean refreshVideoUrl, boolean justChangePlayIndex) {

        // A call made while a request is in flight is dropped, not queued, so its arguments are
        // lost.
        if (isLoadingData) return;
        isLoadingData = true;

        // The server receives playNow, plus refreshVideoUrl as 1 or 0. A network error clears the
        // guard and repeats the same call after 200 ms, again and again, for as long as mVideoView
        // exists.
        HttpUtil.playSkit(id, playNow, refreshVideoUrl ? 1 : 0, new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                isLoadingData = false;
                if (mVideoView != null) {
                    mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(id, refreshVideoUrl, justChangePlayIndex);
                        }
                    }, 200);
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A code 0 reply that carries a message shows it and sends the useTicketVideo
                // broadcast.
                if (code == 0 && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                    BroadcastManager.getInstance(mContext).sendBroadcast("useTicketVideo");
                }
                isLoadingData = false;
                // A reply for a different episode, such as one bound by a later prePlayVideo, is
                // ignored. Any exception while parsing or updating is caught and ends the
                // callback; the guard has already been cleared by then.
                try {
                    VideoBean videoBean = JSON.parseObject(info[0], VideoBean.class);
                    if (videoBean != null && videoBean.getId().equals(mVideoBean.getId())) {
                        if (code == 0) {
                            showUnlockRemind(false);
                        }
                        // Computed before mVideoBean is replaced, so it is true only when this
                        // reply turns a locked episode playable.
                        boolean unlocked = !mVideoBean.isCan_play() && videoBean.isCan_play();
                        mVideoBean = JSON.parseObject(info[0], VideoBean.class);
                        if (!TextUtils.isEmpty(videoBean.getVideo_url())) {
                            // The preview strip shows for a locked episode with preview time while
                            // playNow is set, and only once the countdown text exists. The buy
                            // label is video_buy when is_vip is "0" or the user's VIP type is not
                            // 0, and video_previewing_longvideo_buy2 otherwise.
                            if (mVideoBean != null && !mVideoBean.isCan_play() && mVideoBean.getPreview_duration() > 0 && playNow) {
                                if (!TextUtils.isEmpty(tvPreViewTime.getText().toString())) {
                                    loPreView.setVisibility(View.VISIBLE);
                                }
                                tvPreviewingBuy.setText(mVideoBean.getIs_vip().equals("0") || AppConfig.getInstance().getUserBean().getVip().getType() != 0 ? R.string.video_buy : R.string.video_previewing_longvideo_buy2);
                            } else {
                                loPreView.setVisibility(View.GONE);
                            }
                            // Only episodes with a preview allowance are set up again from the
                            // response. Without one, the unlock overlay is switched, and an
                            // episode just unlocked while shown is played.
                            if (mVideoBean.getPreview_duration() > 0) {
                                playVideo(mVideoBean, justChangePlayIndex);
                            } else {
                                if (!videoBean.isCan_play()) {
                                    showUnlockRemind(true);
                                } else {
                                    showUnlockRemind(false);
                                    if (unlocked && playNow) {
                                        play();
                                    }
                                }
                            }
                        } else {
                            // Without a URL, the overlay appears only for a locked episode with no
                            // preview time; otherwise the overlay is hidden and the server's
                            // message is shown.
                            if (!videoBean.isCan_play() && mVideoBean.getPreview_duration() <= 0) {
                                showUnlockRemind(true);
                            } else {
                                showUnlockRemind(false);
                                if (TextUtils.isEmpty(mVideoBean.getVideo_url())) {
                                    ToastUtils.show(msg);
                                }
                            }
                        }
                        // Every matching reply redraws the labels and the star from the replaced
                        // bean.
                        initUIData(mVideoBean);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Reads the key from mVideoBean, which loadData has just replaced with the same parsed reply.
     * resetProcess sets the start offset first, then the source is set. Preparation starts only
     * when justChangePlayIndex is false, so a preload sets the source without preparing it.
     */
    private void playVideo(VideoBean videoBean, boolean justChangePlayIndex) {
        if (mVideoView != null) {
            String videoUrl = videoBean.getVideo_url();
            mVideoView.getCurrentPlayer().isInPlayingState();
            byte[] key = "".getBytes();
            if (!mVideoBean.getOrEncrypted_key().isEmpty()) {
                key = CXAESUtil.base64Decode(mVideoBean.getOrEncrypted_key());
            }
            mVideoView.setCustomHlsKey(key);
            resetProcess(new CommonCallback<Boolean>() {
                @Override
                public void callback(Boolean finished) {
                    if (mVideoView == null) {
                        return;
                    }
                    mVideoView.setUp(videoUrl, true, null, null, "");
                    if (!justChangePlayIndex) {
                        mVideoView.startPrepare();
                    }
                }
            });
        }
    }

    /**
     * A null name or description leaves the previous text in place. tvVip shows for is_vip "1".
     * tvPay shows when coin_cost is set and not "0"; it reads video_purchased for a playable
     * episode and video_paid otherwise. The method ends by loading the lottie star and drawing the
     * favorite state without animation.
     */
    @SuppressLint("SetTextI18n")
    private void initUIData(@NonNull VideoBean videoBean) {
        if (videoBean.getName() != null) {
            tvVideoName.setText(videoBean.getName());
        }
        if (videoBean.getDesc() != null) {
            tvVideoDesc.setText(videoBean.getDesc());
        }
        if (videoBean.getIs_vip() != null && videoBean.getIs_vip().equals("1")) {
            tvVip.setVisibility(View.VISIBLE);
        } else {
            tvVip.setVisibility(View.GONE);
        }
        if (videoBean.getCoin_cost() != null && (videoBean.getCoin_cost() == null || !videoBean.getCoin_cost().equals("0"))) {
            tvPay.setVisibility(View.VISIBLE);
            if (videoBean.isCan_play()) {
                tvPay.setText(R.string.video_purchased);
            } else {
                tvPay.setText(R.string.video_paid);
            }
        } else {
            tvPay.setVisibility(View.GONE);
        }
        lottie_anim.setAnimation(R.raw.an_star);
        showFavorite(videoBean.getIs_favorite(), false);
    }

    /**
     * Shows or hides the overlay, picking the VIP or non-VIP panel from is_vip. It sets the
     * player's preview and pay-lock flags to match, so the two stay in step. It dereferences
     * mVideoView, so it must not run after release.
     */
    private void showUnlockRemind(boolean show) {
        if (show) {
            loPayRemind.setVisibility(View.VISIBLE);
            if ("1".equals(mVideoBean.getIs_vip())) {
                loPayRemindVip.setVisibility(View.VISIBLE);
                loPayRemindNoneVip.setVisibility(View.GONE);
            } else {
                loPayRemindVip.setVisibility(View.GONE);
                loPayRemindNoneVip.setVisibility(View.VISIBLE);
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
     * Each message calls showWaitingUI(false). updateStartImage drops any pending message before
     * sending a new one 2000 ms out, so a burst of status changes ends in a single call.
     */
    private Handler schedulerTimeDelay = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mVideoView != null) {
                mVideoView.post(() -> {
                    showWaitingUI(false);
                });
            }
        }
    };
    /**
     * Any message posts a request, on the player's own queue, to show the waiting UI.
     */
    private Handler schedulerTimeDelayShowActivind = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mVideoView != null) {
                mVideoView.post(() -> {
                    ShowWaitingActivityUI(true);
                });
            }
        }
    };

    /**
     * Toggles the player's load ball at once and the loading bar on the bar's own message queue.
     * When hiding while the player reports status 2, it also hides the play button.
     */
    private void ShowWaitingActivityUI(boolean show) {
        if (mVideoView == null) return;
        mVideoView.getLoad_ball().setVisibility(show ? View.VISIBLE : View.GONE);
        loading.post(() -> {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        if (mVideoView.getCurrentStatus() == 2 && !show) {
            mVideoView.hidenPlayButton();
        }
    }

    /**
     * Adds a fade of the progress bar to full opacity on top of ShowWaitingActivityUI: 140 ms when
     * hiding at status 2, 100 ms when showing, and no fade otherwise.
     */
    private void showWaitingUI(boolean show) {
        if (mVideoView == null) return;
        ShowWaitingActivityUI(show);
        if (mVideoView.getCurrentStatus() == 2 && !show) {
            if (progressBarVideo != null) {
                progressBarVideo.animate().alpha(1.0f).setDuration(140).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }
        } else if (show) {
            if (progressBarVideo != null) {
                progressBarVideo.animate().alpha(1.0f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }
        }
    }

    /**
     * Configures the player once per holder, including listeners for progress, seeking, errors,
     * first frame and status, plus orientation handling. playNow starts false so nothing plays
     * until play or prePlayVideo asks for it.
     */
    private void createPlayer() {
        playNow = false;
        llBtnFullscreen = (LinearLayout) findViewById(R.id.llfullscreen);
        llBtnFullscreen.setVisibility(View.GONE);
        // Opens SkitItemActivity on the same skit and episode with Landscape set; prePlayVideo and
        // play show this button only when meta width exceeds height.
        llBtnFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, SkitItemActivity.class).putExtra("Id", mVideoBean.getSkit_id()).putExtra("EpisodeID", mVideoBean.getId()).putExtra("Landscape", true));
            }
        });
        mVideoView = findViewById(R.id.video_view);
        mVideoView.showBottomBar(false);
        // Runs on each tick with times in milliseconds. Example: at 12500 ms of 90000 ms with a 30
        // s preview, process becomes "12", totalProcess becomes "90" and endTime is 18.
        mVideoView.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            if(progressBarVideoLayout.getVisibility() == View.INVISIBLE){
                progressBarVideoLayout.setVisibility(View.VISIBLE);
            }
            progressBarVideo.setMaxProgressValue(duration);
            if (duration > 0 && currentPosition > 0) {
                progressBarVideo.setProgress(currentPosition);
            }
            // The loading bar hides once playback passes the seek target, and the target is reset
            // to 0 so later ticks skip this test.
            if(loading.getVisibility() == View.VISIBLE && currentPosition > mVideoView.getSeekToPosition()) {
                ShowWaitingActivityUI(false);
                mVideoView.setSeekToPosition(0);
            }
            long progresLong = currentPosition / 1000;
            process = String.valueOf(progresLong);
            long materialDurationeLong = duration / 1000;
            totalProcess = String.valueOf(materialDurationeLong);

            if (mVideoBean != null && !mVideoBean.isCan_play() && mVideoBean.getPreview_duration() > 0) {
                long endTime = mVideoBean.getPreview_duration() - Long.valueOf(process);
                // Once the preview is used up, the countdown shows video_previewend and the sound
                // is cut; playback is not stopped here.
                if (endTime <= 0) {
                    tvPreViewTime.setText(WordUtil.getString(R.string.video_previewend));
                    if (mVideoView != null) {
                        mVideoView.mute();
                    }
                } else {
                    if (mVideoBean != null) {
                        // At position 0 on a locked episode, the countdown text is left as it is.
                        if (!(currentPosition == 0 && !mVideoBean.isCan_play())) {
                            tvPreViewTime.setText(WordUtil.getString(R.string.video_previewing, DateFormatUtil.formatVideoTime(endTime)));
                        }
                    } else {
                        tvPreViewTime.setText(WordUtil.getString(R.string.video_previewing, DateFormatUtil.formatVideoTime(endTime)));
                    }
                }
                if (!TextUtils.isEmpty(tvPreViewTime.getText().toString())) {
                    loPreView.setVisibility(View.VISIBLE);
                }
            }

            if (mCurrent != null) {
                mCurrent.setText(com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(currentPosition));
            }
            if (mTotal != null) {
                mTotal.setText(com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(duration));
            }

            // Keeps a holder that should not be playing, such as a preloaded one, paused on every
            // tick.
            if (!playNow) {
                mVideoView.pauseVideo();
            }

            // Past the preview on a locked episode, the overlay appears. If the player reports
            // status 5, it is resumed with isClickPause cleared and the start button hidden.
            // Example: with a 30 s preview, progresLong 31 shows the overlay.
            if (mVideoBean != null && mVideoBean.getPreview_duration() > 0 && progresLong > mVideoBean.getPreview_duration() && !mVideoBean.isCan_play()) {
                showUnlockRemind(true);
                if (mVideoView.getCurrentStatus() == 5) {
                    mVideoView.isClickPause = false;
                    mVideoView.onVideoResume();
                    mVideoView.getStartButton().setVisibility(View.GONE);
                }

            } else {
                // Otherwise, except at position 0 on a locked episode, the mute preference is
                // reapplied once a first frame has shown, and the overlay is hidden.
                if (mVideoBean != null && currentPosition == 0 && !mVideoBean.isCan_play()) {
                } else {
                    if (mVideoView != null && mVideoView.isShowedFirstFrame) {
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

        progressBarVideo.setOnProgressChangedListener(new TouchProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressTouch(long currentTime, long totalTime) {
            }

            @Override
            public void onProgressChanged(View progressView, long progress) {
                // The progress value is in milliseconds because its maximum is set to the duration
                // in ms. It seeks when the finger leaves the bar.
                mVideoView.mPauseBeforeSeek = mVideoView.getCurrentStatus() == Full2PlayerView.CURRENT_STATE_PAUSE;
                long currentPosition = (long) progress;
                mVideoView.getCurrentPlayer().seekTo(currentPosition);
            }
        });

        GSYBaseVideoPlayer autoFullPlayer = mVideoView;
        autoFullPlayer.setAutoFullWithSize(true);
        //关闭全屏锁定功能
        autoFullPlayer.setNeedLockFull(false);

        autoFullPlayer.setShowFullAnimation(false);
        // Looping follows the app-wide setting, read once while the player is built.
        boolean isLooping = AppConfig.getInstance().isVideosLooping();
        autoFullPlayer.setLooping(isLooping);
        autoFullPlayer.setThumbPlay(true);
        mVideoView.setSeekRatio(1f);
        // Preparing does not start playback by itself; play and resumePlay call startAfterPrepared
        // when the holder is active.
        mVideoView.setStartAfterPrepared(false);
        mVideoView.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
            }

            // Counts the error and, while the count is at most 5, replaces any pending retry with
            // one due in 200 ms.
            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                playErrorCount++;
                if (mVideoView != null && playErrorCount <= 5) {
                    loadDataHandler.removeMessages(0);
                    loadDataHandler.sendEmptyMessageDelayed(0, 200);
                }
            }
        });

        // The first frame ends the loading UI. A holder without playNow is paused right there, so
        // a preload stops on its first frame.
        mVideoView.setFull2PlayerFirstFrameListener(new GSYBaseVideoPlayer.Full2PlayerFirstFrameListener() {
            @Override
            public void firstFrameShow() {
                ShowWaitingActivityUI(false);
                if (!playNow) {
                    if (mVideoView != null) {
                        mVideoView.pauseVideo();
                    }
                }
            }
        });

        // Maps player status to the loading UI. Status 5 hides it, and 1 or 7 show it. Status 2 or
        // 6 hides it once a first frame exists and restarts the 2 s schedulerTimeDelay timer. Any
        // other status leaves the UI unchanged.
        mVideoView.setOnPlayStatusChangeListener(new Full2PlayerView.OnPlayStatusChangeListener() {
            @Override
            public void updateStartImage() {
                if (mVideoView == null) return;
                if (mVideoView.getCurrentStatus() == 5) {
                    ShowWaitingActivityUI(false);
                } else if (mVideoView.getCurrentStatus() == 1) {
                    ShowWaitingActivityUI(true);
                } else if (mVideoView.getCurrentStatus() == 7) {
                    ShowWaitingActivityUI(true);
                } else if (mVideoView.getCurrentStatus() == 2 || mVideoView.getCurrentStatus() == 6) {
                    if (mVideoView.isShowedFirstFrame) {
                        ShowWaitingActivityUI(false);
                        schedulerTimeDelay.removeMessages(1);
                        schedulerTimeDelay.sendEmptyMessageDelayed(1, 2000);
                    }
                }
                mVideoBean.getTitle();
                mVideoView.getCurrentStatus();
            }
        });

        if (mContext instanceof SkitItemActivity) {
            orientationUtils = new OrientationUtils((SkitItemActivity) mContext, mVideoView);
        } else if (mContext instanceof MainActivity) {
            orientationUtils = new OrientationUtils((MainActivity) mContext, mVideoView);
        }
        //设置旋转
        orientationUtils.setEnable(true);
    }

    /**
     * Rebinding arguments leaves the holder not playing until play or prePlayVideo sets playNow
     * again.
     */
    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        playNow = false;
    }

    @Override
    public void cachePlayVideo() {

    }

    /**
     * Sets playNow first, so the refresh started by canPlay sends it and the progress listener
     * stops pausing. The fullscreen button follows meta width against height, parsed as integers.
     * When canPlay returns true, the saved position is applied before playback starts.
     */
    @Override
    public void play() {
        playNow = true;
        if (mVideoBean.getMeta() != null && Integer.parseInt(mVideoBean.getMeta().getW()) > Integer.parseInt(mVideoBean.getMeta().getH())) {
            llBtnFullscreen.setVisibility(View.VISIBLE);
        } else {
            llBtnFullscreen.setVisibility(View.GONE);
        }
        if (canPlay(false)) {
            resetProcess(new CommonCallback(){
                @Override
                public void callback(Object obj) {
                    if (mVideoView != null) {
                        mVideoView.startAfterPrepared();
                    }
                }
            });

        }
    }

    private boolean mPreload = false;

    /**
     * Saves progress before clearing playNow, since updateWatchingProcess does nothing without it.
     * The player is paused only if mhadPlay() is true. The loading guard is cleared so the next
     * loadData runs, and any pending error retry is cancelled.
     */
    @Override
    public void pausePlay() {
        if (mVideoView == null) return;

        updateWatchingProcess(mVideoBean.getEpisode_number(),process, totalProcess,isRelese);
        if (mVideoView.mhadPlay()) {
            mVideoView.pauseVideo();
        }
        isLoadingData = false;
        playNow = false;
        mVideoView.hidenPlayButton();
        if (loadDataHandler != null) {
            loadDataHandler.removeMessages(0);
        }
    }

    /**
     * Works only when mhadPlay() is true; otherwise it reports false at once. Saved progress and
     * video_duration are seconds. With a 120 s episode the threshold is 116, so progress 117
     * restarts at 0 and progress 50 starts at 50000 ms. The callback gets true after the lookup.
     */
    public void resetProcess(CommonCallback<Boolean> finishCallback) {
        if (mVideoView != null && mVideoView.mhadPlay()) {
            VideoProgressManager.getSkitVideoProgress(mVideoBean.getSkit_id(), mVideoBean.getId(), new CommonCallback<Long>() {
                @Override
                public void callback(Long progress) {
                    if (mVideoView != null) {
                        long videoDuration = Long.parseLong(mVideoBean.getVideo_duration());
                        long threshold = videoDuration - 4; // 距片尾不足 4 秒则从头播放
                        if (progress >= threshold) {
                            mVideoView.setSeekOnStart(0);
                        } else {
                            mVideoView.setSeekOnStart(progress * 1000);
                        }
                    }
                    if (finishCallback != null) {
                        finishCallback.callback(true);
                    }
                }
            });
        } else {
            if (finishCallback != null) {
                finishCallback.callback(false);
            }
        }
    }

    /**
     * Resumes a player for which mhadPlay() is true. Otherwise it starts the same way play does,
     * but leaves the fullscreen button as it was.
     */
    @Override
    public void resumePlay() {
        playNow = true;
        if (mVideoView != null && mVideoView.mhadPlay()) {
            mVideoView.onVideoResume();
        } else {
            if (mVideoView != null && canPlay(false)) {
                resetProcess(new CommonCallback() {
                    @Override
                    public void callback(Object obj) {
                        mVideoView.startAfterPrepared();
                    }
                });
            }
        }
    }


    /**
     * playNow is true only for a positive startRatio without preLoad. Example: 0.5 with preLoad
     * false plays, while 0 prepares and the listeners keep it paused. Landscape meta (width over
     * height) gets show type 0, a FIT_CENTER cover and the fullscreen button; any other meta, or
     * none, gets type 4 and CENTER_CROP. The play tag joins TAG and the index, so index 2 gives
     * SkitNmcPlayViewHolder2.
     */
    @Override
    public void prePlayVideo(VideoBean videoBean, int index, float startRatio, boolean preLoad) {
        playNow = startRatio > 0.0f && !preLoad;
        mIndex = index;
        playErrorCount = 0;
        mVideoBean = videoBean;
        if (mVideoBean.getMeta() != null && Integer.parseInt(mVideoBean.getMeta().getW()) > Integer.parseInt(mVideoBean.getMeta().getH())) {
            llBtnFullscreen.setVisibility(View.VISIBLE);
            videoType = 0;
            mVideoView.getImage().setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            mVideoView.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
            llBtnFullscreen.setVisibility(View.GONE);
            videoType = 4;
        }
        mVideoView.setIsTouchWiget(true);
        mVideoView.setShowPauseCover(true);
        mVideoView.setNeedShowWifiTip(true);
        mVideoView.setPlayTag(TAG + mIndex);
        mVideoView.setShowType(videoType);
        mVideoView.setPlayPosition(mIndex);
        mVideoView.loadCoverImage(mVideoBean.getCover());
        initUIData(mVideoBean);
        // preLoad doubles as justChangePlayIndex, so a refresh started for a preload does not
        // prepare the player in playVideo.
        if (canPlay(preLoad) && !preLoad) {
            mVideoView.startPrepare();
        }
    }

    /**
     * Sets isRelese before pausePlay so its progress upload, on success, posts SkitLoadAllEvent.
     * The player is released, detached from its parent and set to null, which the null checks in
     * the listeners and handlers depend on afterwards. Then the pay dialog is dismissed and the
     * EventBus registration from init is removed.
     */
    @Override
    public void release() {
        isRelese = true;
        pausePlay();
        if (mVideoView != null) {

            mVideoView.release();
            if (mVideoView != null) {
                ViewGroup parent = (ViewGroup) mVideoView.getParent();
                if (parent != null) {
                    parent.removeView(mVideoView);
                }
            }
            mVideoView = null;
        }
        VideoPayRemindDialog.dismissDialog();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        EventBus.getDefault().unregister(this);

    }

    public void setVolume(int volume) {

    }

    @Override
    public void setEpisodesList(List<VideoBean> list, VideoBean videoBean) {
    }
}
