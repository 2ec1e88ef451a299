// Replaces GSYVideoPlayer's GSYVideoView: the player view's playback state (url, state, seek, speed, callbacks), driven through its manager.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;

import java.io.File;
import java.util.Map;

public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int PROGRESS_INTERVAL = 300;

    /** -1 until setUp. */
    protected int mCurrentState = -1;
    protected Context mContext;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mLooping;
    protected float mSpeed = 1f;
    protected boolean mStartAfterPrepared = true;
    protected boolean mHadPrepared;
    protected boolean mHadPlay;
    protected boolean mPauseBeforePrepared;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mNeedShowWifiTip;
    protected long mSeekOnStart = -1;
    protected long mSeekToPosition;
    /** Position kept at the last pause. */
    protected long mCurrentPosition;
    protected int aspectRatio;
    protected int mBufferPoint;
    protected GSYRenderView mTextureView;
    protected VideoAllCallBack mVideoAllCallBack;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (mReleaseWhenLossAudio) {
                            release();
                        } else {
                            onVideoPause();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        onVideoPause();
                    }
                }
            };
    public GSYVideoProgressListener mGSYVideoProgressListener;
    /** True after the user paused with the start button. */
    public boolean isClickPause;
    public boolean mPauseBeforeSeek;

    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                dispatchProgress();
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    surfaceFrameUpdatedFrame();
                }
                mProgressHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract GSYVideoViewBridge getGSYVideoManager();

    /** Releases what the manager plays for this player's play tag. */
    public abstract void releaseVideos();

    /** Inflates getLayoutId() and puts the render surface into the view with id surface_container. */
    public void init(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
        mTextureView = new GSYRenderView(context);
        View container = findViewByName("surface_container");
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(mTextureView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Looks up a child by the id name the player layouts use (the app's R is not visible here). */
    protected View findViewByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    /**
     * cachePath and mapHeadData are ignored in this stub, which always returns true, unlike
     * GSYVideoPlayer, which keeps them for its cache proxy and request headers.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mHadPrepared = false;
        mHadPlay = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Sets up like setUp; the url is only handed to the manager once playback starts. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    /** Where playback starts (ms) once it is started. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public long getSeekToPosition() {
        return mSeekToPosition;
    }

    public void setSeekToPosition(long seekToPosition) {
        mSeekToPosition = seekToPosition;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public void startPlayLogic() {
        startPrepare();
    }

    /** Hands the url to the manager; it answers with onPrepared or onError. */
    public void startPrepare() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        manager.setListener(this);
        mHadPrepared = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // Only the url and speed reach the manager in this stub; the library's prepare also passes
        // the headers, the looping flag, the cache flag and the cache path, so setLooping and
        // setUp's cache arguments change nothing here.
        manager.prepare(mUrl, mSpeed);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (mStartAfterPrepared && !mPauseBeforePrepared) {
            startAfterPrepared();
        } else {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Starts playback (at the seek-on-start position); before prepare has finished it starts once prepared. */
    public void startAfterPrepared() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (!mHadPrepared || manager == null) {
            mStartAfterPrepared = true;
            if (mCurrentState != CURRENT_STATE_PREPAREING) {
                startPrepare();
            }
            return;
        }
        manager.start();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        manager.setSpeed(mSpeed);
        boolean firstStart = !mHadPlay;
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (firstStart) {
            mProgressHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                        showFirstFrameReadyToPlay();
                    }
                }
            });
        }
    }

    /** Called once the first frame of a started video is up; the stand-in has it right after playback starts. */
    public void showFirstFrameReadyToPlay() {
    }

    /** Called for each frame while playing; the stand-in calls it on each progress tick. */
    public void surfaceFrameUpdatedFrame() {
    }

    public void onVideoPause() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        if (manager != null && manager.isPlaying()) {
            manager.pause();
            mCurrentPosition = manager.getCurrentPosition();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Resumes from pause; with seek the position kept at the pause is applied again. */
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (mCurrentState != CURRENT_STATE_PAUSE || manager == null) {
            return;
        }
        if (!mHadPlay) {
            startAfterPrepared();
            return;
        }
        if (seek && mCurrentPosition > 0) {
            manager.seekTo(mCurrentPosition);
        }
        manager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void seekTo(long position) {
        mSeekToPosition = position;
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (mHadPrepared && manager != null) {
            manager.seekTo(position);
            mCurrentPosition = position;
        } else {
            mSeekOnStart = position;
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (mHadPrepared && manager != null) {
            manager.setSpeed(speed);
        }
    }

    public long getCurrentPositionWhenPlaying() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager == null || (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE)) {
            return 0;
        }
        return manager.getCurrentPosition();
    }

    public long getDuration() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        return manager == null ? 0 : manager.getDuration();
    }

    /** Nothing is decoded, so the video's size is unknown: 0. */
    public int getCurrentVideoWidth() {
        return 0;
    }

    /**
     * This stub always gives 0, as it does for the width, while the library asks its manager for
     * the decoded video's height.
     */
    public int getCurrentVideoHeight() {
        return 0;
    }

    /** Toggles between playing and paused, or starts from the beginning, as the start button does. */
    public void clickStartIcon() {
        if (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mVideoAllCallBack != null) {
                if (mCurrentState == CURRENT_STATE_ERROR) {
                    mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
                }
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            isClickPause = true;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            isClickPause = false;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
            onVideoResume(false);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /** Buffered percentage; shown as the progress bar's secondary progress. */
    public void onBufferingUpdate(int percent) {
        mBufferPoint = percent;
    }

    public void release() {
        mProgressHandler.removeCallbacks(mProgressTick);
        boolean wasPlaying = mCurrentState == CURRENT_STATE_PLAYING;
        if (mHadPlay) {
            releaseVideos();
        }
        if (wasPlaying && mVideoAllCallBack != null) {
            mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
        }
        mHadPrepared = false;
        mHadPlay = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void cancelProgressTimer() {
        mProgressHandler.removeCallbacks(mProgressTick);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mProgressHandler.removeCallbacks(mProgressTick);
        if (state == CURRENT_STATE_PLAYING) {
            mProgressHandler.postDelayed(mProgressTick, PROGRESS_INTERVAL);
        } else if (state == CURRENT_STATE_PAUSE) {
            dispatchProgress();
        }
        updateStartImage();
    }

    /** Called on every state change, so the start button can follow it. */
    public void updateStartImage() {
    }

    private void dispatchProgress() {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        long progress = duration > 0 ? position * 100 / duration : 0;
        setProgressAndTime(progress, mBufferPoint, position, duration, false);
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, mBufferPoint, position, duration);
        }
    }

    /** Shows a progress tick (progress and secProgress in percent, times in ms). */
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
    }

    @Override
    public void onBackFullscreen() {
    }

    /** Copies the playback another player holds (not its listeners), so that this one carries it on. */
    protected void cloneParams(GSYVideoView from) {
        mPlayTag = from.mPlayTag;
        mPlayPosition = from.mPlayPosition;
        mOriginUrl = from.mOriginUrl;
        mUrl = from.mUrl;
        mTitle = from.mTitle;
        mCache = from.mCache;
        mLooping = from.mLooping;
        mSpeed = from.mSpeed;
        mStartAfterPrepared = from.mStartAfterPrepared;
        mHadPrepared = from.mHadPrepared;
        mHadPlay = from.mHadPlay;
        mSeekOnStart = from.mSeekOnStart;
        mCurrentPosition = from.mCurrentPosition;
        isClickPause = from.isClickPause;
        aspectRatio = from.aspectRatio;
        setStateAndUi(from.mCurrentState);
    }

    protected Bitmap captureFrame() {
        return mTextureView == null ? null : mTextureView.initCover();
    }
}
