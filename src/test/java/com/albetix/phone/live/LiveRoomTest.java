package com.albetix.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.LiveTests;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.presenter.CheckLivePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Watching a live room against the backend stand-in: entering from a list, its chat, player and
 * controls, and the room's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    public void setUp() throws Exception {
        LiveTests.loginGuest();
    }

    @After
    public void tearDown() {
        LiveTests.backend().stop();
    }

    @Test
    public void watchLiveOpensTheRoomOncePerSecondWithItsChatAndStream() {
        CheckLivePresenter presenter = new CheckLivePresenter(LiveTests.current());
        LiveBean luna = LiveTests.room("20001");
        presenter.watchLive(luna, "liveHome", 0, null);
        presenter.watchLive(luna, "liveHome", 0, null);
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        LiveAudienceActivity room = LiveTests.open(LiveAudienceActivity.class, first);
        assertEquals("Dance night live", ((TextView) LiveTests.view("live_title")).getText().toString());
        RecyclerView chat = (RecyclerView) LiveTests.view("chat_list");
        assertEquals(4, chat.getAdapter().getItemCount());
        assertTrue(((ViewGroup) LiveTests.view("play_container")).getChildAt(0) instanceof TextureView);
        assertEquals("20001", room.getLiveUid());
    }
}
