/*
 * Enters live rooms as a viewer and checks the chat, player, socket, gifts, red packets, ad
 * filter, exit prompt and contact card against the backend. mUser is the guest record from setUp.
 * One test sets its coin field to control what the viewer can pay, then reads it back after
 * paying. enter builds the audience screen from a room's JSON in the liveBean extra, and chat
 * returns its chat list. say fills and confirms the latest AlertDialog, which is how chat text and
 * red packet amounts are typed.
 */
package com.albetix.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.LiveTests;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LiveChatAdapter2;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.presenter.CheckLivePresenter;
import com.albetix.phone.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Watching a live room against the backend stand-in: entering from a list, its chat, player and
 * controls, paid gifts and red packets, and the room's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * The guest record returned by loginGuest; the payment test sets and reads its coin field.
     */
    private JSONObject mUser;

    @Before
    public void setUp() throws Exception {
        mUser = LiveTests.loginGuest();
    }

    @After
    public void tearDown() {
        LiveTests.backend().stop();
    }

    private LiveAudienceActivity enter(String uid) {
        // Each call opens a new audience screen for that uid's room; a screen opened earlier is
        // not finished here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAudienceActivity.class)
                .putExtra("liveBean", JSON.toJSONString(LiveTests.room(uid)));
        return LiveTests.open(LiveAudienceActivity.class, intent);
    }

    private RecyclerView chat() {
        return (RecyclerView) LiveTests.view("chat_list");
    }

    /**
     * Types text into the input dialog the app shows and confirms it.
     */
    private void say(String text) {
        // Assumes the latest AlertDialog is the app's input box and that its view is an EditText;
        // otherwise the cast fails.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settles so the send has finished before the caller checks its outcome.
        LiveTests.settle(1000);
    }

    @Test
    public void watchLiveOpensTheRoomOncePerSecondWithItsChatAndStream() {
        CheckLivePresenter presenter = new CheckLivePresenter(LiveTests.current());
        LiveBean luna = LiveTests.room("20001");
        presenter.watchLive(luna, "liveHome", 0, null);
        // The second call right after the first starts nothing, so the next started intent after
        // the first one is null.
        presenter.watchLive(luna, "liveHome", 0, null);
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        LiveAudienceActivity room = LiveTests.open(LiveAudienceActivity.class, first);
        assertEquals("Dance night live", ((TextView) LiveTests.view("live_title")).getText().toString());
        // The seeded chat holds four rows, and the third (index 2) has view type 5.
        assertEquals(4, chat().getAdapter().getItemCount());
        assertEquals(5, chat().getAdapter().getItemViewType(2));
        // The player draws into a TextureView placed as the first child of play_container.
        assertTrue(((ViewGroup) LiveTests.view("play_container")).getChildAt(0) instanceof TextureView);
        assertEquals("20001", room.getLiveUid());
    }

    @Test
    public void aNullRoomOpensNothingAndKeepsTheNextTapOpen() {
        CheckLivePresenter presenter = new CheckLivePresenter(LiveTests.current());
        // A null room starts nothing and must not block the next call, which starts the room at
        // once.
        presenter.watchLive(null, "liveHome", 0, null);
        presenter.watchLive(LiveTests.room("20001"), "liveHome", 0, null);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chatGoesToTheRoomAndALevelTooLowOpensTheLimitPrompt() {
        enter("20001");
        LiveTests.step("tap:btn_chat");
        // The message becomes the fifth row (index 4) both in the chat list and in the room's chat
        // array in the backend.
        say("Hello Luna");
        assertEquals(5, chat().getAdapter().getItemCount());
        assertEquals("Hello Luna", LiveTests.backend().find("live_rooms", "uid", "20001").getJSONArray("chat").getJSONObject(4).getString("content"));

        LiveTests.step("tap:btn_chat");
        // A single space counts as empty and is refused with a toast.
        say(" ");
        assertEquals("Say something first", ShadowToast.getTextOfLatestToast());

        // In room 20002 the guest's level is too low, so the limit dialog shows LivePlay_SayRule
        // with 5, and its confirm opens the charge screen.
        enter("20002");
        LiveTests.step("tap:btn_chat");
        say("Hi");
        Dialog limit = LiveTests.dialog("SendMsgLimitDialogFragment");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LivePlay_SayRule, "5"), ((TextView) limit.findViewById(R.id.al_content)).getText().toString());
        limit.findViewById(R.id.al_sure).performClick();
        assertEquals(ChargeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void othersChatComesThroughTheLobbySocket() {
        LiveAudienceActivity room = enter("20001");
        // Polls up to 50 times, settling 100 each time, until the socket client's socket is
        // connected; the loop ends without failing if it never connects.
        for (int i = 0; i < 50 && !(room.getSocketClient().mSocket != null && room.getSocketClient().mSocket.connected()); i++) {
            LiveTests.settle(100);
        }
        // Sends as 20002 through HttpUtil, so the message can reach this viewer only by the
        // socket.
        LiveTests.loginAs("20002");
        HttpUtil.sendLiveMsg("20001_live", "Hi all", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        // Waits the same way for a fifth row; the get(4) below throws if it never arrives.
        for (int i = 0; i < 50 && chat().getAdapter().getItemCount() < 5; i++) {
            LiveTests.settle(100);
        }
        LiveChatBean row = ((LiveChatAdapter2) chat().getAdapter()).getmList().get(4);
        assertEquals("Max Dance: Hi all", row.getUserNiceName() + ": " + row.getContent());
    }

    @Test
    public void giftsAndRedPacketsArePaidFromTheViewersCoins() {
        enter("20001");
        LiveTests.step("tap:btn_gift");
        RecyclerView gifts = LiveTests.dialog("LiveGiftDialogFragment").findViewById(R.id.recyclerView);
        // With the guest's starting coins, row 1's gift is refused.
        LiveTests.tapRow(gifts, 1);
        assertEquals("Not enough coins, please recharge", ShadowToast.getTextOfLatestToast());

        // With 15 coins the same gift is sent and 5 remain, so it costs 10, and the anchor's
        // live_received total becomes 1210.
        mUser.put("coin", "15");
        LiveTests.tapRow(gifts, 1);
        assertEquals("Gift sent", ShadowToast.getTextOfLatestToast());
        assertEquals("5", mUser.getString("coin"));
        assertEquals(1210, LiveTests.backend().state.getJSONObject("live_received").getIntValue("20001"));

        LiveTests.step("tap:btn_red_pack");
        // A red packet of 50 is refused with 5 coins left. One of 5 takes the coins to 0 and adds
        // a row of view type 5 at the end of the chat.
        say("50");
        assertEquals("Not enough coins, please recharge", ShadowToast.getTextOfLatestToast());
        LiveTests.step("tap:btn_red_pack");
        say("5");
        assertEquals("0", mUser.getString("coin"));
        assertEquals(5, chat().getAdapter().getItemViewType(chat().getAdapter().getItemCount() - 1));
    }

    @Test
    public void theAdFilterKeepsGameAndLotteryRowsOutOfTheChat() {
        LiveAudienceActivity room = enter("20001");
        LiveTests.step("tap:hideAd");
        // Item 1 of the choice list stores CloseAdv as 2 and turns the socket client's filter on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        LiveTests.settle(500);
        assertEquals(2, SpUtil.getInstance().getIntValue("CloseAdv", 0));
        assertTrue(room.getSocketClient().isCloseAdv());
        LiveChatBean bet = new LiveChatBean();
        bet.setType(8);
        // A row of type 8 is then dropped, so the chat stays at its four seeded rows.
        room.addChat(bet);
        assertEquals(4, chat().getAdapter().getItemCount());

        // Tapping hideAd again clears CloseAdv to 0 and turns the filter off, so the same row is
        // added as the fifth.
        LiveTests.step("tap:hideAd");
        assertEquals(0, SpUtil.getInstance().getIntValue("CloseAdv", 0));
        assertFalse(room.getSocketClient().isCloseAdv());
        room.addChat(bet);
        assertEquals(5, chat().getAdapter().getItemCount());
    }

    @Test
    public void leavingARoomOffersToFollowItsAnchor() {
        LiveAudienceActivity room = enter("20001");
        // The first exit shows the follow prompt; FollowExit follows 20001 and finishes the room.
        room.onBackPressed();
        LiveTests.settle(500);
        LiveTests.dialog("FollowAnchorDialogFragment").findViewById(R.id.FollowExit).performClick();
        LiveTests.settle(1000);
        assertTrue(room.isFinishing());
        assertEquals("20001", LiveTests.backend().list("follows").getJSONObject(0).getString("touid"));

        room = enter("20001");
        // Once the anchor is followed, back finishes the room at once, without a settle or a
        // prompt to dismiss.
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    @Test
    public void theContactCardOpensOnceTheViewerGaveEnough() {
        enter("20001");
        // The guest's card has one contact row but too few gifts given, so taking it shows
        // LiveContactView_NotEnoughGifts.
        LiveTests.step("tap:btn_contact");
        Dialog card = LiveTests.dialog("FamousCardDialogFragment");
        ViewGroup rows = card.findViewById(R.id.ll_id);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.iv_abtain).performClick();
        LiveTests.settle(300);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LiveContactView_NotEnoughGifts), ShadowToast.getTextOfLatestToast());

        // As 20002 the same tap copies the anchor's contact text to the clipboard instead.
        LiveTests.loginAs("20002");
        enter("20001");
        LiveTests.step("tap:btn_contact");
        card = LiveTests.dialog("FamousCardDialogFragment");
        ((ViewGroup) card.findViewById(R.id.ll_id)).getChildAt(0).findViewById(R.id.iv_abtain).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Telegram:@luna_dance", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aLotteryBetInTheChatShowsItsText() {
        // Luna's room from the live tab's list of her region, as the region filter picks it (an
        // earlier test may have left another one chosen)
        com.albetix.phone.activity.CountryFilterActivity.setSelectedLiveRegion(new com.albetix.phone.bean.CountryDataBean("US"));
        // FirstEvent is posted after the region is set, so anything it triggers sees US.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.albetix.phone.activity.CountryFilterActivity.FirstEvent(""));
        LiveTests.tapText("Live");
        LiveTests.tapText(LiveTests.view("mainRecyclerView"), "Dance night live");
        // advanceUntil waits for the room to open from the list; the assert after it fails if it
        // never did.
        LiveTests.advanceUntil(() -> LiveTests.current() instanceof LiveAudienceActivity);
        assertTrue(LiveTests.current() instanceof LiveAudienceActivity);
        // the seed's fourth row: a bet (type 8)
        TextView bet = LiveTests.row(chat(), 3).findViewById(R.id.tvContent);
        assertEquals("Max Dance bet 20 on Big", bet.getText().toString());
        // Finishes the room and settles so nothing from this test is left running.
        LiveTests.current().finish();
        LiveTests.settle(500);
    }
}
