package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.LongVideoListActivity;
import com.albetix.phone.activity.LongVideoSubCateListDialog;
import com.albetix.phone.bean.MovieBean;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.manager.CustomManager;
import com.albetix.phone.views.LongVideoViewPagerHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.MoviePlayerView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The movies home, a movie's page with its player, preview lock, VIP gate, full screen and kept
 * progress, against the backend stand-in, as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class LongVideoTest {

    @Before
    public void setUp() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        LaunchApp.step("tap:tv_login_guest");
        LongVideoActivity.MovieProcessMap.clear();
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    private static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** Taps the view with the id in the list's row at the adapter position. */
    private static void tapRow(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private ActivityController<LongVideoActivity> movie;

    /** Opens a movie's page as LongVideoActivity.start does, keeping its lifecycle at hand. */
    private MoviePlayerView openMovie(String id) {
        Intent intent = new Intent(LaunchApp.current, LongVideoActivity.class).putExtra("id", id);
        movie = Robolectric.buildActivity(LongVideoActivity.class, intent).setup();
        LaunchApp.current = movie.get();
        LaunchApp.settle(1500);
        return movie.get().findViewById(R.id.video_view);
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void moviesHomeListsCategoriesSectionsAndMore() {
        Activity main = LaunchApp.current;
        ViewGroup content = main.findViewById(android.R.id.content);
        LongVideoViewPagerHolder holder = new LongVideoViewPagerHolder(main, content, new TopNavItem("Long video", "longvideo", java.util.Collections.emptyList()));
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        MyViewPager pager = holder.getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        // a long press on the arrow opens the categories' grid; a pick turns the pager
        holder.getContentView().findViewById(R.id.ivMore).performLongClick();
        assertTrue(LaunchApp.settle(1000) instanceof LongVideoSubCateListDialog);
        RecyclerView cates = list(LaunchApp.current.findViewById(R.id.loContent));
        assertEquals(2, cates.getAdapter().getItemCount());
        cates.findViewHolderForAdapterPosition(1).itemView.performClick();
        LaunchApp.settle(500);
        assertEquals(1, pager.getCurrentItem());
        assertSame(main, LaunchApp.current);
        pager.setCurrentItem(0);

        RecyclerView movies = list(pager.getChildAt(0));
        BaseQuickAdapter<MovieBean, ?> adapter = (BaseQuickAdapter<MovieBean, ?>) movies.getAdapter();
        // Action: header, its first 4 movies (the first across the row); Comedy: header, 3 movies
        assertEquals(9, adapter.getData().size());
        assertEquals("Action", adapter.getItem(0).getTitle());
        assertEquals(2, adapter.getItem(1).getItemType());
        assertEquals(0, adapter.getItem(2).getItemType());
        assertEquals("Comedy", adapter.getItem(5).getTitle());

        tapRow(movies, 0, R.id.tvMore);
        assertTrue(LaunchApp.settle(1500) instanceof LongVideoListActivity);
        RecyclerView all = list(LaunchApp.current.findViewById(R.id.loContent));
        BaseQuickAdapter<MovieBean, ?> allAdapter = (BaseQuickAdapter<MovieBean, ?>) all.getAdapter();
        assertEquals("Action", ((TextView) LaunchApp.view("titleView")).getText().toString());
        LaunchApp.settle(1500);
        list(LaunchApp.current.findViewById(R.id.loContent));
        LaunchApp.settle(1500);
        // 6 on page 1, the 7th on page 2 (load more at the list's end), no header
        assertEquals(7, allAdapter.getData().size());
        assertEquals("Night Chase", allAdapter.getItem(0).getTitle());

        list(LaunchApp.current.findViewById(R.id.loContent));
        tapRow(all, 6, R.id.loVideo);
        play(600);
        assertTrue(LaunchApp.settle(1500) instanceof LongVideoActivity);
        assertEquals("Deep Cover", ((TextView) LaunchApp.view("tvTitle")).getText().toString());
    }

    @Test
    public void freeMoviePlaysAndKeepsItsProgress() {
        MoviePlayerView player = openMovie("101");
        assertEquals("Night Chase", ((TextView) LaunchApp.view("tvTitle")).getText().toString());
        play(1000);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(View.GONE, player.loPreviewing.getVisibility());

        // a seek on the progress bar reports "episode|seconds|total" to the backend
        player.progressBarVideo.setProgress(120_000);
        long t = android.os.SystemClock.uptimeMillis();
        player.progressBarVideo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        player.progressBarVideo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        play(700);
        LaunchApp.settle(500);
        String uid = AppConfig.getInstance().getUid();
        assertTrue(LaunchApp.backend.state.getJSONObject("watch_progress").getJSONObject(uid).getString("101").startsWith("1|120|"));
        movie.pause().stop().destroy();
        int kept = LongVideoActivity.MovieProcessMap.get("MovieProcess_101");
        assertTrue(kept >= 120_000);

        MoviePlayerView again = openMovie("101");
        play(1000);
        assertTrue(again.getCurrentPosition() >= kept);
    }

    @Test
    public void moviePageShowsItsGamesAndRelatedMovies() {
        openMovie("101");
        ViewGroup games = (ViewGroup) ((MyViewPager) LaunchApp.view("loGame").findViewById(R.id.viewPager)).getChildAt(0);
        RecyclerView gameList = list(games);
        assertEquals("Dice", ((TextView) gameList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());

        // the other movies of its sub-category, the first across the row; a tap opens one
        RecyclerView related = list(LaunchApp.view("loRecommend"));
        assertEquals(6, related.getAdapter().getItemCount());
        tapRow(related, 1, R.id.loVideo);
        play(600);
        assertTrue(LaunchApp.settle(1500) instanceof LongVideoActivity);
        assertEquals("Iron Pass", ((TextView) LaunchApp.view("tvTitle")).getText().toString());
    }

    @Test
    public void vipMoviePreviewEndsLockedAndOffersVip() {
        MoviePlayerView player = openMovie("103");
        play(15_000);
        assertTrue(player.tvPreviewing.getText().toString().startsWith("Preview: 00:1"));
        play(17_000);
        assertEquals(View.VISIBLE, player.loPreviewing.getVisibility());
        assertEquals("Become VIP to watch", player.tvPreviewingBuy.getText().toString());
        assertTrue(CustomManager.getCustomManager(player.getKey()).isNeedMute());

        player.loPreviewing.performClick();
        assertTrue(LaunchApp.settle(1000) instanceof BuyVIPDialog);
    }

    @Test
    public void fullScreenIsForVipUsers() {
        MoviePlayerView player = openMovie("101");
        play(1000);
        player.ivFullScreen.performClick();
        assertTrue(LaunchApp.settle(1000) instanceof BuyVIPDialog);

        UserBean.Vip vip = new UserBean.Vip();
        vip.setType(1);
        AppConfig.getInstance().getUserBean().setVip(vip);
        player.ivFullScreen.performClick();
        play(100);
        assertNotNull(movie.get().findViewById(CustomManager.FULLSCREEN_ID));
        assertTrue(MoviePlayerView.isFullScreen);
        movie.get().onBackPressed();
        assertNull(movie.get().findViewById(CustomManager.FULLSCREEN_ID));
        assertFalse(movie.get().isFinishing());
    }
}
