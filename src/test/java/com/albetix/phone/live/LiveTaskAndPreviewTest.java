/*
 * Robolectric tests of the live module, run against the backend that LiveTests drives, with a
 * guest logged in before each test and the backend stopped after it. The first test opens the
 * treasure-chest route through AppNavigation and inspects the dialog's pager. The second builds a
 * short-live preview holder and feeds it a VideoBean copied from a LiveBean room. It checks that
 * an empty pull URL adds no video view, that a real one adds a TextureView, and that tapping the
 * go-to-live control starts LiveAudienceActivity with the room passed as JSON.
 */
package com.albetix.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.LiveTests;
import com.albetix.phone.home.AppNavigation;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.views.ShortLiveNmcPlayViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The task centre the main screen's treasure chest opens, and a live room's preview in the short-video feed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTaskAndPreviewTest {

    @Before
    public void setUp() throws Exception {
        LiveTests.loginGuest();
    }

    @After
    public void tearDown() {
        // An @After method runs whether the test passed or failed, so the backend is stopped even
        // after a failed assertion.
        LiveTests.backend().stop();
    }

    @Test
    public void theTaskCentreShowsATabPerGroup() {
        // The main screen's treasure-chest button (a middle button of the home config).
        AppNavigation.INSTANCE.navToPage("nav://treasure_chest", LiveTests.current().getApplicationContext(), null);
        // Gives the navigation 1500 ms to show the dialog before it is looked up by name.
        LiveTests.settle(1500);
        Dialog tasks = LiveTests.dialog("TaskDialogFragment");
        ViewPager pages = tasks.findViewById(R.id.viewPager);
        // Two pages stand for two task groups, and the first page is expected to be a RecyclerView
        // holding two task rows.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((RecyclerView) pages.getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    public void aLivePreviewPlaysTheStreamAndATapOpensTheRoom() {
        FrameLayout parent = new FrameLayout(LiveTests.current());
        ShortLiveNmcPlayViewHolder preview = new ShortLiveNmcPlayViewHolder(LiveTests.current(), parent);
        preview.addToParent();
        ((ViewGroup) LiveTests.current().findViewById(android.R.id.content)).addView(parent);
        LiveBean luna = LiveTests.room("20001");
        // LiveBean and VideoBean are separate types, so a JSON round trip copies every field with
        // a matching name, pull included, into the VideoBean.
        VideoBean bean = JSON.parseObject(JSON.toJSONString(luna), VideoBean.class);
        bean.setUser_nicename("Luna");
        String pull = bean.getPull();
        // The pull URL is kept aside and blanked so that the first play can be checked with no
        // stream to open.
        bean.setPull("");
        preview.prePlayVideo(bean, 0, 1, false);
        LiveTests.advance(100);
        // With no stream URL, nothing is added to the video container.
        assertEquals(0, preview.mVideoView.getChildCount());
        bean.setPull(pull);
        preview.prePlayVideo(bean, 0, 1, false);
        LiveTests.advance(100);
        // With the URL restored, the player's TextureView becomes the container's first child.
        assertTrue(preview.mVideoView.getChildAt(0) instanceof TextureView);
        // The nickname set above is shown with an "@" prefix.
        assertEquals("@Luna", ((TextView) preview.findViewById(R.id.tvVideoName)).getText().toString());
        preview.findViewById(R.id.llGoToLive).performClick();
        // Robolectric's shadow application records started intents, and this call takes the oldest
        // one not yet taken.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveAudienceActivity.class.getName(), room.getComponent().getClassName());
        // The room travels as JSON in the "liveBean" extra, and its stream "20001_live" ties it
        // back to room 20001.
        assertEquals("20001_live", JSON.parseObject(room.getStringExtra("liveBean"), LiveBean.class).getStream());

    }
}
