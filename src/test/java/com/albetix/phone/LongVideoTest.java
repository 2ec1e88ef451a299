/*
 * Tests the movie area as a guest: the movies tab with its category dialog, sections and full list
 * with paging; a movie page's player with its preview lock, VIP gate, full screen and kept
 * position; and the game tiles. setUp logs in as a guest and empties
 * LongVideoActivity.MovieProcessMap, the static map of kept playback positions, so each test
 * starts with none. Some tests replace one backend service to script its replies. Time is driven
 * with idleFor on the main looper, which runs the player's and pagers' posted work, and then
 * LaunchApp.settle opens any screen that was started.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.activity.CenterLotteryDialog1;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.LongVideoListActivity;
import com.albetix.phone.activity.LongVideoSubCateListDialog;
import com.albetix.phone.bean.MovieBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.manager.CustomManager;
import com.albetix.phone.fragment.VideoMainFragment;
import com.albetix.phone.views.AbsMainViewHolder;
import com.albetix.phone.views.LongVideoViewPagerHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.MoviePlayerView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import backend.Backend;
import backend.Reply;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // The map is static, so it is emptied here rather than left from an earlier test.
        LongVideoActivity.MovieProcessMap.clear();
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    private static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // A fixed 720x4000 measure and layout binds enough rows for
        // findViewHolderForAdapterPosition. That call returns null for a row that was not bound,
        // which tapRow does not guard against.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** Taps the view with the id in the list's row at the adapter position. */
    private static void tapRow(RecyclerView list, int position, int id) {
        // A position outside the bound rows throws a NullPointerException here.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** The visible text view under view that shows text, or null. */
    private static TextView withText(View view, String text) {
        // isShown also needs every ancestor to be visible, so text on hidden pages is skipped. The
        // search is depth-first, and the first match is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the main screen's home page's Movies title and gives the movies page it shows. */
    private static LongVideoViewPagerHolder moviesTab() {
        // This throws a NullPointerException if no shown "Movies" text exists.
        withText(LaunchApp.current.getWindow().getDecorView(), "Movies").performClick();
        LaunchApp.settle(1500);
        // mHolders is static on VideoMainFragment and holds other page types too. The shown movies
        // page is the one with mShowed set.
        for (AbsMainViewHolder holder : VideoMainFragment.mHolders) {
            if (holder instanceof LongVideoViewPagerHolder && holder.mShowed) {
                return (LongVideoViewPagerHolder) holder;
            }
        }
        throw new AssertionError("no movies page shown");
    }

    /**
     * The test drives this page's lifecycle itself, as freeMoviePlaysAndKeepsItsProgress does with
     * pause().stop().destroy().
     */
    private ActivityController<LongVideoActivity> movie;

    /** Opens a movie's page as LongVideoActivity.start does, keeping its lifecycle at hand. */
    private MoviePlayerView openMovie(String id) {
        Intent intent = new Intent(LaunchApp.current, LongVideoActivity.class).putExtra("id", id);
        // The page is built outside LaunchApp's stack so that the test keeps the controller, and
        // current is set by hand.
        movie = Robolectric.buildActivity(LongVideoActivity.class, intent).setup();
        LaunchApp.current = movie.get();
        LaunchApp.settle(1500);
        return movie.get().findViewById(R.id.video_view);
    }

    private static void play(long ms) {
        // idleFor moves the looper's clock, so the player's timed work, such as progress and the
        // preview countdown, runs as if ms had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void moviesHomeListsCategoriesSectionsAndMore() {
        LongVideoViewPagerHolder holder = moviesTab();
        MyViewPager pager = holder.getViewPager();
        // One page per category, and two are seeded.
        assertEquals(2, pager.getAdapter().getCount());
        // a long press on the arrow opens the categories' grid; a pick turns the pager
        holder.getContentView().findViewById(R.id.ivMore).performLongClick();
        assertTrue(LaunchApp.settle(1000) instanceof LongVideoSubCateListDialog);
        RecyclerView cates = list(LaunchApp.current.findViewById(R.id.loContent));
        assertEquals(2, cates.getAdapter().getItemCount());
        cates.findViewHolderForAdapterPosition(1).itemView.performClick();
        LaunchApp.settle(500);
        // Picking row 1 closes the dialog back to MainActivity and turns the pager to page 1. The
        // next line turns it back to page 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(LaunchApp.current instanceof com.albetix.phone.activity.MainActivity);
        pager.setCurrentItem(0);

        RecyclerView movies = list(pager.getChildAt(0));
        BaseQuickAdapter<MovieBean, ?> adapter = (BaseQuickAdapter<MovieBean, ?>) movies.getAdapter();
        // Action: header, its first 4 movies (the first across the row); Comedy: header, 3 movies
        assertEquals(9, adapter.getData().size());
        assertEquals("Action", adapter.getItem(0).getTitle());
        // Type 2 is the first movie of a section and type 0 the others. The header sits at 0 and
        // the first movie at 1.
        assertEquals(2, adapter.getItem(1).getItemType());
        assertEquals(0, adapter.getItem(2).getItemType());
        // Index 5 is one header plus four movies after the start.
        assertEquals("Comedy", adapter.getItem(5).getTitle());

        // tvMore on a section header opens LongVideoListActivity for that section.
        tapRow(movies, 0, R.id.tvMore);
        assertTrue(LaunchApp.settle(1500) instanceof LongVideoListActivity);
        RecyclerView all = list(LaunchApp.current.findViewById(R.id.loContent));
        BaseQuickAdapter<MovieBean, ?> allAdapter = (BaseQuickAdapter<MovieBean, ?>) all.getAdapter();
        assertEquals("Action", ((TextView) LaunchApp.view("titleView")).getText().toString());
        LaunchApp.settle(1500);
        // Laying out again brings the list's end into view, so load-more asks for page 2. The
        // settle after it lets the reply arrive.
        list(LaunchApp.current.findViewById(R.id.loContent));
        LaunchApp.settle(1500);
        // 6 on page 1, the 7th on page 2 (load more at the list's end), no header
        assertEquals(7, allAdapter.getData().size());
        // This list has no header row, so item 0 is already a movie.
        assertEquals("Night Chase", allAdapter.getItem(0).getTitle());

        list(LaunchApp.current.findViewById(R.id.loContent));
        // Position 6 is the single movie from page 2. play(600) lets work posted by the tap run
        // before settle opens the page.
        tapRow(all, 6, R.id.loVideo);
        play(600);
        assertTrue(LaunchApp.settle(1500) instanceof LongVideoActivity);
        assertEquals("Deep Cover", ((TextView) LaunchApp.view("tvTitle")).getText().toString());
    }

    @Test
    public void aSectionWithoutMoviesKeepsItsHeaderAndAFailedLoadCanBeRetried() {
        // The original service is kept so that every category but 1 still gets its normal reply.
        Backend.Service byCate = LaunchApp.backend.serviceOf("Movie.getByCate");
        List<String> asked = new ArrayList<>();
        // An array, so the lambda sees the flag change made later in the test.
        boolean[] failing = {false};
        LaunchApp.backend.service("Movie.getByCate", r -> {
            if (!"1".equals(r.param("cate_id"))) {
                return byCate.call(r);
            }
            // Each page asked for in category 1 is recorded in order.
            asked.add(r.param("p"));
            // page 1: a section that comes with no movie list; later pages fail
            return failing[0] || !"1".equals(r.param("p")) ? Reply.of(1, "Busy")
                    : Reply.ok(JSON.parseObject("{\"sub_cate\":{\"id\":\"13\",\"name\":\"Drama\"}}"));
        });
        View page = moviesTab().getViewPager().getChildAt(0);
        RecyclerView movies = list(page);
        LaunchApp.settle(1000);
        BaseQuickAdapter<MovieBean, ?> adapter = (BaseQuickAdapter<MovieBean, ?>) movies.getAdapter();
        // The section's header stays as the only row, even though no movie list came with it.
        assertEquals(1, adapter.getData().size());
        assertEquals("Drama", adapter.getItem(0).getTitle());
        // the footer asked for page 2, which failed; a tap asks for page 2 again
        list(page);
        withText(movies, "Load failed, tap to retry").performClick();
        LaunchApp.settle(1000);
        // Page 1 comes from the first load, page 2 from the footer's automatic load-more, and page
        // 2 again from the retry tap.
        assertEquals(Arrays.asList("1", "2", "2"), asked);

        failing[0] = true;
        SmoothRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // A refresh asks for page 1 again. With failing set, that reply fails too, and the layout
        // must still leave the refreshing state.
        refresh.autoRefresh(true, false);
        LaunchApp.settle(1000);
        assertEquals("1", asked.get(asked.size() - 1));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moviesShowTheirCoversDecrypted() {
        MyViewPager pager = moviesTab().getViewPager();
        // The first movie's cover: fetched from the stand-in's media path, decrypted, decoded.
        ImageView cover = null;
        long end = System.currentTimeMillis() + 15000;
        // The cover arrives asynchronously, so this polls for up to 15 s of wall time. The
        // child-count check makes sure row 1 exists before its holder is read.
        while (!(cover != null && cover.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            LaunchApp.settle(100);
            RecyclerView movies = list(pager.getChildAt(0));
            cover = movies.getChildCount() > 1 ? movies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivCover) : null;
        }
        assertTrue(cover != null && cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF5C6BC0, SkitPlayTest.centre(cover));
    }

    @Test
    public void freeMoviePlaysAndKeepsItsProgress() {
        MoviePlayerView player = openMovie("101");
        assertEquals("Night Chase", ((TextView) LaunchApp.view("tvTitle")).getText().toString());
        play(1000);
        // After one second the free movie is playing, and its preview overlay stays hidden.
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
        // watch_progress is keyed by uid and then by movie id. "1|120|" is episode 1 at 120
        // seconds.
        assertTrue(LaunchApp.backend.state.getJSONObject("watch_progress").getJSONObject(uid).getString("101").startsWith("1|120|"));
        movie.pause().stop().destroy();
        // Destroying the page stored its position under "MovieProcess_" plus the id. Unboxing
        // throws if no entry was stored.
        int kept = LongVideoActivity.MovieProcessMap.get("MovieProcess_101");
        assertTrue(kept >= 120_000);

        MoviePlayerView again = openMovie("101");
        play(1000);
        // Reopening the same movie resumes from at least the kept position.
        assertTrue(again.getCurrentPosition() >= kept);
    }

    @Test
    public void moviePageShowsItsGamesAndRelatedMovies() {
        openMovie("101");
        // loGame holds a pager, and its first page lists the movie's games.
        ViewGroup games = (ViewGroup) ((MyViewPager) LaunchApp.view("loGame").findViewById(R.id.viewPager)).getChildAt(0);
        RecyclerView gameList = list(games);
        assertEquals("Dice", ((TextView) gameList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());

        // the other movies of its sub-category, the first across the row; a tap opens one
        RecyclerView related = list(LaunchApp.view("loRecommend"));
        // Six related movies. The tap on position 1 opens the second one, Iron Pass.
        assertEquals(6, related.getAdapter().getItemCount());
        tapRow(related, 1, R.id.loVideo);
        play(600);
        assertTrue(LaunchApp.settle(1500) instanceof LongVideoActivity);
        assertEquals("Iron Pass", ((TextView) LaunchApp.view("tvTitle")).getText().toString());
    }

    @Test
    public void aGameTileOfAMovieFromTheRecommendPageOpensTheGameOrItsPanel() {
        // Holder 0 is the recommend page. Its list is ready once all six sections have loaded.
        RecyclerView sections = VideoMainFragment.mHolders.get(0).getContentView().findViewById(R.id.rvList);
        HomeFeedsTest.waitFor(() -> sections.getAdapter().getItemCount() == 6);
        // The movies row's first movie.
        HomeFeedsTest.item(sections, 3, 0).performClick();
        HomeFeedsTest.waitFor(() -> LaunchApp.current instanceof LongVideoActivity && LaunchApp.view("loGame").findViewById(R.id.viewPager) != null);
        MyViewPager pager = LaunchApp.view("loGame").findViewById(R.id.viewPager);
        HomeFeedsTest.waitFor(() -> pager.getChildCount() > 0);
        ViewGroup games = (ViewGroup) pager.getChildAt(0);
        // Its first game, Dice of the lottery: its room opens as a panel under the player.
        Activity page = LaunchApp.current;
        list(games).findViewHolderForAdapterPosition(0).itemView.performClick();
        // CenterLotteryDialog1 is an activity, so it becomes current through LaunchApp's stack.
        HomeFeedsTest.waitFor(() -> LaunchApp.current instanceof CenterLotteryDialog1);
        // wait:500 moves the looper's clock by 500 ms and settles, letting the panel's window take
        // its size.
        LaunchApp.step("wait:500");
        assertTrue(LongVideoActivity.DIALOG_HEIGHT > 0);
        // The panel's window height equals LongVideoActivity.DIALOG_HEIGHT, and the movie page
        // under it is not finishing, so both stay open.
        assertEquals(LongVideoActivity.DIALOG_HEIGHT, LaunchApp.current.getWindow().getDecorView().getHeight());
        assertFalse(page.isFinishing());
        LaunchApp.view("ivClose").performClick();
        // ivClose finishes the panel, and settle restarts the movie page and makes it current
        // again.
        HomeFeedsTest.waitFor(() -> LaunchApp.current == page);
        // Its second game, Blackjack of KY Poker, opens in the web game screen.
        list(games).findViewHolderForAdapterPosition(1).itemView.performClick();
        HomeFeedsTest.waitFor(() -> LaunchApp.current instanceof GameWebActivity);
        // The game URL ends with the guest's uid, so the game opens for the logged-in user.
        assertEquals(AppConfig.getHost() + "/game?plat=ky&kindid=600&uid=" + AppConfig.getInstance().getUid(),
                shadowOf((WebView) LaunchApp.view("gameWebView")).getLastLoadedUrl());
        // Destroys every screen on LaunchApp's stack, top first.
        LaunchApp.closeAll();
    }

    @Test
    public void vipMoviePreviewEndsLockedAndOffersVip() {
        MoviePlayerView player = openMovie("103");
        // At 15 s the preview label still counts in the teens of seconds. After 17 s more, 32 s in
        // all, the preview has ended.
        play(15_000);
        assertTrue(player.tvPreviewing.getText().toString().startsWith("Preview: 00:1"));
        play(17_000);
        assertEquals(View.VISIBLE, player.loPreviewing.getVisibility());
        assertEquals("Become VIP to watch", player.tvPreviewingBuy.getText().toString());
        // The manager is looked up by the player's key. Once the preview ends, it reports that the
        // sound must be muted.
        assertTrue(CustomManager.getCustomManager(player.getKey()).isNeedMute());

        player.loPreviewing.performClick();
        // A tap on the lock overlay opens the VIP offer.
        assertTrue(LaunchApp.settle(1000) instanceof BuyVIPDialog);
    }

    @Test
    public void fullScreenIsForVipUsers() {
        MoviePlayerView player = openMovie("101");
        play(1000);
        player.ivFullScreen.performClick();
        // A guest without VIP gets BuyVIPDialog instead of full screen.
        assertTrue(LaunchApp.settle(1000) instanceof BuyVIPDialog);

        UserBean.Vip vip = new UserBean.Vip();
        vip.setType(1);
        // Setting a Vip of type 1 on the in-memory user bean is enough for the check, with no
        // backend call.
        AppConfig.getInstance().getUserBean().setVip(vip);
        player.ivFullScreen.performClick();
        play(100);
        // Full screen adds a view with FULLSCREEN_ID to the activity. The first back removes it
        // and leaves full screen without finishing the page.
        assertNotNull(movie.get().findViewById(CustomManager.FULLSCREEN_ID));
        assertTrue(MoviePlayerView.isFullScreen);
        movie.get().onBackPressed();
        assertNull(movie.get().findViewById(CustomManager.FULLSCREEN_ID));
        assertFalse(movie.get().isFinishing());
    }
}
