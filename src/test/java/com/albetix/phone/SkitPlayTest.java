/*
 * Robolectric tests that drive the app as a guest against a local backend and check how skits
 * play. Most tests open a skit's episode pager, either directly through SkitItemActivity.forward
 * or through the home search, then check playback, favouriting, picking an episode, the pay-gate
 * dialog and the paging requests. Others check the skit overlay and the skit tab's rows. setUp
 * must start the backend, clear the stored login, launch and tap guest login, in that order;
 * tearDown stops that backend. Assertions read the backend's state and user records directly, and
 * some tests write coins or tickets into the guest's record before paying. The search helpers keep
 * the search and skit activities in static fields so that leave() can finish both.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.activity.ClEpisodeDialog;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.SkitItemActivity;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.views.SkitMainViewHolder;
import com.albetix.phone.views.SkitPlayViewHolder;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Watching a skit's episodes (SkitItemActivity), its favourite, picking an episode, and the pay
 * gate of a paid episode, against the backend stand-in, as a guest; and the skit tab's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SkitPlayTest {

    @Before
    public void setUp() throws Exception {
        LaunchApp.startBackend();
        // Clearing the stored login before launch makes the app start logged out, so the
        // guest-login tap below has its button to find, and every uid read later belongs to that
        // guest.
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        LaunchApp.step("tap:tv_login_guest");
    }

    @After
    public void tearDown() {
        // Pairs the startBackend call of each setUp with one stop.
        LaunchApp.backend.stop();
    }

    /** Opens a skit's episodes ("s1-3": skit s1) at the given one, as a list's tap does. */
    private static RecyclerView openSkit(String episodeId) {
        // The skit id is everything before the first hyphen, so "s1-3" gives "s1". An id with no
        // hyphen makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String skitId = episodeId.substring(0, episodeId.indexOf('-'));
        // The card is parsed from JSON so that fields such as skit_id map by their JSON names, as
        // data from the server would.
        VideoBean card = JSON.parseObject("{\"id\":\"" + episodeId + "\",\"skit_id\":\"" + skitId + "\",\"title\":\"Love in Rain\",\"cover\":\"\"}", VideoBean.class);
        // Passes the card as the whole list, with 1 as the page argument. Compare the no-page case
        // later in this file, which passes 0.
        SkitItemActivity.forward(LaunchApp.current, card, "", new ArrayList<>(Collections.singletonList(card)), 1, "", false, null);
        // settle(2000) returns the activity in front after waiting, and that activity must now be
        // SkitItemActivity.
        assertTrue(LaunchApp.settle(2000) instanceof SkitItemActivity);
        // The outer recyclerView pages between skits. Its first child is the opened skit's page,
        // and searching inside that child (not the activity) finds the inner recyclerView with the
        // same id, which pages between episodes.
        return ((ViewGroup) ((RecyclerView) LaunchApp.view("recyclerView")).getChildAt(0)).findViewById(R.id.recyclerView);
    }

    /** The episode page's view at the position of the skit's episode pager. */
    private static View episode(RecyclerView episodes, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so .itemView would then throw NullPointerException. Callers settle or scroll first.
        return episodes.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void episodePlaysAndFavouriteIsKept() {
        RecyclerView episodes = openSkit("s1-1");
        View first = episode(episodes, 0);
        assertEquals("Love in Rain", ((TextView) first.findViewById(R.id.tvVideoName)).getText().toString());
        // Advancing the main looper by two seconds lets the player's queued start run before its
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Full2PlayerView player = first.findViewById(R.id.video_view);
        assertEquals(Full2PlayerView.CURRENT_STATE_PLAYING, player.getCurrentStatus());

        first.findViewById(R.id.ivFavorite).performClick();
        LaunchApp.settle(1000);
        String uid = AppConfig.getInstance().getUid();
        // Favourites are stored per user id as skit ids, so favouriting episode s1-1 records "s1".
        // Comparing the exact string also proves there is exactly one entry.
        assertEquals("[\"s1\"]", LaunchApp.backend.state.getJSONObject("skit_favourites").getJSONArray(uid).toJSONString());
    }

    @Test
    public void pickedEpisodeFromTheListPlays() {
        RecyclerView episodes = openSkit("s1-1");
        episode(episodes, 0).findViewById(R.id.tvShowEpisode).performClick();
        // Tapping the episode count opens ClEpisodeDialog as an activity, which settle returns.
        assertTrue(LaunchApp.settle(1500) instanceof ClEpisodeDialog);
        RecyclerView grid = (RecyclerView) ((ViewGroup) LaunchApp.view("viewPager")).getChildAt(0);
        // The dialog pager's first page is a grid holding skit s1's six episodes.
        assertEquals(6, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The settle, idle and settle sequence gives the dialog time to close, the episode pager
        // time to move to position 1 and that page's player time to start before the asserts.
        LaunchApp.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LaunchApp.settle(1000);
        View second = episode(episodes, 1);
        assertEquals("Episode 2", ((TextView) second.findViewById(R.id.tvVideoDesc)).getText().toString());
        assertEquals(Full2PlayerView.CURRENT_STATE_PLAYING, ((Full2PlayerView) second.findViewById(R.id.video_view)).getCurrentStatus());
    }

    @Test
    public void paidEpisodeStaysLockedUntilBought() {
        // Opening at s1-3 puts the third episode, at position 2, on screen; the test expects it to
        // be locked.
        RecyclerView episodes = openSkit("s1-3");
        View third = episode(episodes, 2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.loPayRemind).getVisibility());

        third.findViewById(R.id.loPayRemind).performClick();
        // The pay prompt is a plain Dialog, not an activity, so it is reached through
        // ShadowDialog.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btnCoin).performClick();
        LaunchApp.settle(1000);
        // The fresh guest has no coins, so paying by coin fails with this toast.
        assertEquals("Not enough balance", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the lock shown.
        assertEquals(View.VISIBLE, third.findViewById(R.id.loPayRemind).getVisibility());
        third.findViewById(R.id.loPayRemind).performClick();
        // Each tap on the lock opens a new dialog, and getLatestDialog returns that newest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTicket).performClick();
        LaunchApp.settle(1000);
        assertEquals("No viewing tickets", ShadowToast.getTextOfLatestToast());

        // a balance, as only a test may give
        LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid()).put("coin", "10");
        // With coin set to "10", paying now succeeds. The balance left is "5", so this episode
        // costs 5 coins: 10 - 5 = 5.
        third.findViewById(R.id.loPayRemind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCoin).performClick();
        LaunchApp.settle(1500);
        assertEquals(View.GONE, third.findViewById(R.id.loPayRemind).getVisibility());
        assertEquals("5", LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid()).getString("coin"));
    }

    @Test
    public void skitOverlayPlaysTheTappedSkitAndCloses() {
        VideoBean first = JSON.parseObject("{\"id\":\"s1-1\",\"skit_id\":\"s1\",\"title\":\"Love in Rain\"}", VideoBean.class);
        VideoBean tapped = JSON.parseObject("{\"id\":\"s2-1\",\"skit_id\":\"s2\",\"title\":\"The CEO's Secret\"}", VideoBean.class);
        // The -1, -1 arguments are MATCH_PARENT for width and height, so the overlay fills the
        // content view.
        FrameLayout parent = new FrameLayout(LaunchApp.current);
        ((ViewGroup) LaunchApp.current.findViewById(android.R.id.content)).addView(parent, -1, -1);
        // as the video tab does on a skit row's tap (SkitPlayViewCreateEvent)
        SkitPlayViewHolder.forward(LaunchApp.current, parent, tapped, "", Arrays.asList(first, tapped), 1, "", false, null);
        // Settling and then idling the looper lets the overlay build its pages and start the
        // tapped skit's player.
        LaunchApp.settle(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView skits = parent.findViewById(R.id.recyclerView);
        // Position 1 of the overlay's skit pager is the tapped card, matching its index in the
        // list [first, tapped].
        View page = skits.findViewHolderForAdapterPosition(1).itemView;
        View episode = episode(page.findViewById(R.id.recyclerView), 0);
        assertEquals("The CEO's Secret", ((TextView) episode.findViewById(R.id.tvVideoName)).getText().toString());
        assertEquals(Full2PlayerView.CURRENT_STATE_PLAYING, ((Full2PlayerView) episode.findViewById(R.id.video_view)).getCurrentStatus());

        parent.findViewById(R.id.btn_back).performClick();
        // The back button both clears MainActivity's static skitPlayViewHolder and hides the
        // parent.
        assertNull(MainActivity.skitPlayViewHolder);
        assertEquals(View.GONE, parent.getVisibility());
    }

    @Test
    public void vipSkitsPaidEpisodeOffersOnlyVip() {
        // Skit s5's third episode is locked, but its pay dialog hides the coin button, so VIP is
        // the offered route.
        View third = episode(openSkit("s5-3"), 2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.loPayRemind).getVisibility());
        third.findViewById(R.id.loPayRemind).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, pay.findViewById(R.id.btnCoin).getVisibility());
        pay.findViewById(R.id.btnVip).performClick();
        // The VIP button opens BuyVIPDialog as an activity.
        assertTrue(LaunchApp.settle(1000) instanceof BuyVIPDialog);
    }

    @Test
    public void skitTabShowsCategoriesAndTheFavouritesRow() {
        ViewGroup content = LaunchApp.current.findViewById(android.R.id.content);
        // The holder is built over the activity's content view and attached before loadData issues
        // its requests.
        SkitMainViewHolder holder = new SkitMainViewHolder(LaunchApp.current, content);
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        // The favourites row stays hidden while the guest has no favourites.
        assertEquals(View.GONE, holder.getContentView().findViewById(R.id.rvCollect).getVisibility());
        androidx.viewpager.widget.ViewPager pager = holder.getContentView().findViewById(R.id.viewPager);
        // Two category pages; the first one, romance, lists three skits.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView romance = pager.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(3, romance.getAdapter().getItemCount());

        // Favouriting s4 directly through HttpUtil and then posting SkitCollectEvent makes the
        // holder reload its favourites row.
        com.albetix.phone.http.HttpUtil.toggleFavoriteSkit("s4", 0, new com.albetix.phone.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.albetix.phone.bean.SkitCollectEvent());
            }
        });
        LaunchApp.settle(1500);
        RecyclerView collect = holder.getContentView().findViewById(R.id.rvCollect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        // That row now shows exactly the one skit just favourited.
        assertEquals(1, collect.getAdapter().getItemCount());
        assertFalse(holder.getContentView().findViewById(R.id.loTitleHistory).getVisibility() == View.VISIBLE);
    }

    /**
     * These fields are set by searchSkits and openFirst and read by leave(). A test that calls
     * leave() without those helpers would hit a NullPointerException.
     */
    private static android.app.Activity search;
    private static android.app.Activity skit;

    /** Searches with the home page's search; returns the results shown. */
    private static RecyclerView searchSkits(String key) {
        LaunchApp.step("tap:ivSearch");
        LaunchApp.step("type:et_search=" + key);
        // step returns the activity in front after the tap, here the search results screen.
        search = LaunchApp.step("tap:btn_search");
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) LaunchApp.view("viewPager");
        // Asks the adapter for the page at the pager's current position and reads that page's
        // results list.
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.findViewById(R.id.recyclerView);
    }

    /** Opens the first skit found; returns its episode pager. */
    private static RecyclerView openFirst(RecyclerView found) {
        // Taps the first result row, which opens that skit in SkitItemActivity.
        LiveTests.tapRow(found, 0);
        skit = LaunchApp.settle(1000);
        assertTrue(skit instanceof SkitItemActivity);
        // Idling and then settling lets the first episode's player load before the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LaunchApp.settle(1000);
        // Uses the same nesting as openSkit: the first skit page's inner episode pager.
        return ((ViewGroup) ((RecyclerView) LaunchApp.view("recyclerView")).getChildAt(0)).findViewById(R.id.recyclerView);
    }

    /** Leaves the skit and the search screens. */
    private static void leave() {
        skit.finish();
        search.finish();
        LaunchApp.settle(500);
    }

    /** The centre colour of an image view's bitmap, or 0. */
    static int centre(ImageView image) {
        // A drawable that is not a BitmapDrawable, including null, gives 0, so a poll on the
        // colour keeps waiting.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Integer division picks the centre: a 720×400 bitmap is read at (360, 200). The pixel
        // comes back as a packed ARGB int.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Native graphics mode makes Robolectric decode real pixel data, which the colour check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSkitFoundBySearchShowsItsCoverAndPlaysItsFirstEpisode() {
        RecyclerView found = searchSkits("CEO");
        assertEquals(1, found.getAdapter().getItemCount());
        View row = LiveTests.row(found, 0);
        assertEquals("The CEO's Secret", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // the series' cover, fetched from the stand-in's media path, decrypted, decoded
        ImageView cover = row.findViewById(R.id.cover);
        // Polls until the decoded cover is shown, then asserts so that a timeout still fails with
        // the actual value.
        LaunchApp.waitFor(() -> centre(cover) == 0xFF5C6BC0);
        assertEquals(0xFF5C6BC0, centre(cover));

        View first = episode(openFirst(found), 0);
        assertEquals("The CEO's Secret", ((TextView) first.findViewById(R.id.tvVideoName)).getText().toString());
        assertEquals("Episode 1", ((TextView) first.findViewById(R.id.tvVideoDesc)).getText().toString());
        assertEquals(Full2PlayerView.CURRENT_STATE_PLAYING, ((Full2PlayerView) first.findViewById(R.id.video_view)).getCurrentStatus());
        leave();
    }

    /** Finds skit s1 with the search, opens it and picks its fourth (locked) episode. */
    private static View fourthEpisodeOfAFoundSkit() {
        // Searching "Love in Rain" returns skit s1 first.
        RecyclerView episodes = openFirst(searchSkits("Love in Rain"));
        episode(episodes, 0).findViewById(R.id.tvShowEpisode).performClick();
        assertTrue(LaunchApp.settle(1500) instanceof ClEpisodeDialog);
        RecyclerView grid = (RecyclerView) ((ViewGroup) LaunchApp.view("viewPager")).getChildAt(0);
        // Position 3 in the episode grid is the fourth episode.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        LaunchApp.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LaunchApp.settle(1000);
        View fourth = episode(episodes, 3);
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.loPayRemind).getVisibility());
        return fourth;
    }

    /** Waits for the unlocked episode to play. */
    private static void assertUnlockedAndPlaying(View episode) {
        Full2PlayerView player = episode.findViewById(R.id.video_view);
        // Polls until the player reports playing, and the assert repeats the check so a timeout
        // fails with the state.
        LiveTests.advanceUntil(() -> player.getCurrentStatus() == Full2PlayerView.CURRENT_STATE_PLAYING);
        assertEquals(Full2PlayerView.CURRENT_STATE_PLAYING, player.getCurrentStatus());
        assertEquals(View.GONE, episode.findViewById(R.id.loPayRemind).getVisibility());
    }

    @Test
    public void anEpisodeUnlockedWithCoinsPlays() {
        View fourth = fourthEpisodeOfAFoundSkit();
        // coins, as only a test may give
        LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid()).put("coin", "100");
        fourth.findViewById(R.id.loPayRemind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCoin).performClick();
        assertUnlockedAndPlaying(fourth);
        // Paying spends 5 of the 100 coins: 100 - 5 = 95.
        assertEquals("95", LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid()).getString("coin"));
        leave();
    }

    @Test
    public void anEpisodeUnlockedWithATicketPlays() {
        // a viewing ticket, as only a test may give
        LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid()).put("skit_ticket", 1);
        // The ticket is written before the skit opens, so the count is already in place when the
        // pay dialog reads it.
        View fourth = fourthEpisodeOfAFoundSkit();
        fourth.findViewById(R.id.loPayRemind).performClick();
        TextView ticket = ShadowDialog.getLatestDialog().findViewById(R.id.btnTicket);
        assertEquals("Use a ticket (1)", ticket.getText().toString());
        ticket.performClick();
        assertUnlockedAndPlaying(fourth);
        // Using the ticket takes the count from 1 to 0.
        assertEquals(0, LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid()).getIntValue("skit_ticket"));
        leave();
    }

    @Test
    public void skitsOpenedWithoutAPageAskForPageOneThenOnePageAtATime() {
        List<String> pages = new ArrayList<>();
        // Keeps the original handler so the wrapper can record each request's p parameter and then
        // delegate to it unchanged.
        Backend.Service list = LaunchApp.backend.serviceOf("Skit.getListByType");
        LaunchApp.backend.service("Skit.getListByType", r -> {
            pages.add(r.param("p"));
            return list.call(r);
        });
        VideoBean card = JSON.parseObject("{\"id\":\"s1-1\",\"skit_id\":\"s1\",\"title\":\"Love in Rain\",\"cover\":\"\"}", VideoBean.class);
        // no page and no list behind it: the one skit is the list's end, so page 1 replaces the list
        SkitItemActivity.forward(LaunchApp.current, card, "", new ArrayList<>(Collections.singletonList(card)), 0, "", false, null);
        assertTrue(LaunchApp.settle(2000) instanceof SkitItemActivity);
        RecyclerView skits = (RecyclerView) LaunchApp.view("recyclerView");
        // Page 1's five skits replace the single card.
        assertEquals(5, skits.getAdapter().getItemCount());
        assertEquals("1", pages.get(0));
        // Records how many requests have been made so far, so the next check counts only the ones
        // the scroll causes.
        int asked = pages.size();
        // Scrolling to the last position, 4, reaches the list's end. That asks for exactly one
        // more page, numbered asked + 1.
        skits.scrollToPosition(4);
        LaunchApp.settle(1000);
        assertTrue(LaunchApp.current instanceof SkitItemActivity);
        // one more page for one reach of the end
        assertEquals(asked + 1, pages.size());
        assertEquals(String.valueOf(asked + 1), pages.get(asked));
    }
}
