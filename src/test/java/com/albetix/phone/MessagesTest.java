/*
 * Drives the message centre, the system and interaction message screens, the home notice dialogs
 * and local notifications under Robolectric, logged in as user 10000 against the backend held in
 * LaunchApp.backend, whose seeded records each test reads and edits. setUp logs in and launches
 * the app before every test, and tearDown stops the backend that login started. SearchTest also
 * calls the static helpers login, run, open, row and text, so a change to their signatures or
 * timing reaches those tests too. run is the usual way to let posted UI work and backend answers
 * land before an assertion.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.InteractiveMessageActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.MsgCenterActivity;
import com.albetix.phone.activity.ShortVideoActivity;
import com.albetix.phone.activity.SystemMessageActivity;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.dialog.MoreNoticesDialogFragment;
import com.albetix.phone.utils.LocalNotification;
import com.albetix.phone.utils.NotificationReceiver;
import com.albetix.phone.views.AnchorCenterViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The message screens against the backend stand-in, as the demo user (who has two system
 * messages and a reply from Luna to his comment c1 on video 4006).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts as uid 10000, the user whose per-user id lists ids() reads.
        login("10000");
    }

    @After
    public void tearDown() {
        // Pairs with the startBackend call in login, so each test's login begins with the backend
        // stopped.
        LaunchApp.backend.stop();
    }

    /**
     * Logs uid in without the login screen, writing the same token "t" + uid into the backend's
     * user record and into AppConfig. Launching comes last, so the app starts with the config
     * already filled in.
     */
    static void login(String uid) throws Exception {
        LaunchApp.startBackend();
        JSONObject user = LaunchApp.backend.find("users", "id", uid);
        user.put("token", "t" + uid);
        AppConfig.getInstance().setLoginInfo(uid, "t" + uid, true);
        // the user's base info, as the login stores it
        JSONObject info = new JSONObject();
        // base_info goes in first and the user record second, so where both have a key the user's
        // value wins.
        info.putAll(LaunchApp.backend.state.getJSONObject("base_info"));
        info.putAll(user);
        AppConfig.getInstance().setUserInfo(info.toJSONString());
        LaunchApp.launch();
    }

    /**
     * Lets time pass on the main thread (delayed posts, layout) while the stand-in answers.
     */
    static Activity run(long ms) {
        // Idles the main looper for ms of simulated time, then calls LaunchApp.settle(600), then
        // idles another 100 ms so UI posts caused by the answers also run. It returns whatever
        // LaunchApp.current points to by then, which the tests check with instanceof.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        LaunchApp.settle(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return LaunchApp.current;
    }

    static Activity open(Class<? extends Activity> cls, Intent intent) {
        // setup() runs the activity through create, start and resume. Making it LaunchApp.current
        // before run lets LaunchApp.view and LaunchApp.step act on it. The intent may be null, as
        // in the notice test.
        LaunchApp.current = Robolectric.buildActivity(cls, intent).setup().get();
        return run(600);
    }

    static View row(int position, String idName) {
        // Finds the list by its id name on the current screen, and the child by an id looked up by
        // name at runtime. findViewHolderForAdapterPosition returns null for a row that isn't laid
        // out, which throws here, so callers run the looper first.
        RecyclerView list = (RecyclerView) LaunchApp.view("recyclerView");
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return item.findViewById(item.getResources().getIdentifier(idName, "id", item.getContext().getPackageName()));
    }

    static String screenString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private JSONArray ids(String key) {
        // The array for user 10000 under a per-user state key such as message_read or
        // message_deleted.
        return LaunchApp.backend.state.getJSONObject(key).getJSONArray("10000");
    }

    @Test
    public void messageCentreListsTheCategoriesAndFeedsTheHomeBadge() {
        // Follows the path from the Me tab to the message centre, then checks that reading the
        // system messages lowers both the centre's count and the home badge.
        MainActivity main = (MainActivity) LaunchApp.current;
        TextView badge = main.findViewById(R.id.tv_msg_unread_count);
        // the me tab's menu holds the message centre's scheme (the seed's user_item_list)
        for (int i = 0; i < main.mTabButtonGroup.getChildCount(); i++) {
            TabButtonV2 tab = (TabButtonV2) main.mTabButtonGroup.getChildAt(i);
            if ("Me".equals(tab.getTitle())) {
                tab.performClick();
            }
        }
        // The tab switch must be run through the looper before rv_actions has a row 0 to click.
        run(600);
        ((RecyclerView) main.findViewById(R.id.rv_actions)).getLayoutManager().findViewByPosition(0).performClick();
        // my-message://center opens the screen whose intent filter the manifest maps it to.
        assertTrue(run(600) instanceof MsgCenterActivity);
        // 3 = the two unread system messages + the one unread interaction.
        assertEquals("3", text(badge));
        assertEquals(2, ((RecyclerView) LaunchApp.view("recyclerView")).getAdapter().getItemCount());
        assertEquals("Interactions", text(row(1, "title")));
        assertEquals("Luna " + screenString(R.string.comment_replay) + ":Me too", text(row(1, "subtitle")));
        // Row 0 is the system category and row 1 the interactions, as the later clicks rely on.
        assertEquals("2", text(row(0, "unreadCount")));
        // System shows its messages, which the server marks read; back, the centre and the badge
        // count them no more.
        ((View) row(0, "title").getParent().getParent()).performClick();
        assertTrue(run(600) instanceof SystemMessageActivity);
        // The wait before back gives the read to reach the backend, so the centre reloads its
        // counts without the system ones.
        LaunchApp.step("wait:600");
        LaunchApp.step("back");
        assertTrue(run(600) instanceof MsgCenterActivity);
        // A zero count is hidden as INVISIBLE, not GONE, and the badge falls from 3 to 1.
        assertEquals(View.INVISIBLE, row(0, "unreadCount").getVisibility());
        assertEquals("1", text(badge));
        ((View) row(1, "title").getParent().getParent()).performClick();
        assertTrue(run(300) instanceof InteractiveMessageActivity);
    }

    @Test
    public void systemMessagesAreReadWhenShownAndAllAtOnce() {
        // The type "0" extra selects system messages, the same category value that the message
        // added below carries.
        Intent intent = new Intent().putExtra("type", "0").putExtra("title", "System messages");
        Activity screen = open(SystemMessageActivity.class, intent);
        assertEquals("Welcome", text(row(1, "tvTitle")));
        run(600);
        // Only showing the list marks both seeded system messages, 1 and 2, read on the backend.
        assertTrue(ids("message_read").contains("1") && ids("message_read").contains("2"));

        // Message 9 goes only into the backend after the screen has loaded, so the list never
        // showed it. Its being marked read shows that read-all reaches it anyway.
        JSONObject news = new JSONObject();
        news.put("id", "9");
        news.put("category", "0");
        news.put("to_uid", "");
        news.put("title", "Maintenance");
        LaunchApp.backend.list("messages").add(news);
        LaunchApp.step("tap:tvReadAll");
        assertEquals("Marked as read", ShadowToast.getTextOfLatestToast());
        assertTrue(ids("message_read").contains("9"));
        // Read-all leaves the user on the same screen.
        assertTrue(screen == LaunchApp.current);
    }

    @Test
    public void interactiveMessageOpensTheVideoAndTheAuthorAndLikesAndReplies() {
        // Luna wrote the reply c2 that the message is about.
        LaunchApp.backend.find("comments", "id", "c2").put("uid", "20001");
        Intent intent = new Intent().putExtra("type", "1").putExtra("title", "Interactions");
        Activity screen = open(InteractiveMessageActivity.class, intent);
        assertEquals("Luna", text(row(0, "tvName")));
        run(600);
        // Message 3 is the one interaction message, marked read once shown.
        assertTrue(ids("message_read").contains("3"));

        row(0, "loContent").performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // author screen's intent.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("4006", video.getStringExtra("id"));
        // The comment the message is about travels in the command_id extra.
        assertEquals("c2", video.getStringExtra("command_id"));
        row(0, "tvName").performClick();
        Intent author = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnchorCenterViewHolder.class.getName(), author.getComponent().getClassName());
        assertEquals("20001", author.getStringExtra("toUid"));

        // Liking from the message row adds 10000 to c2's likes on the backend.
        row(0, "isLikeBgview").performClick();
        run(300);
        assertTrue(LaunchApp.backend.find("comments", "id", "c2").getJSONArray("likes").contains("10000"));

        row(0, "replayComment").performClick();
        run(300);
        // The reply dialog is found under the tag "dialog" in the screen's support fragment
        // manager.
        DialogFragment dialog = (DialogFragment) ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
        EditText input = dialog.getDialog().findViewById(R.id.et_reply);
        // Two spaces count as empty: a toast, and the dialog stays added, so the text is checked
        // after trimming.
        input.setText("  ");
        dialog.getDialog().findViewById(R.id.btn_send).performClick();
        run(300);
        assertEquals("The comment is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        input.setText("Thank you!");
        dialog.getDialog().findViewById(R.id.btn_send).performClick();
        run(300);
        // A sent reply closes the dialog and is stored as a child of c2.
        assertFalse(dialog.isAdded());
        JSONObject reply = LaunchApp.backend.find("comments", "content", "Thank you!");
        assertEquals("c2", reply.getString("parent_id"));
        // Luna hears of the like and of the reply.
        assertNotNull(LaunchApp.backend.find("messages", "comment_id", reply.getString("id")));
        assertEquals("20001", LaunchApp.backend.find("messages", "comment_id", reply.getString("id")).getString("to_uid"));
    }

    private void reply(Activity screen, int position, String text) {
        // Opens the reply dialog of one row, sends text and lets the request finish. Each call
        // goes through the looper, so the previous dialog has closed first.
        row(position, "replayComment").performClick();
        run(300);
        DialogFragment dialog = (DialogFragment) ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_reply)).setText(text);
        dialog.getDialog().findViewById(R.id.btn_send).performClick();
        run(300);
    }

    @Test
    public void eachReplyGoesToTheCommentOfItsMessage() {
        // Message 4 copies message 3 but points at comment c1. Row 0 (message 4) must reply to c1
        // and row 1 (message 3) to c2, so each row keeps its own comment rather than a shared or
        // last one.
        LaunchApp.backend.find("comments", "id", "c2").put("uid", "20001");
        JSONObject second = new JSONObject();
        second.putAll(LaunchApp.backend.find("messages", "id", "3"));
        second.put("id", "4");
        second.put("comment_id", "c1");
        LaunchApp.backend.list("messages").add(second);
        Intent intent = new Intent().putExtra("type", "1").putExtra("title", "Interactions");
        // Built through its controller instead of open, so that finally can take the activity
        // down.
        org.robolectric.android.controller.ActivityController<InteractiveMessageActivity> screen =
                Robolectric.buildActivity(InteractiveMessageActivity.class, intent).setup();
        LaunchApp.current = screen.get();
        run(600);
        try {
            reply(screen.get(), 0, "First answer");
            reply(screen.get(), 1, "Second answer");
            assertEquals("c1", LaunchApp.backend.find("comments", "content", "First answer").getString("parent_id"));
            assertEquals("c2", LaunchApp.backend.find("comments", "content", "Second answer").getString("parent_id"));
        } finally {
            // Left, so its list no longer follows the unread counts of later tests.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void deletingOneThenClearingAllEmptiesTheList() {
        // Message 4 is a copy of message 3. Row 0 is message 4, as the deleted list shows.
        JSONObject second = new JSONObject();
        second.putAll(LaunchApp.backend.find("messages", "id", "3"));
        second.put("id", "4");
        LaunchApp.backend.list("messages").add(second);
        Intent intent = new Intent().putExtra("type", "1").putExtra("title", "Interactions");
        open(InteractiveMessageActivity.class, intent);
        assertEquals(2, ((RecyclerView) LaunchApp.view("recyclerView")).getAdapter().getItemCount());
        row(0, "btnDelete").performClick();
        run(600);
        assertTrue(ids("message_deleted").contains("4"));
        assertEquals(1, ((RecyclerView) LaunchApp.view("recyclerView")).getAdapter().getItemCount());
        // Clearing deletes the remaining message 3, and the list then shows empty_view.
        LaunchApp.step("tap:tvClear");
        assertTrue(ids("message_deleted").contains("3"));
        assertEquals(View.VISIBLE, LaunchApp.view("empty_view").getVisibility());
    }

    @Test
    public void noticesShowOneByOneWithTheirHtml() {
        MainActivity main = (MainActivity) open(MainActivity.class, null);
        // Two notices in one JSON array are shown as one dialog at a time under the same tag, in
        // array order.
        main.showHomeNoticeDialog("[{\"title\":\"Events\",\"content\":\"<h1>Holiday events</h1>\",\"type\":\"1\"},"
                + "{\"title\":\"Games\",\"content\":\"<p>New games</p>\",\"type\":\"2\"}]");
        run(300);
        MoreNoticesDialogFragment first = (MoreNoticesDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MoreNoticesDialogFragment");
        assertEquals("<h1>Holiday events</h1>", noticeHtml(first));
        first.getDialog().findViewById(R.id.iv_close).performClick();
        run(500);
        assertFalse(first.isAdded());
        // Once the first notice is closed, the tag finds the second dialog.
        MoreNoticesDialogFragment second = (MoreNoticesDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MoreNoticesDialogFragment");
        assertEquals("<p>New games</p>", noticeHtml(second));
    }

    private static String noticeHtml(MoreNoticesDialogFragment notice) {
        // The WebView is the first child of loWeb, and Robolectric's shadow records the HTML last
        // loaded with loadDataWithBaseURL.
        LinearLayout web = notice.getDialog().findViewById(R.id.loWeb);
        return shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void localNotificationOpensItsSchemeAndClearsAll() {
        Context app = RuntimeEnvironment.getApplication();
        LocalNotification notification = new LocalNotification(app);
        // The badge count set to 2 here must read 0 after clearAllNotifications.
        notification.setBadgeCount(2);
        notification.showNotification("Luna", "", "replied to you", null, "my-message://center");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        // The PendingIntent isn't fired. Its saved intent goes straight to NotificationReceiver,
        // which starts an activity for the notification's scheme.
        PendingIntent tap = shadowOf(manager).getAllNotifications().get(0).contentIntent;
        new NotificationReceiver().onReceive(app, shadowOf(tap).getSavedIntent());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        notification.clearAllNotifications();
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, notification.getBadgeCount());
    }
}
