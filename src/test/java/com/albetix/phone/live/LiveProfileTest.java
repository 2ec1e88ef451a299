/*
 * Opens user profile pages through AnchorCenterViewHolder.forward and checks what they show and
 * what they send to the backend. The checks cover name, id, fans, impressions, works, follow
 * state, contributor and guardian lists, the live badge and the video lists. Each test logs in as
 * a guest. Teardown stops the backend and unregisters from the default EventBus. Only the live
 * badge test registers, so that onJoin catches the JoinTheLiveEvent the badge posts. Helpers open
 * a profile, read a TextView by id name, find the search results list, and open then leave the
 * first video of a profile list.
 */
package com.albetix.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import com.albetix.phone.LiveTests;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LiveContributeActivity;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.bean.JoinTheLiveEvent;
import com.albetix.phone.presenter.CheckLivePresenter;
import com.albetix.phone.views.AnchorCenterViewHolder;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A user's profile page against the backend stand-in: the user, the tabs, following, the lists
 * it opens, impressions and the live badge.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProfileTest {
    /**
     * Set by onJoin when the live badge posts its event; stays null in every test that does not
     * register.
     */
    private JoinTheLiveEvent mJoin;

    @Before
    public void setUp() throws Exception {
        LiveTests.loginGuest();
    }

    @After
    public void tearDown() {
        LiveTests.backend().stop();
        // Unregistering here pairs with the register call in the live badge test.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onJoin(JoinTheLiveEvent event) {
        mJoin = event;
    }

    private void open(String uid) {
        // forward starts the profile from the current activity; openStarted then opens it, so the
        // view lookups that follow read that profile.
        AnchorCenterViewHolder.forward(LiveTests.current(), uid);
        LiveTests.openStarted();
    }

    private String text(String id) {
        // Looks a view up by its id name on the current screen; a view that is not a TextView
        // fails the cast.
        return ((TextView) LiveTests.view(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheUserItsWorksAndFollowing() {
        // User 20001 has no fans yet and two impressions, the first being Great dancer.
        open("20001");
        assertEquals("Luna", text("tvName"));
        assertEquals("ID:20001", text("tvId"));
        assertEquals("0", text("tvFan"));
        ViewGroup impressions = (ViewGroup) LiveTests.view("impress_group");
        assertEquals(2, impressions.getChildCount());
        assertEquals("Great dancer", ((TextView) impressions.getChildAt(0)).getText().toString());
        ViewGroup pager = (ViewGroup) LiveTests.view("viewPager");
        // The works tab is found as the pager page whose recyclerView uses a GridLayoutManager. If
        // several pages match, the last one's count wins, and if none does the count stays 0 and
        // the check fails.
        int works = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(com.albetix.phone.R.id.recyclerView);
            if (list != null && list.getLayoutManager() instanceof GridLayoutManager) {
                works = list.getAdapter().getItemCount();
            }
        }
        assertEquals(3, works);

        // Follow toggles: the first tap stores a follows row with touid 20001 and shows Unfollow,
        // and the second shows Follow again.
        LiveTests.step("tap:btnFollow");
        assertEquals("Unfollow", text("btnFollow"));
        assertEquals("20001", LiveTests.backend().list("follows").getJSONObject(0).getString("touid"));
        LiveTests.step("tap:btnFollow");
        assertEquals("Follow", text("btnFollow"));

        // Tapping the id copies the bare uid, without the ID: prefix shown on screen.
        LiveTests.step("tap:tvId");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aProfileBackFromAnotherFollowsItsOwnUser() {
        open("20001");
        android.app.Activity luna = LiveTests.current();
        // Opening 20002 on top of Luna's page makes Max Dance's page the current one.
        open("20002");
        assertEquals("Max Dance", text("tvName"));
        LiveTests.current().finish();
        // LaunchApp.current is pointed back at Luna's page by hand so the next steps act on her
        // page. The follow must then go to 20001, not to the user opened last.
        com.albetix.phone.LaunchApp.current = luna;
        LiveTests.settle(500);
        LiveTests.step("tap:btnFollow");
        assertEquals("20001", LiveTests.backend().list("follows").getJSONObject(0).getString("touid"));
    }

    @Test
    public void theContributorsAndGuardListsOpenFromTheProfile() {
        open("20001");
        // step returns the activity the tap opened, here the contributors list, whose one row is
        // Max Dance.
        assertTrue(LiveTests.step("tap:tvContribution") instanceof LiveContributeActivity);
        RecyclerView list = (RecyclerView) LiveTests.view("recyclerView");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Max Dance", ((TextView) LiveTests.row(list, 0).findViewById(com.albetix.phone.R.id.tv_name)).getText().toString());

        // The profile is opened again because the contributors screen is still the current one.
        open("20001");
        LiveTests.step("tap:tvGuardian");
        // The guardian list is empty, which shows as a visible tv_empty.
        assertEquals(View.VISIBLE, LiveTests.view("tv_empty").getVisibility());
    }

    @Test
    public void anImpressionGivenShowsOnTheProfile() {
        open("20002");
        // Max Dance's profile starts with one impression, and tapping it opens the impression
        // chooser.
        assertEquals(1, ((ViewGroup) LiveTests.view("impress_group")).getChildCount());
        ((ViewGroup) LiveTests.view("impress_group")).getChildAt(0).performClick();
        LiveTests.settle(1000);
        // The choices are searched inside container's first child because the profile's own list
        // uses the same impress_group id.
        ViewGroup choices = (ViewGroup) ((ViewGroup) LiveTests.view("container")).getChildAt(0).findViewById(com.albetix.phone.R.id.impress_group);
        assertEquals(4, choices.getChildCount());
        choices.getChildAt(0).performClick();
        LiveTests.step("tap:btn_save");
        // After saving, the chosen impression Funny is listed first on the profile.
        assertEquals("Impressions saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Funny", ((TextView) ((ViewGroup) LiveTests.view("impress_group")).getChildAt(0)).getText().toString());
    }

    @Test
    public void theLiveBadgeAsksToOpenTheRoomAndAnUnknownUserSaysSo() {
        // Registering here lets onJoin receive the badge's event; tearDown unregisters.
        EventBus.getDefault().register(this);
        open("20001");
        assertEquals(View.VISIBLE, LiveTests.view("ivLivingbg").getVisibility());
        LiveTests.step("tap:ivLivingbg");
        assertNotNull(mJoin);
        // The event carries the anchor's room, whose stream is the uid followed by _live.
        assertEquals("20001_live", mJoin.getLiveBean().getStream());
        // The main screen hands the event's room to its CheckLivePresenter.
        new CheckLivePresenter(LiveTests.current()).watchLive(mJoin.getLiveBean(), "", -1, null);
        assertEquals(LiveAudienceActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Opening an unknown uid such as 404 ends with a No such user toast.
        open("404");
        assertEquals("No such user", ShadowToast.getTextOfLatestToast());
    }

    /** The list of the search screen's results tab shown now. */
    private static RecyclerView searchResults() {
        ViewPager pager = (ViewPager) LiveTests.view("viewPager");
        // Asks the pager's adapter for the page of the current item and takes its recyclerView;
        // the cast assumes the adapter's pages are views.
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.findViewById(com.albetix.phone.R.id.recyclerView);
    }

    /** Taps the first row of the profile's list of that id, then leaves the video it opens. */
    private Intent openFirstVideoOf(int listId) {
        // Kept so LaunchApp.current can be pointed back at the profile once the preview closes.
        android.app.Activity profile = LiveTests.current();
        ViewGroup pager = (ViewGroup) LiveTests.view("viewPager");
        RecyclerView list = null;
        // Stops at the first pager page that holds listId; if none does, list stays null and is
        // handed to tapRow as is.
        for (int i = 0; list == null && i < pager.getChildCount(); i++) {
            list = pager.getChildAt(i).findViewById(listId);
        }
        LiveTests.tapRow(list, 0);
        assertTrue(LiveTests.current() instanceof MyCreateVideoPreViewActivity);
        // The preview's intent is read before the screen finishes, so its extras can be checked by
        // the caller.
        Intent preview = LiveTests.current().getIntent();
        GSYVideoView player = (GSYVideoView) LiveTests.view("video_view");
        // Waits until the player reports playing; the assert after it fails if the wait ended
        // without that state.
        LiveTests.advanceUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        LiveTests.current().finish();
        com.albetix.phone.LaunchApp.current = profile;
        LiveTests.settle(500);
        return preview;
    }

    @Test
    public void aProfilesWorksAndLikesOpenTheirVideos() {
        // a video Luna liked
        JSONObject like = new JSONObject();
        // A likes row added straight to the backend's video_likes list, so Luna's Likes tab holds
        // video 4001.
        like.put("uid", "20001");
        like.put("videoid", "4001");
        LiveTests.backend().list("video_likes").add(like);
        // the home page's search finds Luna among the anchors
        LiveTests.step("tap:ivSearch");
        LiveTests.step("type:et_search=Luna");
        // The search screen is kept so it can be finished at the end of the test.
        android.app.Activity search = LiveTests.step("tap:btn_search");
        // The Anchors results tab is chosen before the first row is tapped, which opens Luna's
        // profile.
        LiveTests.tapText("Anchors");
        LiveTests.tapRow(searchResults(), 0);
        assertEquals("Luna", text("tvName"));

        Intent works = openFirstVideoOf(com.albetix.phone.R.id.recyclerView);
        // The works list opens the preview as type creator for user 20001.
        assertEquals("creator", works.getStringExtra("type"));
        assertEquals("20001", works.getStringExtra("user_id"));
        // Taps the Likes tab in indicator before the helper looks for rvList.
        LiveTests.tapText(LiveTests.view("indicator"), "Likes");
        Intent likes = openFirstVideoOf(com.albetix.phone.R.id.rvList);
        // The likes list opens the preview as likelist, with the videos passed as a JSON array
        // whose first id is 4001.
        assertEquals("likelist", likes.getStringExtra("type"));
        assertEquals("4001", com.alibaba.fastjson.JSON.parseArray(likes.getStringExtra("videos")).getJSONObject(0).getString("id"));
        // Finishes the profile and the search screen so no activity from this test stays open.
        LiveTests.current().finish();
        search.finish();
    }
}
