/*
 * Drives the anchor's go-live flow through UI steps and checks both the screens and the records
 * the backend keeps. Every test starts from a guest login. It then grants the camera, audio and
 * media permissions so the main screen's start dialog can open LiveAnchorActivity, which is kept
 * in mAnchor. The backend is stopped after each test. Tests tap views by id name through
 * LiveTests.step and fetch dialogs by class name through LiveTests.dialog. They then compare what
 * is shown with the rows the backend holds, such as live_rooms, live_records and
 * live_user_commands.
 */
package com.albetix.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.LiveTests;
import com.albetix.phone.R;
import com.albetix.phone.activity.ControlCommandEditActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.custom.ControlAndCommandView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Going live against the backend stand-in: the room with its OBS address, the toy commands the
 * anchor offers and edits, the toy queue and the live tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {
    /**
     * The anchor screen opened in setUp; only the first test uses it directly, to press back and
     * see the activity finish.
     */
    private LiveAnchorActivity mAnchor;

    @Before
    public void setUp() throws Exception {
        // After the guest login the current activity must be MainActivity, or the cast below fails
        // with a ClassCastException.
        LiveTests.loginGuest();
        // Going live from the main screen, once the camera, microphone and media may be used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((MainActivity) LiveTests.current()).showStartDialog();
        // openStarted opens the activity the start dialog launched; the cast fails if anything
        // other than the anchor screen was started.
        mAnchor = (LiveAnchorActivity) LiveTests.openStarted();
    }

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertion failed, since JUnit always runs @After
        // methods.
        LiveTests.backend().stop();
    }

    /**
     * Reverses the characters of s, used to rebuild the expected OBS key; for example "abc" gives
     * "cba".
     */
    private static String reverse(String s) {
        return new StringBuilder(s).reverse().toString();
    }

    @Test
    public void goingLiveShowsTheObsAddressAndLeavingEndsTheLive() {
        // With no title typed, the start is refused with a toast and no OBS dialog appears yet.
        LiveTests.step("tap:btn_start_live");
        assertEquals("Give your live a title", ShadowToast.getTextOfLatestToast());
        LiveTests.step("type:et_title=Evening show");
        LiveTests.step("tap:btn_start_live");
        Dialog obs = LiveTests.dialog("OBSDialog");
        // The server address is a fixed text, while the stream key below depends on the room and
        // the app's random key.
        assertEquals("rtmp://127.0.0.1/liveobs/", ((TextView) obs.findViewById(R.id.tv_server_url)).getText().toString());
        String key = ((TextView) obs.findViewById(R.id.tv_key_url)).getText().toString();
        // The key is the push address with the app's key, base64 with each half reversed.
        String uid = AppConfig.getInstance().getUid();
        JSONObject room = LiveTests.backend().find("live_rooms", "uid", uid);
        // NO_WRAP keeps base64 from inserting line breaks, which would otherwise land inside the
        // expected key.
        String base64 = Base64.encodeToString((room.getString("push") + "?password=" + AppConfig.getInstance().getRandomKey()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Integer division sends any odd character to the second half: a length of 9 splits into 4
        // and 5.
        int half = base64.length() / 2;
        // Each half is reversed on its own and joined, and only then does every slash in the
        // result become an underscore.
        assertEquals((reverse(base64.substring(0, half)) + reverse(base64.substring(half))).replace("/", "_"), key);
        // The copy icon must put exactly the key text shown on the clipboard.
        obs.findViewById(R.id.img_key_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // tv_live_start confirms the OBS dialog; the settle comes before the check so the live
        // group has time to turn visible.
        obs.findViewById(R.id.tv_live_start).performClick();
        LiveTests.settle(500);
        assertEquals(View.VISIBLE, LiveTests.view("live_group").getVisibility());
        // The room row looked up above already carries the title typed before the OBS dialog
        // opened.
        assertEquals("Evening show", room.getString("title"));
        // Leaving ends the live: the activity finishes, the room's live_rooms row is gone, and the
        // last live_records entry, the newest, keeps the title.
        mAnchor.onBackPressed();
        LiveTests.settle(1000);
        assertTrue(mAnchor.isFinishing());
        assertNull(LiveTests.backend().find("live_rooms", "uid", uid));
        JSONArray records = LiveTests.backend().list("live_records");
        assertEquals("Evening show", records.getJSONObject(records.size() - 1).getString("title"));
    }

    @Test
    public void theCommandsPickedGoWithTheRoomAndEditOpensTheCommandList() {
        // The ready-command dialog lists the two commands and keeps send disabled until one is
        // picked.
        LiveTests.step("tap:btn_command");
        Dialog commands = LiveTests.dialog("LiveStartReadyCommandDialog");
        RecyclerView list = commands.findViewById(R.id.rv_item);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(commands.findViewById(R.id.tv_send).isEnabled());
        // Tapping the second row (index 1) enables send; that command's id is what the room stores
        // below.
        LiveTests.tapRow(list, 1);
        assertTrue(commands.findViewById(R.id.tv_send).isEnabled());
        commands.findViewById(R.id.tv_send).performClick();
        LiveTests.step("type:et_title=Toy night");
        LiveTests.step("tap:btn_start_live");
        // cmd_ids is read as a string, so a single pick gives "2".
        assertEquals("2", LiveTests.backend().find("live_rooms", "uid", AppConfig.getInstance().getUid()).getString("cmd_ids"));

        LiveTests.step("tap:btn_command");
        // ivEdit leaves for the command edit screen; only the next started intent is checked and
        // that screen is never opened here.
        LiveTests.dialog("LiveStartReadyCommandDialog").findViewById(R.id.ivEdit).performClick();
        assertEquals(ControlCommandEditActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownCommandsAreAddedAndEditedAndTheSystemOnesStay() {
        // Opens the edit screen directly; its list starts with the two system commands.
        LiveTests.open(ControlCommandEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), ControlCommandEditActivity.class));
        RecyclerView list = (RecyclerView) LiveTests.view("rv_item");
        assertEquals(2, list.getAdapter().getItemCount());
        LiveTests.step("tap:ivAdd");
        Dialog add = LiveTests.dialog("ControlCommandAddDialog");
        ((EditText) add.findViewById(R.id.et_name)).setText("Wave");
        ((EditText) add.findViewById(R.id.et_price)).setText("0");
        ((EditText) add.findViewById(R.id.et_duration)).setText("10");
        // A price of 0 fails the rule that a name, a price and a duration above 0 are all given,
        // so a toast refuses the add.
        add.findViewById(R.id.tv_confirm).performClick();
        LiveTests.settle(1000);
        assertEquals("Give a name, and a price and a duration above 0", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_price)).setText("30");
        // The same dialog with a price of 30 passes and the command becomes the third row.
        add.findViewById(R.id.tv_confirm).performClick();
        LiveTests.settle(1000);
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 0 is a system command; confirming its edit dialog is refused with a toast.
        LiveTests.tapRow(list, 0);
        LiveTests.dialog("ControlCommandEditDialog").findViewById(R.id.tv_confirm).performClick();
        LiveTests.settle(1000);
        assertEquals("System commands can't be changed", ShadowToast.getTextOfLatestToast());

        // Row 2 is the command just added, and its edit dialog is prefilled with its name.
        LiveTests.tapRow(list, 2);
        Dialog edit = LiveTests.dialog("ControlCommandEditDialog");
        assertEquals("Wave", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Big wave");
        edit.findViewById(R.id.tv_confirm).performClick();
        LiveTests.settle(1000);
        // The rename reaches the first live_user_commands row, where own commands keep their name
        // under giftname.
        assertEquals("Big wave", LiveTests.backend().list("live_user_commands").getJSONObject(0).getString("giftname"));
    }

    /**
     * Builds one queue entry with a count of 1. seconds is stored as text in swftime and gif sets
     * the gif field. The names come from the ids, so uid "2" gives "User 2" and gift "g1" gives
     * "Gift g1".
     */
    private static LiveReceiveGiftBean gift(String uid, String giftId, String seconds, int gif) {
        LiveReceiveGiftBean bean = new LiveReceiveGiftBean();
        bean.setUid(uid);
        bean.setUserNiceName("User " + uid);
        bean.setGiftId(giftId);
        bean.setGiftName("Gift " + giftId);
        bean.setGiftCount(1);
        bean.setGif(gif);
        bean.setSwftime(seconds);
        return bean;
    }

    @Test
    public void theToyQueueMergesAGiftSentTwiceInARowAndCountsTheOnesWaiting() {
        ControlAndCommandView queue = (ControlAndCommandView) LiveTests.view("control_command");
        // The first two entries share uid 1 and gift g1 and are sent back to back, so they are
        // merged; of the two entries left, one is counted as waiting.
        queue.setData(Arrays.asList(gift("1", "g1", "5", 1), gift("1", "g1", "3", 1), gift("2", "g2", "4", 2)));
        assertEquals("In line: 1 waiting", ((TextView) queue.findViewById(R.id.tv_line_count)).getText().toString());
        // A time left of 4s matches the swftime of the third entry, from uid 2.
        assertEquals("Time left: 4s", ((TextView) queue.findViewById(R.id.tv_time_left)).getText().toString());
        assertEquals("Gift g1", ((TextView) queue.findViewById(R.id.tv_label)).getText().toString());
        assertEquals("User 2", ((TextView) queue.findViewById(R.id.tv_command_name)).getText().toString());
    }

    @Test
    public void aDoneTasksRewardIsClaimedOnce() {
        // Task row 0 is done and may be claimed, while row 1 is not done yet.
        LiveTests.step("tap:btn_task");
        RecyclerView tasks = LiveTests.dialog("LiveTaskDialogFragment").findViewById(R.id.recyclerView);
        View done = LiveTests.row(tasks, 0).findViewById(R.id.tvSubmit);
        assertTrue(done.isEnabled());
        assertFalse(LiveTests.row(tasks, 1).findViewById(R.id.tvSubmit).isEnabled());
        done.performClick();
        LiveTests.settle(1000);
        assertEquals("Reward claimed: 10 exp", ShadowToast.getTextOfLatestToast());
        // After the claim toast, row 0's button is disabled, so the same reward cannot be claimed
        // twice.
        assertFalse(LiveTests.row(tasks, 0).findViewById(R.id.tvSubmit).isEnabled());
    }
}
