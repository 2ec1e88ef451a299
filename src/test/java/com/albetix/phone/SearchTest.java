/*
 * Drives the search screen under Robolectric as user 10000, reusing MessagesTest's login, run,
 * open and text helpers and the same backend. A search starts through SearchActivity.forward, from
 * a plain intent, or from the home page's search icon. Keywords are then typed and sent as
 * LaunchApp.step strings. Assertions read the backend's state (search counts, follows), the search
 * history kept in SpUtil, and the result list of whichever tab the ViewPager shows, which
 * results() looks up.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.ui.search.SearchModeType;
import com.albetix.phone.utils.SpUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The search screen against the backend stand-in, as the demo user.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        MessagesTest.login("10000");
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    /**
     * The list of the results tab shown now.
     */
    private RecyclerView results() {
        // Asks the pager adapter for the page at the current item and takes its recyclerView. The
        // page is cast to View, so the adapter must make View pages.
        ViewPager pager = (ViewPager) LaunchApp.view("viewPager");
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.findViewById(R.id.recyclerView);
    }

    @Test
    public void searchShowsHotWordsGuessesAndHistoryAndResultsOpenTheirScreens() {
        // as the short-video tab's search button starts it
        SearchActivity.forward(LaunchApp.current, SearchModeType.NEW, "", "", 0, "", 0);
        assertTrue(MessagesTest.run(600) instanceof SearchActivity);
        RecyclerView hot = (RecyclerView) LaunchApp.view("recyclerView_hot");
        // Three hot words, the first of them "dance". The guesses are rows of flow_guess.
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("dance", MessagesTest.text(hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hot_search_content)));
        assertEquals("Love in Rain", MessagesTest.text(((ViewGroup) LaunchApp.view("flow_guess")).getChildAt(0)));

        LaunchApp.step("type:et_search=Night Chase");
        LaunchApp.step("tap:btn_search");
        MessagesTest.run(600);
        RecyclerView movies = results();
        // Night Chase matches exactly one movie, id 101, which opens LongVideoActivity.
        assertEquals(1, movies.getAdapter().getItemCount());
        movies.getLayoutManager().findViewByPosition(0).performClick();
        Intent movie = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LongVideoActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("101", movie.getStringExtra("id"));

        LaunchApp.step("type:et_search=dance");
        LaunchApp.step("tap:btn_search");
        MessagesTest.run(600);
        assertEquals(View.VISIBLE, LaunchApp.view("fl_result").getVisibility());
        RecyclerView all = results();
        // Luna's short video and live room
        assertEquals(2, all.getAdapter().getItemCount());
        // The backend's counter for "dance" reads 13 after this search.
        assertEquals(13, LaunchApp.backend.state.getJSONObject("search_counts").getIntValue("dance"));
        // History is kept newest first as a JSON array: "dance", searched last, comes before
        // "Night Chase".
        assertEquals(JSON.toJSONString(java.util.Arrays.asList("dance", "Night Chase")), SpUtil.getInstance().getStringValue(SpUtil.SEARCH_HISTORY));

    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        MessagesTest.open(SearchActivity.class, new Intent());
        // Three spaces count as empty: a toast, the result pane stays GONE, and the history stays
        // an empty string.
        LaunchApp.step("type:et_search=   ");
        LaunchApp.step("tap:btn_search");
        assertEquals("Enter something to search", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, LaunchApp.view("fl_result").getVisibility());
        assertEquals("", SpUtil.getInstance().getStringValue(SpUtil.SEARCH_HISTORY));
    }

    @Test
    public void aKeywordFromTheShortVideoScreenOpensItsTabAndAnchorsCanBeFollowed() {
        // A search started from the short-video screen with tab index 1 and keyword "dance". The
        // started intent is taken and opened by hand so the test holds the screen.
        SearchActivity.forward(LaunchApp.current, SearchModeType.NEW, "nav://shortVideo", "Short videos", 1, "dance", 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessagesTest.open(SearchActivity.class, intent);
        MessagesTest.run(600);
        ViewPager pager = (ViewPager) LaunchApp.view("viewPager");
        // The screen opens on tab 1 with one result already loaded for the keyword.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, results().getAdapter().getItemCount());

        // The short-video list is kept before the tab changes, so it can be clicked later after
        // the return to tab 1.
        RecyclerView shortVideos = results();
        // Tab 5 lists anchors, each row with a follow button.
        pager.setCurrentItem(5);
        MessagesTest.run(600);
        RecyclerView anchors = results();
        assertEquals(1, anchors.getAdapter().getItemCount());
        TextView follow = anchors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        MessagesTest.run(600);
        // Following records a follow of anchor 20002 on the backend.
        assertNotNull(LaunchApp.backend.find("follows", "touid", "20002"));
        // Looked up again because the row is rebound with the new label after the follow.
        follow = results().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow);
        assertEquals("Following", follow.getText().toString());
        // a result opens its screen
        pager.setCurrentItem(1);
        MessagesTest.run(300);
        shortVideos.getLayoutManager().findViewByPosition(0).performClick();
        Intent shortVideo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyCreateVideoPreViewActivity.class.getName(), shortVideo.getComponent().getClassName());
        // The preview starts at position 0 of the list it is given.
        assertEquals(0, shortVideo.getIntExtra("position", -1));
    }

    @Test
    public void followingYourselfIsRefused() {
        // viewMode 5 opens the screen on the anchor tab directly.
        MessagesTest.open(SearchActivity.class, new Intent().putExtra("viewMode", 5));
        LaunchApp.step("type:et_search=Demo");
        LaunchApp.step("tap:btn_search");
        MessagesTest.run(600);
        results().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow).performClick();
        MessagesTest.run(600);
        // "Demo" finds the logged-in user himself. Following him is refused with a toast and no
        // follow is stored.
        assertEquals("You can't follow yourself", ShadowToast.getTextOfLatestToast());
        List<?> follows = LaunchApp.backend.list("follows");
        assertTrue(follows.isEmpty());
    }

    @Test
    public void aShortVideoFoundBySearchPlays() {
        // the home page's search
        LaunchApp.step("tap:ivSearch");
        LaunchApp.step("type:et_search=Sunset");
        android.app.Activity search = LaunchApp.step("tap:btn_search");
        // Switches to the short-video results tab by its label.
        LiveTests.tapText("Short videos");
        RecyclerView videos = results();
        assertEquals(1, videos.getAdapter().getItemCount());
        videos.getLayoutManager().findViewByPosition(0).performClick();
        assertTrue(MessagesTest.run(600) instanceof MyCreateVideoPreViewActivity);
        // The preview gets its videos as a JSON array string, and the first is the found video
        // 4001.
        assertEquals("4001", JSON.parseArray(LaunchApp.current.getIntent().getStringExtra("videos")).getJSONObject(0).getString("id"));
        GSYVideoView player = (GSYVideoView) LaunchApp.view("video_view");
        LiveTests.advanceUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        // Both screens are finished and settled so they don't linger into the next test.
        LaunchApp.current.finish();
        search.finish();
        LaunchApp.settle(500);
    }

    @Test
    public void aLiveRowReusedForAPublicRoomLosesTheLockedRoomsLabel() {
        // A copy of 20001's room becomes 20003's, type 1, and is put first. With "dance" the
        // results are then the short video, the locked room and the public room.
        JSONObject locked = (JSONObject) LaunchApp.backend.find("lives", "uid", "20001").clone();
        locked.put("uid", "20003");
        locked.put("type", 1);
        LaunchApp.backend.list("lives").add(0, locked);
        MessagesTest.open(SearchActivity.class, new Intent());
        LaunchApp.step("type:et_search=dance");
        LaunchApp.step("tap:btn_search");
        MessagesTest.run(600);
        RecyclerView all = results();
        // the short video, the locked room, the public room
        assertEquals(3, all.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = all.findViewHolderForAdapterPosition(1);
        TextView label = row.itemView.findViewById(R.id.tvLive);
        // Index 0 of getCompoundDrawables is the left drawable, set for the locked room.
        assertNotNull(label.getCompoundDrawables()[0]);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) all.getAdapter()).onBindViewHolder(row, 2);
        assertNull(label.getCompoundDrawables()[0]);
    }
}
