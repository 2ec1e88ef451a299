/*
 * Plays one short video full screen, chosen by the id in the launch intent. main() seeds a
 * VideoBean with that id and asks HttpUtil.playVideo for the playable record. On success the
 * parsed bean replaces the seed, and a ShortVideoNmcPlayViewHolder is built once into
 * play_container and started. A broadcast receiver, onStop and onRestart pause or resume that
 * holder's video view. onDestroy unregisters the receiver, releases the holder and clears the
 * keep-screen-on flag.
 */
package com.albetix.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.views.ShortVideoNmcPlayViewHolder;
import com.albetix.phone.views.ShortVideoViewPagerHolder;

public class ShortVideoActivity extends AbsActivity {
    private ShortVideoNmcPlayViewHolder mPlayViewHolder;
    private VideoBean mVideoBean;
    /**
     * Read from the intent in main() and handed to the play holder when it is created; both are
     * null when the one-id start() was used.
     */
    private String message_id;
    private String command_id;
    /**
     * Kept so onDestroy clears the keep-screen-on flag on the same window that main() set it on.
     */
    Window window;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void start(Context context, String id,String message_id,String command_id) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("message_id", message_id);
        intent.putExtra("command_id", command_id);
        context.startActivity(intent);
    }

    @Override
    public void backClick(View view) {
        super.backClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shortvideo;
    }

    @Override
    public void main() {
        super.main();
        //保持屏幕常亮
        ru.oleg543.utils.Window.addFlags(window = getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String id = getIntent().getStringExtra("id");
        // Only the id is filled in here; the rest of mVideoBean comes from the server response in
        // onMovieUrlChange.
        mVideoBean = new VideoBean();
        mVideoBean.setId(id);

        // Registered under this action name, and removed by the same name in onDestroy.
        BroadcastManager.getInstance(mContext).addAction(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PAUSE, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PAUSE.equals(action)) {
                    // The main screen sends it when this screen, opened over it, stops it: a
                    // screen in front plays on.
                    if (mPlayViewHolder != null && !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        if (mPlayViewHolder.mVideoView != null && mPlayViewHolder.mVideoView.mhadPlay()) {
                            mPlayViewHolder.mVideoView.onVideoPause();
                        }
                    }
                }
            }
        });
        // Read before the request is sent, so they are already set when onSuccess creates the
        // holder.
        message_id=getIntent().getStringExtra("message_id");
        command_id=getIntent().getStringExtra("command_id");
        onMovieUrlChange(false);
    }


    private void onMovieUrlChange(final boolean refresh) {
        HttpUtil.playVideo(mVideoBean.getId(), true, refresh, new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                View container = findViewById(R.id.play_container);
                // A retry is scheduled only when a holder already exists and the container is
                // found, so a failure on the first load, before any holder is built, is not
                // retried; each retry waits 200 ms, keeps the same refresh value and repeats while
                // errors continue.
                if (mPlayViewHolder != null && container != null) {
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onMovieUrlChange(refresh);
                        }
                    }, 200);
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // With code 0, a non-empty message is both shown as a toast and announced with
                    // the useTicketVideo broadcast.
                    if (!TextUtils.isEmpty(msg)) {
                        BroadcastManager.getInstance(mContext).sendBroadcast("useTicketVideo");
                        ToastUtils.show(msg);
                    }
                    // Only info[0] is parsed, and the result replaces the seeded bean that held
                    // just the id.
                    mVideoBean = JSON.parseObject(info[0], VideoBean.class);
                    // The holder is created and attached once; a later successful load reuses it
                    // and only feeds it the new bean.
                    if (mPlayViewHolder == null) {
                        FrameLayout container = findViewById(R.id.play_container);
                        mPlayViewHolder = new ShortVideoNmcPlayViewHolder(null, mContext, container, mVideoBean, 2);
                        mPlayViewHolder.setMessage_id(message_id);
                        mPlayViewHolder.setCommand_id(command_id);
                        mPlayViewHolder.addToParent();
                    }
                    mPlayViewHolder.prePlayVideo(mVideoBean, 0, 1.0f, false);
                    mPlayViewHolder.play();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance(mContext).destroy(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PAUSE);
        if (mPlayViewHolder != null) {
            // The holder is released before it is removed from its container, then the field is
            // nulled.
            mPlayViewHolder.release();
            mPlayViewHolder.removeFromParent();
            mPlayViewHolder = null;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses only when mhadPlay() returns true; onRestart resumes under the same condition.
        if (mPlayViewHolder != null && mPlayViewHolder.mVideoView != null && mPlayViewHolder.mVideoView.mhadPlay()) {
            mPlayViewHolder.mVideoView.onVideoPause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mPlayViewHolder != null && mPlayViewHolder.mVideoView != null && mPlayViewHolder.mVideoView.mhadPlay()) {
            mPlayViewHolder.mVideoView.onVideoResume();
        }
    }


    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Adds FLAG_FULLSCREEN after the base status bar setup.
        ru.oleg543.utils.Window.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
