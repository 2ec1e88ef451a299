/*
 * Drives the short-video tab with its hot and liked feeds, and single videos opened through
 * ShortVideoActivity, under Robolectric, logged in as a guest from WalletRechargeTest.loginGuest
 * whose backend record is kept in user. The backend answers on its own thread, so most steps wait
 * with await, which polls a condition while letting the app settle, rather than idling the looper
 * for a fixed time. Helpers reach the tab through MainActivity's mViewHolders by reflection, and
 * reach each page's player through the feed adapter's holders. tearDown closes every activity
 * before stopping the backend.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.activity.ShortVideoActivity;
import com.albetix.phone.adapter.ShortVideoRoomScrollAdapter;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.custom.manager.CustomManager;
import com.albetix.phone.ui.comment.dialog.CommentDialog;
import com.albetix.phone.ui.post.PostVideoActivity;
import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.views.AbsMainViewHolder;
import com.albetix.phone.views.AnchorCenterViewHolder;
import com.albetix.phone.views.ShortVideoNmcPlayViewHolder;
import com.albetix.phone.views.ShortVideoViewPagerHolder;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.view.TouchProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The short-video tab and its hot feed, and one short video opened as a message opens it
 * (ShortVideoActivity), against the backend stand-in: swiping, watching, liking, following,
 * comments and the pay gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    /**
     * The guest's backend record. Tests read its id and change its coin balance in place.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        // tabs of earlier tests in this process stop hearing play and pause
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication()).destroy(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PLAY);
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication()).destroy(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PAUSE);
        user = WalletRechargeTest.loginGuest();
    }

    @After
    public void tearDown() {
        // Activities are closed before the backend stops, so none is left for the next test.
        LaunchApp.closeAll();
        LaunchApp.backend.stop();
    }

    /** Lets the app run until the condition holds (the backend answers on its own thread), 20 s at most. */
    private static void await(BooleanSupplier condition) {
        // Up to 200 rounds of settle(100), about 20 s of settling, where a RuntimeException from
        // the condition counts as not yet. On timeout it returns silently, so tests that need the
        // condition assert it again afterwards.
        for (int i = 0; i < 200; i++) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // a view or row that isn't there yet
            }
            LaunchApp.settle(100);
        }
    }

    /** Opens one video as a message or the like list does. */
    private static Activity open(String id) {
        // Waits until the video screen is current and has its video_view, then settles 500 ms and
        // returns the activity that settle gives back.
        ShortVideoActivity.start(LaunchApp.current, id);
        await(() -> LaunchApp.current instanceof ShortVideoActivity && LaunchApp.current.findViewById(R.id.video_view) != null);
        return LaunchApp.settle(500);
    }

    private static CommentDialog openComments(String id) {
        open(id);
        // Opens the video, taps the comment icon and waits until the CommentDialog's list has at
        // least one row.
        LaunchApp.step("tap:ivMsg");
        CommentDialog dialog = (CommentDialog) ((FragmentActivity) LaunchApp.current).getSupportFragmentManager().findFragmentByTag("CommentDialog");
        await(() -> ((RecyclerView) dialog.requireView().findViewById(R.id.rvComments)).getAdapter().getItemCount() > 0);
        return dialog;
    }

    private static String text(String id) {
        return ((TextView) LaunchApp.view(id)).getText().toString();
    }

    /**
     * The short-video tab opened from the bottom bar (its follow, hot and like pages from the
     * home config), playing the hot feed.
     */
    private static ShortVideoViewPagerHolder openTab() {
        // The holders are indexed by MainActivity.TABID_SHORTVIDEO. The wait lasts until the first
        // hot-feed video is playing.
        HomeFeedsTest.tab("Videos");
        List<AbsMainViewHolder> holders = ReflectionHelpers.getField(LaunchApp.current, "mViewHolders");
        ShortVideoViewPagerHolder tab = (ShortVideoViewPagerHolder) holders.get(MainActivity.TABID_SHORTVIDEO);
        await(() -> player(hotFeed(tab), 0).getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        return tab;
    }

    private static RecyclerView likedList(ShortVideoViewPagerHolder tab) {
        // Only pages the pager has already created are its children. The liked page is the one
        // with rvList but no refreshLayout, and null means it isn't there yet.
        for (int i = 0; i < tab.getViewPager().getChildCount(); i++) {
            View page = tab.getViewPager().getChildAt(i);
            if (page.findViewById(R.id.refreshLayout) == null && page.findViewById(R.id.rvList) != null) {
                return page.findViewById(R.id.rvList);
            }
        }
        return null;
    }

    private static RecyclerView hotFeed(ShortVideoViewPagerHolder tab) {
        // findViewById returns the first refreshLayout in the pager's tree, which is taken to be
        // the hot page's.
        return tab.getViewPager().findViewById(R.id.refreshLayout).findViewById(R.id.rvList);
    }

    private static ShortVideoRoomScrollAdapter.Vh page(RecyclerView feed, int position) {
        return (ShortVideoRoomScrollAdapter.Vh) feed.findViewHolderForAdapterPosition(position);
    }

    private static GSYVideoView player(RecyclerView feed, int position) {
        // Each feed page wraps a ShortVideoNmcPlayViewHolder, whose mVideoView is the player.
        return ((ShortVideoNmcPlayViewHolder) page(feed, position).mVideoPlayViewHolder).mVideoView;
    }

    /** A row of a list, scrolled to and laid out (the looper's clock moves for that). */
    private static View row(RecyclerView list, int position) {
        // Scrolling only asks for a layout, and the 100 ms of looper time lets it happen before
        // the holder is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the feed up by one page as a finger does, in two moves, and lets it settle. */
    private static void swipeUp(RecyclerView feed) {
        // A height of 1000 gives moves of 990 and then 10, ending exactly one page on whatever the
        // rounding.
        int h = feed.getHeight();
        feed.scrollBy(0, h * 99 / 100);
        feed.scrollBy(0, h - h * 99 / 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LaunchApp.settle(1000);
    }

    @Test
    public void theTabPlaysTheHotFeedPausesItOnAnotherTabAndOpensSearchAndPosting() {
        // The guest likes 4006 before the tab opens, so the like page has one row.
        JSONObject like = new JSONObject();
        like.put("uid", user.getString("id"));
        like.put("videoid", "4006");
        LaunchApp.backend.list("video_likes").add(like);
        ShortVideoViewPagerHolder tab = openTab();
        // Three pages (follow, hot, like), opened on index 1, the hot feed.
        assertEquals(3, tab.getViewPager().getAdapter().getCount());
        assertEquals(1, tab.getViewPager().getCurrentItem());
        RecyclerView feed = hotFeed(tab);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player(feed, 0).getCurrentState());

        View own = tab.getContentView();
        ((ViewGroup) own.findViewById(R.id.indicator)).getChildAt(2).performClick();
        LaunchApp.settle(1500);
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player(feed, 0).getCurrentState());
        // the like page is the one with a list but no pull-to-refresh: the video liked before
        await(() -> likedList(tab).getAdapter().getItemCount() > 0);
        assertEquals(1, likedList(tab).getAdapter().getItemCount());

        own.findViewById(R.id.ivSearch).performClick();
        await(() -> LaunchApp.current instanceof SearchActivity);
        assertTrue(LaunchApp.current instanceof SearchActivity);
        // The search icon starts search in mode "NEW".
        assertEquals("NEW", LaunchApp.current.getIntent().getStringExtra("mode"));

        // the post button on the floating coupon view, a tap where it is on the screen
        View edit = own.findViewById(R.id.ivEdit);
        // The on-screen location plus half the button's size gives its centre. DOWN and UP there
        // go to the coupon view, which must pass the tap to the button under it.
        int[] at = new int[2];
        edit.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            own.findViewById(R.id.coupon).dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + edit.getWidth() / 2f, at[1] + edit.getHeight() / 2f, 0));
        }
        await(() -> LaunchApp.current instanceof PostVideoActivity);
        assertTrue(LaunchApp.current instanceof PostVideoActivity);
        // Its view model would go on taking the shared upload events that later tests wait for.
        ((PostVideoActivity) LaunchApp.current).getViewModelStore().clear();
    }

    @Test
    public void swipingTheHotFeedReportsTheVideoLeftLoadsTheNextPageAndReachesALiveRoom() {
        // The first page of the hot feed holds 5 items.
        RecyclerView feed = hotFeed(openTab());
        ShortVideoRoomScrollAdapter adapter = (ShortVideoRoomScrollAdapter) feed.getAdapter();
        assertEquals(5, adapter.getItemCount());

        swipeUp(feed);
        // Leaving the first video reports a watch of 4001 to the backend.
        await(() -> !LaunchApp.backend.list("video_watch").isEmpty());
        assertEquals(1, adapter.getCurrentIndex());
        assertEquals("4001", LaunchApp.backend.list("video_watch").getJSONObject(0).getString("videoid"));
        // 4002 costs coins: its page stays locked
        assertEquals(View.VISIBLE, page(feed, 1).itemView.findViewById(R.id.loPayRemind).getVisibility());

        // Three more swipes reach index 4, the end of the first page, which loads the next one: 5
        // + 3 = 8 items.
        for (int i = 0; i < 3; i++) {
            swipeUp(feed);
        }
        await(() -> adapter.getItemCount() > 5);
        assertEquals(4, adapter.getCurrentIndex());
        assertEquals(8, adapter.getItemCount());

        // after the videos, the two rooms live now: a live page enters its room
        swipeUp(feed);
        swipeUp(feed);
        // Two more swipes reach position 6, a live room page, and its button enters the room.
        page(feed, 6).itemView.findViewById(R.id.llGoToLive).performClick();
        await(() -> LaunchApp.current instanceof LiveAudienceActivity);
        assertTrue(LaunchApp.current instanceof LiveAudienceActivity);
    }

    @Test
    public void aVideoPlaysWithItsAuthorAndTopicsAndCanBeLikedAndTheAuthorFollowedAndOpened() {
        // 4006 is user 20001's video, with the name shown behind "@" and the #Funny topic in the
        // description.
        open("4006");
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, ((GSYVideoView) LaunchApp.view("video_view")).getCurrentState());
        assertEquals("@Luna", text("tvVideoName"));
        assertEquals("Rainy day moves #Funny", text("tvVideoDesc"));
        assertEquals("8", text("tvFavorite"));

        // A like raises the count from 8 to 9, both on the screen and on the backend.
        LaunchApp.step("tap:ivFavorite");
        await(() -> "9".equals(LaunchApp.backend.find("videos", "id", "4006").getString("likes_count")));
        assertEquals("9", text("tvFavorite"));
        assertEquals("9", LaunchApp.backend.find("videos", "id", "4006").getString("likes_count"));

        // Following stores a record from the guest to 20001.
        LaunchApp.step("tap:ivFollow");
        await(() -> !LaunchApp.backend.list("follows").isEmpty());
        JSONObject follow = LaunchApp.backend.list("follows").getJSONObject(0);
        assertEquals(user.getString("id"), follow.getString("uid"));
        assertEquals("20001", follow.getString("touid"));

        LaunchApp.step("tap:ivAvatar");
        // The avatar opens the author's page with 20001 in the toUid extra.
        await(() -> LaunchApp.current instanceof AnchorCenterViewHolder);
        assertTrue(LaunchApp.current instanceof AnchorCenterViewHolder);
        assertEquals("20001", LaunchApp.current.getIntent().getStringExtra("toUid"));
    }

    @Test
    public void anAuthorFollowedBeforeIsUnfollowedFromTheirVideo() {
        // The follow exists before the video opens, so the same button removes it instead.
        JSONObject followed = new JSONObject();
        followed.put("uid", user.getString("id"));
        followed.put("touid", "20001");
        LaunchApp.backend.list("follows").add(followed);
        open("4006");
        LaunchApp.step("tap:ivFollow");
        await(() -> LaunchApp.backend.list("follows").isEmpty());
        assertTrue(LaunchApp.backend.list("follows").isEmpty());
    }

    @Test
    public void fullScreenIsForVipUsers() {
        // Without VIP, fullscreen opens BuyVIPDialog and no view takes the FULLSCREEN_ID.
        Activity video = open("4007");
        LaunchApp.step("tap:llfullscreen");
        await(() -> LaunchApp.current instanceof BuyVIPDialog);
        assertTrue(LaunchApp.current instanceof BuyVIPDialog);
        assertNull(video.findViewById(CustomManager.FULLSCREEN_ID));

        UserBean.Vip vip = new UserBean.Vip();
        vip.setType(1);
        AppConfig.getInstance().getUserBean().setVip(vip);
        // Clicked on the video activity directly, since LaunchApp.current is now the dialog. With
        // a VIP of type 1 the same tap adds a Full2PlayerView.
        video.findViewById(R.id.llfullscreen).performClick();
        LaunchApp.settle(500);
        assertTrue(video.findViewById(CustomManager.FULLSCREEN_ID) instanceof Full2PlayerView);
    }

    @Test
    public void commentsListPostAndReplyButAnEmptyOneIsNotSent() {
        CommentDialog dialog = openComments("4006");
        View root = dialog.requireView();
        RecyclerView list = root.findViewById(R.id.rvComments);
        // c1 with its reply c2 behind the expand row.
        assertEquals(2, list.getAdapter().getItemCount());

        // An empty send shows a toast and stores nothing: still 2 comments on the backend.
        root.findViewById(R.id.btnSend).performClick();
        LaunchApp.settle(500);
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
        assertEquals(2, LaunchApp.backend.list("comments").size());

        ((EditText) root.findViewById(R.id.etInput)).setText("Nice rain");
        root.findViewById(R.id.btnSend).performClick();
        // "Nice rain" adds a third comment, a third row and the title "3 comments".
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, LaunchApp.backend.list("comments").size());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("3 comments", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
    }

    private static void touch(View view, int action) {
        // A single event at (10, 10) in the view's coordinates, with down and event time both now.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void holdingTheVideoDoublesItsSpeedAndDraggingTheBarSeeks() {
        Activity video = open("4006");
        GSYVideoView player = video.findViewById(R.id.video_view);
        // The player is held for a second before the measuring starts.
        touch(player, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Playback time against the app's clock (other work in the run may move the clock on too).
        long at = player.getCurrentPositionWhenPlaying();
        long since = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // While held, playback runs at twice the clock, so 1000 ms of clock moves the position by
        // 2000 ms.
        assertEquals(at + 2 * (SystemClock.uptimeMillis() - since), player.getCurrentPositionWhenPlaying());
        touch(player, MotionEvent.ACTION_UP);
        at = player.getCurrentPositionWhenPlaying();
        since = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After release, playback runs at the clock's own rate again.
        assertEquals(at + SystemClock.uptimeMillis() - since, player.getCurrentPositionWhenPlaying());

        TouchProgressView bar = video.findViewById(R.id.progressBarVideo);
        // Progress set on the bar and then a down/up on it seeks the player to 5000 ms.
        bar.setProgress(5000);
        touch(bar, MotionEvent.ACTION_DOWN);
        touch(bar, MotionEvent.ACTION_UP);
        assertEquals(5000, player.getCurrentPositionWhenPlaying());
        // a drag that the system cancels ends too: the bar takes the playback position again
        touch(bar, MotionEvent.ACTION_DOWN);
        touch(bar, MotionEvent.ACTION_CANCEL);
        // After a cancelled drag, progress set from outside is kept, so the drag has ended.
        bar.setProgress(7000);
        assertEquals(7000, bar.getProgress());
    }

    @Test
    public void aCommentIsRepliedToAndLikedAndOnlyOnesOwnIsDeleted() {
        CommentDialog dialog = openComments("4006");
        RecyclerView list = dialog.requireView().findViewById(R.id.rvComments);
        // c1 isn't the guest's, so its delete button is GONE.
        View c1 = row(list, 0);
        assertEquals(View.GONE, c1.findViewById(R.id.delete).getVisibility());
        c1.findViewById(R.id.layerLike).performClick();
        // Liking stores the guest's id in c1's likes.
        await(() -> !LaunchApp.backend.find("comments", "id", "c1").getJSONArray("likes").isEmpty());
        assertEquals(user.getString("id"), LaunchApp.backend.find("comments", "id", "c1").getJSONArray("likes").getString(0));

        c1.findViewById(R.id.reply).performClick();
        ((EditText) dialog.requireView().findViewById(R.id.etInput)).setText("Thanks");
        dialog.requireView().findViewById(R.id.btnSend).performClick();
        // The reply opens c1's replies: c1, c2, the new reply and the row that closes them make 4.
        await(() -> list.getAdapter().getItemCount() == 4);
        JSONObject reply = LaunchApp.backend.find("comments", "content", "Thanks");
        assertEquals("c1", reply.getString("parent_id"));
        // c1, its replies c2 and the new one (opened), the row that closes them
        assertEquals(4, list.getAdapter().getItemCount());

        // Row 2 is the guest's new reply, whose delete asks for confirmation in a child fragment
        // tagged "delete".
        row(list, 2).findViewById(R.id.delete).performClick();
        LaunchApp.settle(500);
        Fragment confirm = dialog.getChildFragmentManager().findFragmentByTag("delete");
        ((DialogFragment) confirm).requireDialog().findViewById(R.id.delComment).performClick();
        // Polls the record found above, so it counts on the backend changing that object in place.
        // A deleted comment is kept and flagged "1", not removed.
        await(() -> "1".equals(reply.getString("deleted")));
        assertEquals("1", reply.getString("deleted"));
    }

    @Test
    public void moreCommentsLoadAtTheEndOfTheList() {
        // Six top-level comments c3 to c8 by 10000 on 4006 with the same create_time. With c1 that
        // makes seven top-level comments.
        for (int i = 3; i <= 8; i++) {
            JSONObject c = JSONObject.parseObject("{\"video_id\": \"4006\", \"uid\": \"10000\", \"parent_id\": \"\", \"top_parent_id\": \"\", \"create_time\": \"1765400200\", \"likes\": []}");
            c.put("id", "c" + i);
            c.put("content", "Comment " + i);
            LaunchApp.backend.list("comments").add(c);
        }
        RecyclerView list = openComments("4006").requireView().findViewById(R.id.rvComments);
        // the newest five of seven comments
        assertEquals(5, list.getAdapter().getItemCount());

        row(list, 0);
        // Scrolling far past the end asks for the next page: 5 rows + c3 + c1 + c1's expand row =
        // 8.
        list.scrollBy(0, 10 * list.getHeight());
        await(() -> list.getAdapter().getItemCount() > 5);
        // c3, c1 and the row that opens c1's reply
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aTopicTagOpensSearchForIt() {
        TextView desc = (TextView) open("4006").findViewById(R.id.tvVideoDesc);
        Spanned text = (Spanned) desc.getText();
        // The first clickable span in the description is the #Funny tag, and it opens search for
        // "Funny" without the "#".
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(desc);
        await(() -> LaunchApp.current instanceof SearchActivity);
        assertTrue(LaunchApp.current instanceof SearchActivity);
        assertEquals("Funny", LaunchApp.current.getIntent().getStringExtra("keyword"));
    }

    @Test
    public void aPaidVideoStaysLockedWithoutCoins() {
        // 4008 costs coins the guest doesn't have, so its page shows the pay overlay.
        open("4008");
        assertEquals(View.VISIBLE, LaunchApp.view("loPayRemind").getVisibility());

        LaunchApp.step("tap:loPayRemind");
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btnCoin).performClick();
        await(() -> "Not enough coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        // A failed buy records nothing and leaves the overlay up.
        assertTrue(LaunchApp.backend.list("video_buys").isEmpty());
        assertEquals(View.VISIBLE, LaunchApp.view("loPayRemind").getVisibility());
    }

    /** The list of the search screen's results tab shown now. */
    private static RecyclerView searchResults() {
        // Looks up the current result tab's list the same way SearchTest.results does.
        ViewPager pager = (ViewPager) LaunchApp.view("viewPager");
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.findViewById(R.id.recyclerView);
    }

    @Test
    public void aPaidVideoFoundBySearchPlaysOnceBought() {
        // the home page's search
        LaunchApp.step("tap:ivSearch");
        LaunchApp.step("type:et_search=Street food");
        Activity search = LaunchApp.step("tap:btn_search");
        await(() -> searchResults().getAdapter().getItemCount() == 1);
        searchResults().getLayoutManager().findViewByPosition(0).performClick();
        // The found video opens in the preview screen, locked behind the pay overlay.
        await(() -> LaunchApp.current instanceof MyCreateVideoPreViewActivity && LaunchApp.view("loPayRemind").getVisibility() == View.VISIBLE);

        // coins, as only a test may give
        user.put("coin", "100");
        LaunchApp.step("tap:loPayRemind");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCoin).performClick();
        GSYVideoView player = (GSYVideoView) LaunchApp.view("video_view");
        LiveTests.advanceUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING && LaunchApp.view("loPayRemind").getVisibility() == View.GONE);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(View.GONE, LaunchApp.view("loPayRemind").getVisibility());
        // 100 − 95: the purchase took 5 coins from the record set above.
        assertEquals("95", user.getString("coin"));
        // Both screens are finished and settled so neither lingers into the next test.
        LaunchApp.current.finish();
        search.finish();
        LaunchApp.settle(500);
    }
}
