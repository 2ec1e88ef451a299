package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.views.AnchorCenterViewHolder;
import com.albetix.phone.views.FollowViewHolder;
import com.albetix.phone.views.LiveEndViewHolder;
import com.albetix.phone.views.MainHomeGameViewHolder;
import com.albetix.phone.views.MainHomeLiveViewHolder;
import com.albetix.phone.views.VideoMainRecommendViewHolder;
import com.albetix.phone.views.VideoMainRecommendViewPaperHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The home page's feeds against the backend stand-in, each hosted on the main screen as its tab
 * hosts it: the recommend page, the following feed and the live lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {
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
        return LaunchApp.current.findViewById(android.R.id.content);
    }

    private static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theRecommendPageLoadsItsSectionsAndKeepsThemForTheNextStart() {
        VideoMainRecommendViewPaperHolder holder = new VideoMainRecommendViewPaperHolder(LaunchApp.current, content(),
                new TopNavItem("Recommend", "nav://recommend", new ArrayList<>()));
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        RecyclerView sections = holder.getCurrentDisplay().findViewById(R.id.rvList);
        assertEquals(6, sections.getAdapter().getItemCount());
        assertTrue(SpUtil.getInstance().getStringValue(VideoMainRecommendViewHolder.CACHE_KEY_RECOMMEND).contains("Hot short videos"));
    }

    @Test
    public void theFollowingFeedSuggestsAuthorsThatCanBeFollowedLikedAndOpened() {
        FollowViewHolder holder = new FollowViewHolder(LaunchApp.current, content());
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        // The guest follows nobody: both authors are suggested, Demo first with three videos.
        assertEquals(2, holder.rvList.getAdapter().getItemCount());
        View row = holder.rvList.getLayoutManager().findViewByPosition(0);
        assertEquals("Demo", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        Button follow = row.findViewById(R.id.btn_follow);
        assertEquals("Follow suggested", follow.getText().toString());

        follow.performClick();
        LaunchApp.settle(1000);
        assertEquals("Following", follow.getText().toString());
        JSONObject followed = LaunchApp.backend.list("follows").getJSONObject(0);
        assertEquals(user.getString("id"), followed.getString("uid"));
        assertEquals("10000", followed.getString("touid"));

        row.findViewById(R.id.card1).findViewById(R.id.video_like).performClick();
        LaunchApp.settle(1000);
        JSONObject like = LaunchApp.backend.list("video_likes").getJSONObject(1);
        assertEquals("4003", like.getString("videoid"));

        row.findViewById(R.id.user_avatar).performClick();
        Intent profile = started();
        assertEquals(AnchorCenterViewHolder.class.getName(), profile.getComponent().getClassName());
        assertEquals("10000", profile.getStringExtra("toUid"));

        row.findViewById(R.id.card2).performClick();
        Intent preview = started();
        assertEquals(MyCreateVideoPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        assertTrue(preview.getStringExtra("videos").contains("4002"));
    }

    @Test
    public void theLiveLobbyShowsTheRoomsOfTheChosenRegionAndOpensOne() {
        MainHomeLiveViewHolder holder = new MainHomeLiveViewHolder(LaunchApp.current, content());
        holder.addToParent();
        holder.setNeedDispatch(true);
        holder.loadData();
        LaunchApp.settle(1500);
        RecyclerView list = holder.findViewById(R.id.mainRecyclerView);
        // No region asked: the app's country, US, where Luna is live.
        assertEquals("US", CountryFilterActivity.getSelectedLiveRegion().getCountryCode());
        assertEquals(1, list.getAdapter().getItemCount());

        CountryDataBean china = new CountryDataBean("CN");
        CountryFilterActivity.setSelectedLiveRegion(china);
        EventBus.getDefault().post(new CountryFilterActivity.FirstEvent(""));
        LaunchApp.settle(1000);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Max Dance", ((TextView) card.findViewById(R.id.name)).getText().toString());

        card.performClick();
        Intent room = started();
        assertEquals(LiveAudienceActivity.class.getName(), room.getComponent().getClassName());
        holder.setNeedDispatch(false);
    }

    @Test
    public void theGameLivesListTheAdGamesWhoseKindOpensItsRoomOrTheOldGameCentre() {
        MainHomeGameViewHolder holder = new MainHomeGameViewHolder(LaunchApp.current, content());
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        RecyclerView list = holder.findViewById(R.id.gameRecyclerView);
        // The title, the two ad games, the region row and Luna's room, who plays Fast 3.
        assertEquals(5, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent fast3 = started();
        assertEquals(CenterLotteryActivity1.class.getName(), fast3.getComponent().getClassName());
        assertEquals("26", fast3.getStringExtra("type"));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent slots = started();
        assertEquals(GameCenterOldStyleActivity.class.getName(), slots.getComponent().getClassName());
        assertEquals("40", slots.getStringExtra("type"));

        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(LiveAudienceActivity.class.getName(), started().getComponent().getClassName());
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

        BroadcastManager.getInstance(LaunchApp.current).sendBroadcast(LiveEndViewHolder.LiveEndNotification, "20001");
        LaunchApp.settle(500);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
