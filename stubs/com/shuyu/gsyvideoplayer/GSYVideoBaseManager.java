// Replaces GSYVideoPlayer's GSYVideoBaseManager as a plain player stand-in: it decodes nothing, keeps url, playing state, position, speed and mute, and reports prepare and errors to its listener.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GSYMediaPlayerListener listener;
    private String playUrl;
    private boolean needMute;
    private boolean prepared;
    private boolean playing;
    private float speed = 1f;
    /** Position at the last start, pause or seek, and the uptime it was taken at. */
    private long position;
    private long positionTakenAt;

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /** Prepares the url: the listener hears onPrepared, or onError for an empty url. */
    @Override
    public void prepare(final String url, float speed) {
        releaseMediaPlayer();
        playUrl = url;
        this.speed = speed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(url, playUrl) || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    listener.onError(1, 0);
                } else {
                    prepared = true;
                    listener.onPrepared();
                }
            }
        });
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            positionTakenAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void seekTo(long position) {
        this.position = Math.max(0, position);
        positionTakenAt = SystemClock.uptimeMillis();
    }

    @Override
    public void setSpeed(float speed) {
        this.position = getCurrentPosition();
        positionTakenAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** Playback time runs on with the clock at the set speed while playing. */
    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return position + (long) ((SystemClock.uptimeMillis() - positionTakenAt) * speed);
    }

    /** Nothing is decoded, so the length is unknown: 0. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void releaseMediaPlayer() {
        playUrl = null;
        prepared = false;
        playing = false;
        position = 0;
    }
}
