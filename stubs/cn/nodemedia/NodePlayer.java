// Stands in for NodeMediaClient's NodePlayer, a live-stream player: it keeps the url, volume and play/pause state and an empty surface in the view it is attached to, plays nothing and reports no events; the licence key it is given is never accepted.
package cn.nodemedia;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;

public class NodePlayer {
    public interface OnNodePlayerEventListener {
        void onEventCallback(NodePlayer player, int event, String msg);
    }

    private final Context mContext;
    private TextureView mTextureView;
    private OnNodePlayerEventListener mListener;
    private String mUrl;
    private String mCryptoKey;
    private float mVolume = 1f;
    private boolean mHWAccelEnable = true;
    private int mBufferTime;
    private int mScaleMode;
    private boolean mStarted;
    private boolean mPaused;
    private long mPosition;

    public NodePlayer(Context context, String licenseKey) {
        mContext = context;
    }

    /** Puts the player's (empty) surface into the container. */
    public void attachView(ViewGroup container) {
        detachView();
        mTextureView = new TextureView(mContext);
        container.addView(mTextureView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detachView() {
        if (mTextureView != null && mTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        mTextureView = null;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public void setOnNodePlayerEventListener(OnNodePlayerEventListener listener) {
        mListener = listener;
    }

    public void setHWAccelEnable(boolean enable) {
        mHWAccelEnable = enable;
    }

    public void setBufferTime(int bufferTime) {
        mBufferTime = bufferTime;
    }

    public void setScaleMode(int scaleMode) {
        mScaleMode = scaleMode;
    }

    public void setCryptoKey(String cryptoKey) {
        mCryptoKey = cryptoKey;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void start(String url) {
        mUrl = url;
        mStarted = true;
        mPaused = false;
        mPosition = 0;
    }

    public void pause(boolean pause) {
        mPaused = mStarted && pause;
    }

    public boolean isPause() {
        return mPaused;
    }

    public void stop() {
        mStarted = false;
        mPaused = false;
        mPosition = 0;
    }

    public void seek(long msec) {
        mPosition = Math.max(0, msec);
    }

    /** Live streams have no length; nothing is played, so there is no position or buffer beyond a seek. */
    public boolean isVod() {
        return false;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public long getBufferPosition() {
        return mPosition;
    }

    public void resizeVideoSurface() {
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }
}
