/*
 * Runs a movie page around one LongVideoNmcPlayViewHolder. main wires the player and its pay
 * callbacks, then loadData fetches the detail, restores the saved position, starts playback and
 * rebuilds the games and related sections. Each VIP-dialog dismiss calls loadData again, so the
 * page is rebuilt from a fresh reply. keepProcess saves the position on pause and destroy. The
 * public static fields are held by the class across instances.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.GameBean;
import com.albetix.phone.bean.LongVideoPageDetailBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.views.LongVideoGameViewPaperHolder;
import com.albetix.phone.views.LongVideoNmcPlayViewHolder;
import com.albetix.phone.views.LongVideoViewRecommedHolder;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

/**
 * A movie's page: the player (LongVideoNmcPlayViewHolder) on top, the games shown with the movie
 * and the related movies below. Unpaid movies play their preview, then the pay view locks the
 * player and BuyVIPDialog is offered; after a purchase the page loads the movie again. The
 * position reached is kept per movie (MovieProcessMap, "MovieProcess_" + id) and playback
 * resumes there.
 */
public class LongVideoActivity extends AbsActivity {
    /**
     * Height of the panels (lottery dialogs) shown under the player.
     */
    public static int DIALOG_HEIGHT;
    public static boolean canClose = true;
    /**
     * The game opened from a movie page; while it is open the player stays small.
     */
    public static GameBean gameBean;
    /**
     * A game's page kept to come back to from the game screen.
     */
    public static WebView webView;
    /**
     * Positions held in memory for the life of the process; loadData reads this map first and
     * falls back to SpUtil.
     */
    public static HashMap<String, Integer> MovieProcessMap = new HashMap<>();

    /**
     * The movie id from the "id" extra; every loadData requests it.
     */
    private String mId;
    private LongVideoNmcPlayViewHolder mPlayHolder;
    /**
     * Null until the first good reply; keepProcess saves nothing while it is null.
     */
    private VideoBean mVideoBean;

    public static void start(Context context, String id, Pair<View, String> sharedElement) {
        Intent intent = new Intent(context, LongVideoActivity.class);
        intent.putExtra("id", id);
        // Scene transitions need an Activity; with any other context, or no shared element, the
        // page opens without one.
        if (context instanceof Activity && sharedElement != null) {
            context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedElement).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_longvideo;
    }

    @Override
    public void main() {
        mId = getIntent().getStringExtra("id");
        ViewGroup loPlayer = findViewById(R.id.loPlayer);
        // Posted so it runs after layout, when heights are known: a 2000 px window with the player
        // ending at 600 px gives 1400.
        loPlayer.post(() -> DIALOG_HEIGHT = getWindow().getDecorView().getHeight() - loPlayer.getBottom());
        mPlayHolder = new LongVideoNmcPlayViewHolder(mContext, loPlayer);
        mPlayHolder.addToParent();
        mPlayHolder.setmCallbackShowPayDialog(new LongVideoNmcPlayViewHolder.onShowPayDialogCallback() {
            @Override
            public void onShowPayDialog() {
                // When the VIP dialog closes, the page calls loadData, so the detail and the
                // player are fetched and set up again.
                BuyVIPDialog.setOnDismissVIPCallback(() -> loadData());
                BuyVIPDialog.isFullScreen = false;
                BuyVIPDialog.show(LongVideoActivity.this);
            }

            @Override
            public void onUpdatePayViewStatus(boolean isUpdate) {
            }
        });
        // The player's own dismiss path reloads the page in the same way.
        mPlayHolder.setOnDismissVIPCallback(() -> loadData());
        findViewById(R.id.ivOption).setOnClickListener(v -> startActivity(new Intent(mContext, LongVideoOptionDialog.class)));
        loadData();
    }

    private void loadData() {
        HttpUtil.getMovieDetail(mId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed request or an empty info shows the server message and leaves the page
                // as it was.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                LongVideoPageDetailBean detail = JSON.parseObject(info[0], LongVideoPageDetailBean.class);
                // The same first element is read twice: whole as the detail, and its "movie"
                // object as the VideoBean.
                mVideoBean = JSON.parseObject(info[0]).getObject("movie", VideoBean.class);
                ((TextView) findViewById(R.id.tvTitle)).setText(mVideoBean.getTitle());
                // Release comes first so that a reload restarts the player with the new cover and
                // position.
                mPlayHolder.release();
                mPlayHolder.setCover(mVideoBean.getThumb());
                // Memory is read first, then SpUtil with 0 as the default; only a position above 0
                // seeks, so 0 plays from the start.
                Integer position = MovieProcessMap.get("MovieProcess_" + mVideoBean.getId());
                if (position == null) {
                    position = SpUtil.getInstance().getIntValue("MovieProcess_" + mVideoBean.getId(), 0);
                }
                if (position > 0) {
                    mPlayHolder.setSeekOnStart(position);
                }
                mPlayHolder.prePlayVideo(mVideoBean, 0, 0, false);
                showParts(detail);
            }
        });
    }

    private void showParts(LongVideoPageDetailBean detail) {
        ViewGroup loGame = findViewById(R.id.loGame);
        // Each section is emptied first so reloads don't stack old holders; a null or empty list
        // leaves that section blank.
        loGame.removeAllViews();
        if (detail.getGame_list() != null && !detail.getGame_list().isEmpty()) {
            new LongVideoGameViewPaperHolder(mContext, loGame, detail.getGame_list()).addToParent();
        }
        ViewGroup loRecommend = findViewById(R.id.loRecommend);
        loRecommend.removeAllViews();
        if (detail.getRelate_movies() != null && !detail.getRelate_movies().isEmpty()) {
            LongVideoViewRecommedHolder recommend = new LongVideoViewRecommedHolder(mContext, loRecommend, detail.getRelate_movies());
            recommend.addToParent();
            // The related-movies holder loads its own data after it is added.
            recommend.loadData();
        }
    }

    /**
     * Keeps the position reached, for this page's next start and the full-screen player.
     */
    private void keepProcess() {
        // Only a player that has started is saved, so leaving before playback begins keeps the
        // earlier saved position.
        if (mVideoBean != null && mPlayHolder.isStartPlaying()) {
            int position = mPlayHolder.getProcess();
            MovieProcessMap.put("MovieProcess_" + mVideoBean.getId(), position);
            // The position is written both to memory and to SpUtil, so it outlives the process.
            SpUtil.getInstance().setIntValue("MovieProcess_" + mVideoBean.getId(), position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen if the player is in it; the page closes only otherwise.
        if (mPlayHolder != null && mPlayHolder.getGSYVideoPlayer().backFromFull(mContext)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before the player pauses.
        keepProcess();
        mPlayHolder.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayHolder.onResume();
    }

    @Override
    public void onDestroy() {
        // The position is saved before the player is destroyed, while it can still report it.
        keepProcess();
        mPlayHolder.onDestroy();
        super.onDestroy();
    }
}
