/*
 * Robolectric tests mount home-page holders (VideoMainFragment, the recommend pager, the following
 * feed and the live lobby) into the current activity's content view. The holders load from
 * LaunchApp.backend, then the tests click rows and check backend lists, posted EventBus events or
 * started intents. setUp logs in a guest through WalletRechargeTest.loginGuest and keeps the
 * returned user JSON, whose id is compared with backend rows and URLs. tearDown stops the backend.
 * The static helpers advance the shadow clock with the choreographer paused, scroll nested
 * recyclers to reach a row, tap bottom-bar tabs and poll for a condition. tab and some tests read
 * MainActivity members, so LaunchApp.current must be the main screen for them.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.custom.TabButtonGroupV2;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.dialog.CouponDialog;
import com.albetix.phone.fragment.VideoMainFragment;
import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.MainLiveEvent;
import com.albetix.phone.bean.MainTabEvent;
import com.albetix.phone.bean.MainVideoEvent;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.views.AnchorCenterViewHolder;
import com.albetix.phone.views.ExtensionViewPageHolder;
import com.albetix.phone.views.FollowViewHolder;
import com.albetix.phone.views.LiveEndViewHolder;
import com.albetix.phone.views.LongVideoViewPagerHolder;
import com.albetix.phone.views.MainHomeLiveViewHolder;
import com.albetix.phone.views.SkitMainViewHolder;
import com.albetix.phone.views.VideoMainRecommendViewHolder;
import com.albetix.phone.views.VideoMainRecommendViewPaperHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home page's feeds against the backend stand-in, each hosted on the main screen as its tab
 * hosts it: the recommend page, the following feed and the live lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {
    /**
     * This is the logged-in guest returned by loginGuest; its "id" is checked against follow rows
     * and the game URL.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        user = WalletRechargeTest.loginGuest();
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    private static ViewGroup content() {
        // The holders are attached over the current activity's content area, so they lay out on
        // its screen.
        return LaunchApp.current.findViewById(android.R.id.content);
    }

    private static Intent started() {
        // Idling first lets a click's posted work start its activity before the queue is read; the
        // result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Collects what the home rows ask the main screen to do.
     */
    public static class MainEvents {
        /**
         * Events are stored in the order they were posted, and tests read them by that index.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onTab(MainTabEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onVideo(MainVideoEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onLive(MainLiveEvent event) {
            events.add(event);
        }
    }

    /**
     * Moves the clock on by ms and runs what is due then, frames included. The live rows' red
     * packets shake for ever, so frames may not move the clock themselves.
     */
    static void idle(long ms) {
        ShadowChoreographer.setPaused(true);
        // advanceBy followed by idle runs every main-looper task due up to the new time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View item(RecyclerView sections, int section, int index) {
        // Scrolling the outer list and idling binds the holder of that section;
        // findViewHolderForAdapterPosition returns null for a position not laid out, which would
        // throw on the next line.
        sections.scrollToPosition(section);
        idle(100);
        // Each section holds its own horizontal list rvRow, which needs its own idle to lay out
        // its items.
        RecyclerView row = sections.findViewHolderForAdapterPosition(section).itemView.findViewById(R.id.rvRow);
        idle(100);
        // The returned view is the index-th item of that section's inner list.
        return row.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void theHomePageShowsItsTopTabsTheTicketFloatAndSearchesFromTheTabShown() {
        VideoMainFragment home = new VideoMainFragment(LaunchApp.current, content());
        home.addToParent();
        home.loadData();
        // loadData fetches the home config from the backend; settle lets its answer build the top
        // tabs.
        LaunchApp.settle(1500);
        // The home config's top tabs: recommend, movies, skits and a web page.
        assertEquals(4, VideoMainFragment.mHolders.size());
        assertTrue(VideoMainFragment.mHolders.get(0) instanceof VideoMainRecommendViewPaperHolder);
        assertTrue(VideoMainFragment.mHolders.get(1) instanceof LongVideoViewPagerHolder);
        assertTrue(VideoMainFragment.mHolders.get(2) instanceof SkitMainViewHolder);
        assertTrue(VideoMainFragment.mHolders.get(3) instanceof ExtensionViewPageHolder);

        // The user's tickets (none yet) float over the page and open the tickets dialog.
        View coupon = home.findViewById(R.id.coupon);
        // A coupon float shows even when the user has no tickets.
        assertEquals(View.VISIBLE, coupon.getVisibility());
        coupon.performClick();
        LaunchApp.settle(500);
        assertTrue(((FragmentActivity) LaunchApp.current).getSupportFragmentManager().findFragmentByTag("coupon") instanceof CouponDialog);

        // Earlier started activities are cleared, so the search intent is the next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.ivSearch).performClick();
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search carries the nav url of the tab shown, which is the recommend tab at index 0.
        assertEquals("nav://recommend", search.getStringExtra("nav"));

        // A web page has no ticket float.
        VideoMainFragment.mViewPager.setCurrentItem(3);
        LaunchApp.settle(500);
        assertEquals(View.GONE, coupon.getVisibility());
        home.removeFromParent();
    }

    @Test
    public void theRecommendPageLoadsItsSectionsWhoseRowsOpenWhatTheyName() {
        VideoMainRecommendViewPaperHolder holder = new VideoMainRecommendViewPaperHolder(LaunchApp.current, content(),
                new TopNavItem("Recommend", "nav://recommend", new ArrayList<>()));
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        RecyclerView sections = holder.getCurrentDisplay().findViewById(R.id.rvList);
        // Banners, short videos, live rooms, movies, lotteries and games; kept for the next start.
        assertEquals(6, sections.getAdapter().getItemCount());
        assertTrue(SpUtil.getInstance().getStringValue(VideoMainRecommendViewHolder.CACHE_KEY_RECOMMEND).contains("Hot short videos"));

        MainEvents main = new MainEvents();
        EventBus.getDefault().register(main);
        // Section 1 is the short-video row. Its first item posts a MainVideoEvent carrying that
        // video and all six videos of the row, and then a MainTabEvent; the order fixes indices 0
        // and 1.
        item(sections, 1, 0).performClick();
        MainVideoEvent video = (MainVideoEvent) main.events.get(0);
        assertEquals("4001", video.getBean().getId());
        assertEquals(6, video.getList().size());
        MainTabEvent tab = (MainTabEvent) main.events.get(1);
        // The tab event switches the main screen to the short-video tab.
        assertEquals(MainActivity.TABID_SHORTVIDEO, tab.getPosition());

        item(sections, 2, 0).performClick();
        MainLiveEvent live = (MainLiveEvent) main.events.get(2);
        // The live row posts its key liveHome and the uid of the room's host.
        assertEquals("liveHome", live.getKey());
        assertEquals("20001", live.getUid());
        // The collector is unregistered before the movie click, so events from later clicks are
        // not recorded.
        EventBus.getDefault().unregister(main);

        item(sections, 3, 0).performClick();
        idle(600);
        // The main screen may open the asked room meanwhile: the movie page is looked for.
        Intent movie = started();
        // Started intents are read one by one until the movie page is found; if none is found,
        // movie is null and the next line throws.
        while (movie != null && !LongVideoActivity.class.getName().equals(movie.getComponent().getClassName())) {
            movie = started();
        }
        assertEquals("101", movie.getStringExtra("id"));
    }

    @Test
    public void theFollowingFeedSuggestsAuthorsThatCanBeFollowedLikedAndOpened() {
        FollowViewHolder holder = new FollowViewHolder(LaunchApp.current, content());
        holder.addToParent();
        holder.loadData();
        // settle lets the feed's request answer and the list lay out.
        LaunchApp.settle(1500);
        // The guest follows nobody: both authors are suggested, Demo first with three videos.
        assertEquals(2, holder.rvList.getAdapter().getItemCount());
        View row = holder.rvList.getLayoutManager().findViewByPosition(0);
        assertEquals("Demo", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        Button follow = row.findViewById(R.id.btn_follow);
        // The button text marks a suggested author who is not followed yet.
        assertEquals("Follow suggested", follow.getText().toString());

        follow.performClick();
        LaunchApp.settle(1000);
        assertEquals("Following", follow.getText().toString());
        // The follow is stored with the guest as uid and the author 10000 as touid.
        JSONObject followed = LaunchApp.backend.list("follows").getJSONObject(0);
        assertEquals(user.getString("id"), followed.getString("uid"));
        assertEquals("10000", followed.getString("touid"));

        row.findViewById(R.id.card1).findViewById(R.id.video_like).performClick();
        LaunchApp.settle(1000);
        // The like is read at index 1 because the list already has an entry before it.
        JSONObject like = LaunchApp.backend.list("video_likes").getJSONObject(1);
        assertEquals("4003", like.getString("videoid"));

        row.findViewById(R.id.user_avatar).performClick();
        Intent profile = started();
        assertEquals(AnchorCenterViewHolder.class.getName(), profile.getComponent().getClassName());
        assertEquals("10000", profile.getStringExtra("toUid"));

        row.findViewById(R.id.card2).performClick();
        Intent preview = started();
        assertEquals(MyCreateVideoPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The second card opens the preview at position 1 (zero-based), with the author's videos
        // passed as text.
        assertEquals(1, preview.getIntExtra("position", -1));
        assertTrue(preview.getStringExtra("videos").contains("4002"));
    }

    @Test
    public void theLiveLobbyShowsTheRoomsOfTheChosenRegionAndOpensOne() {
        MainHomeLiveViewHolder holder = new MainHomeLiveViewHolder(LaunchApp.current, content());
        holder.addToParent();
        // Dispatch is switched on for this test and switched off again at its end.
        holder.setNeedDispatch(true);
        holder.loadData();
        LaunchApp.settle(1500);
        RecyclerView list = holder.findViewById(R.id.mainRecyclerView);
        // No region asked: the app's country, US, where Luna is live.
        assertEquals("US", CountryFilterActivity.getSelectedLiveRegion().getCountryCode());
        assertEquals(1, list.getAdapter().getItemCount());

        CountryDataBean china = new CountryDataBean("CN");
        CountryFilterActivity.setSelectedLiveRegion(china);
        // The FirstEvent makes the lobby reload for the region set just before.
        EventBus.getDefault().post(new CountryFilterActivity.FirstEvent(""));
        LaunchApp.settle(1000);
        // CN also has exactly one room, now Max Dance.
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Max Dance", ((TextView) card.findViewById(R.id.name)).getText().toString());

        card.performClick();
        // Tapping a room card starts the audience screen.
        Intent room = started();
        assertEquals(LiveAudienceActivity.class.getName(), room.getComponent().getClassName());
        holder.setNeedDispatch(false);
    }

    /**
     * Taps the main screen's bottom-bar tab with that title.
     */
    static void tab(String title) {
        TabButtonGroupV2 group = ((MainActivity) LaunchApp.current).mTabButtonGroup;
        // All children are checked, and each one with a matching title is clicked.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (title.equals(((TabButtonV2) group.getChildAt(i)).getTitle())) {
                group.getChildAt(i).performClick();
            }
        }
        // settle gives the tab's page time to show.
        LaunchApp.settle(500);
    }

    /** Lets the app run, its clock too, until the condition holds, 20 s at most. */
    static void waitFor(BooleanSupplier condition) {
        // Each of at most 100 rounds advances the clock 100 ms and settles for 100; the loop stops
        // as soon as the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
            LaunchApp.settle(100);
        }
        // If the condition never held, this assertion fails the test.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aGameLiveOfAnotherKindOpensItsRoom() {
        tab("Live");
        // The step taps the games tab inside the Live tab.
        LaunchApp.step("tap:tab_games");
        RecyclerView list = (RecyclerView) LaunchApp.view("gameRecyclerView");
        // The title, the twelve games of the kinds that have a room, the region row and Luna's room.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Baccarat, kind 28
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        waitFor(() -> LaunchApp.current instanceof CenterLotteryActivity2);
        // The room is opened with type "28", the kind of the game tapped.
        assertEquals("28", LaunchApp.current.getIntent().getStringExtra("type"));
        // The room is finished so the next test starts from the main screen.
        LaunchApp.current.finish();
    }

    @Test
    public void theRecommendPagesGamesRowOpensItsGame() {
        // This uses the main screen's own recommend holder instead of building one.
        RecyclerView sections = VideoMainFragment.mHolders.get(0).getContentView().findViewById(R.id.rvList);
        waitFor(() -> sections.getAdapter().getItemCount() == 6);
        // The games row's first game: Hold'em of KY Poker.
        item(sections, 5, 0).performClick();
        waitFor(() -> LaunchApp.current instanceof GameWebActivity);
        // The game page loads the host's game path with the platform, the kind id and the guest's
        // uid.
        assertEquals(AppConfig.getHost() + "/game?plat=ky&kindid=620&uid=" + user.getString("id"),
                shadowOf((WebView) LaunchApp.view("gameWebView")).getLastLoadedUrl());
        LaunchApp.current.finish();
    }

    @Test
    public void aRecommendAnswerWithoutSectionsKeepsTheSectionsShown() {
        VideoMainRecommendViewPaperHolder holder = new VideoMainRecommendViewPaperHolder(LaunchApp.current, content(),
                new TopNavItem("Recommend", "nav://recommend", new ArrayList<>()));
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        // The backend's recommend data becomes an empty array, so the refresh answer has no
        // sections.
        LaunchApp.backend.state.put("home_recommend", new com.alibaba.fastjson.JSONArray());

        holder.onRefresh();
        idle(200);
        LaunchApp.settle(1000);
        RecyclerView sections = holder.getCurrentDisplay().findViewById(R.id.rvList);
        // The six sections from the first load and the cached text are still in place.
        assertEquals(6, sections.getAdapter().getItemCount());
        assertTrue(SpUtil.getInstance().getStringValue(VideoMainRecommendViewHolder.CACHE_KEY_RECOMMEND).contains("Hot short videos"));
    }

    @Test
    public void aFollowedAuthorComesFirstAsFollowedWhenTheFeedIsPulledAgain() {
        FollowViewHolder holder = new FollowViewHolder(LaunchApp.current, content());
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        JSONObject follow = new JSONObject();
        follow.put("uid", user.getString("id"));
        follow.put("touid", "20001");
        // The follow is written straight into the backend list, so only the next pull can show it.
        LaunchApp.backend.list("follows").add(follow);

        holder.onRefresh();
        LaunchApp.settle(1000);
        // Page 1 replaces the list: still two users, Luna now first and followed.
        assertEquals(2, holder.rvList.getAdapter().getItemCount());
        View row = holder.rvList.getLayoutManager().findViewByPosition(0);
        assertEquals("Luna", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Following", ((Button) row.findViewById(R.id.btn_follow)).getText().toString());
    }

    @Test
    public void aRoomWhoseLiveEndedLeavesTheLobby() {
        MainHomeLiveViewHolder holder = new MainHomeLiveViewHolder(LaunchApp.current, content());
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        RecyclerView list = holder.findViewById(R.id.mainRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        // The broadcast carries uid 20001, the host of the one room in the lobby.
        BroadcastManager.getInstance(LaunchApp.current).sendBroadcast(LiveEndViewHolder.LiveEndNotification, "20001");
        LaunchApp.settle(500);
        // The ended room is removed, which empties the list.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aTabOfAnUnknownKindGetsNoTitleNorPage() {
        // Type recommend_recommend builds a page; radio is a type no page is built for.
        TopNavTab forYou = new TopNavTab("For you", "recommend_recommend", "", "");
        TopNavTab radio = new TopNavTab("Radio", "radio", "", "");
        TopNavTab popular = new TopNavTab("Popular", "recommend_recommend", "", "");
        VideoMainRecommendViewPaperHolder holder = new VideoMainRecommendViewPaperHolder(LaunchApp.current, content(),
                new TopNavItem("Recommend", "nav://recommend", Arrays.asList(forYou, radio, popular)));
        ViewGroup titles = holder.findViewById(R.id.myLabelFlowLayout);
        ViewPager pages = holder.findViewById(R.id.viewPager);
        // Of three tabs, only the two known ones get a page and a title.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, titles.getChildCount());
        // Popular moves to title index 1 because radio is skipped.
        assertEquals("Popular", ((TextView) titles.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        // its only tab: no page, and a refresh has nothing to refresh
        VideoMainRecommendViewPaperHolder alone = new VideoMainRecommendViewPaperHolder(LaunchApp.current, content(),
                new TopNavItem("Recommend", "nav://recommend", Arrays.asList(radio)));
        // With radio as the only tab there is no page, so a refresh finds no current display.
        alone.onRefresh();
        assertEquals(null, alone.getCurrentDisplay());
    }
}
