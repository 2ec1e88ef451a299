/*
 * Checks the app's main screen with Robolectric against a locally started backend. setUp resets
 * the two static fields of MainActivity and starts the backend; each test then calls login, which
 * signs in as a guest after optionally seeding base_info. The helpers drive the screen from
 * outside: later advances the main looper's clock for delayed start-up work, waitFor polls
 * network-driven state for up to 15 seconds, textOf and dialogTexts flatten shown texts for
 * searching, and nextScreen resolves the next started intent to an activity class. Socket tests
 * push messages through HomeArea and watch for toasts, dialogs or notifications. tearDown
 * unregisters the main screen from EventBus and clears the static config before stopping the
 * backend.
 */
package com.albetix.phone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.LaunchApp;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LiveRankActivity;
import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.PatternLockActivity;
import com.albetix.phone.activity.RewardsCenterListActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.bean.MainLiveEvent;
import com.albetix.phone.custom.TabButtonGroupV2;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.dialog.HomeNoticesDialogFragment;
import com.albetix.phone.dialog.MoreNoticesDialogFragment;
import com.albetix.phone.fragment.VideoMainFragment;
import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.views.MainGameViewHolder;
import com.albetix.phone.views.MainHomeChargeViewHolder;
import com.albetix.phone.views.MainHomeViewHolder;
import com.albetix.phone.views.MainMeViewHolder;
import com.albetix.phone.views.ShortVideoViewPagerHolder;
import com.albetix.phone.views.SkitViewPagerHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.HomeArea;

/**
 * The main screen from a guest login against the backend stand-in: its tabs from the home config,
 * the start-up flow (config dialogs, lobby socket, notices), the shortcuts, the me tab, going live
 * and watching a live.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by login; it stays null in a test that never logs in, which tearDown checks before
     * unregistering.
     */
    private MainActivity mMain;
    /**
     * The backend's record of the guest just logged in, found by the uid the app stored.
     */
    private JSONObject mUser;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a test's activities, so they are cleared to keep one test's config
        // or pending live request from reaching the next.
        MainActivity.configBean = null;
        MainActivity.requestingLive = false;
        LaunchApp.startBackend();
    }

    @After
    public void tearDown() {
        if (mMain != null) {
            // The default EventBus is process-wide, so a main screen left registered would still
            // receive events sent in later tests.
            EventBus.getDefault().unregister(mMain);
        }
        MainActivity.configBean = null;
        LaunchApp.backend.stop();
    }

    /**
     * A guest login; what is set on the user (or the config) before the main screen opens is
     * what its start-up reads.
     */
    private MainActivity login(String userKey, Object value) {
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        // Seeing the login screen confirms the stored login was cleared.
        assertTrue(LaunchApp.launch() instanceof LoginActivity);
        if (userKey != null) {
            // base_info is changed before the guest tap, so the start-up that reads it after login
            // sees the value; for example "notices" gets a JSON string of notices.
            LaunchApp.backend.state.getJSONObject("base_info").put(userKey, value);
        }
        // step returns the screen on top after the tap, which is the main screen once the guest
        // login succeeds.
        mMain = (MainActivity) LaunchApp.step("tap:tv_login_guest");
        mUser = LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid());
        return mMain;
    }

    /**
     * Runs what the screen posted for later, for seconds of the main looper's clock.
     */
    private static void later(int seconds) {
        // Each pass advances the looper clock by 500 ms and then settles for 100 ms, so later(2)
        // runs four passes and two seconds of posted work.
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            LaunchApp.settle(100);
        }
    }

    /**
     * Waits (up to 15 s) for what comes over the network, running the main looper meanwhile.
     */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time because network replies arrive on other threads whatever
        // the looper clock says.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            LaunchApp.settle(50);
        }
        // Checked once more after the loop, so a condition still false after 15 seconds fails the
        // test here.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * All texts under view.
     */
    private static String textOf(View view) {
        // A TextView contributes its own text and a newline, then children are appended depth
        // first; other leaf views add nothing.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String dialogTexts() {
        StringBuilder sb = new StringBuilder();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each shown dialog's decor view is flattened, so a text anywhere in any of them can
            // be found with contains.
            sb.append(textOf(dialog.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    private TabButtonV2 tab(String title) {
        TabButtonGroupV2 group = mMain.mTabButtonGroup;
        for (int i = 0; i < group.getChildCount(); i++) {
            TabButtonV2 tab = (TabButtonV2) group.getChildAt(i);
            if (title.equals(tab.getTitle())) {
                return tab;
            }
        }
        // A missing title fails the test with its name instead of returning null.
        throw new AssertionError("no tab " + title);
    }

    private static Intent nextStarted() {
        // Takes the next started intent off Robolectric's queue, so tests call it once to drop an
        // intent started during login before checking a click's.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The screen the next started intent opens (a nav link names it by its intent filter).
     */
    private static String nextScreen() {
        Intent intent = nextStarted();
        assertNotNull(intent);
        // Resolving through the package manager also handles an implicit intent from a nav link,
        // which names no class; the assert above fails the test when nothing was started.
        return intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName();
    }

    @Test
    public void tabsFollowTheHomeConfigAndShowTheirPages() {
        login(null, null);
        // Seven tabs of the config and the go-live button in the middle.
        assertEquals(8, mMain.mTabButtonGroup.getChildCount());
        // The go-live button sits at index 3, between the first three tabs and the last four.
        assertEquals("Go live", ((TabButtonV2) mMain.mTabButtonGroup.getChildAt(3)).getTitle());
        ViewPager pager = mMain.findViewById(R.id.viewPager);
        // Eight buttons but seven pages, because go live has none.
        assertEquals(7, pager.getAdapter().getCount());
        assertTrue(tab("Home").isChecked());

        tab("Me").performClick();
        // Me is the seventh page, index 6.
        assertEquals(6, pager.getCurrentItem());
        assertTrue(tab("Me").isChecked());
        assertFalse(tab("Home").isChecked());
        // The page shows the user getBaseInfo gave.
        waitFor(() -> ((TextView) mMain.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals(mUser.getString("user_nicename"), ((TextView) mMain.findViewById(R.id.tv_name)).getText().toString());

        // Go live has no page, so the games tab shows the fourth.
        tab("Games").performClick();
        assertEquals(3, pager.getCurrentItem());
        tab("Live").performClick();
        assertEquals(1, pager.getCurrentItem());
        // The floating buttons show on the live tab only (of these).
        assertEquals(View.VISIBLE, mMain.mLeftBtnGroupView.getVisibility());
        tab("Videos").performClick();
        assertEquals(View.GONE, mMain.mLeftBtnGroupView.getVisibility());
    }

    @Test
    public void theTabFactoryBuildsOnePagePerRoute() {
        login(null, null);
        // Builds the page holders from the config directly, without the screen's own setup, to
        // check the route-to-class mapping.
        java.util.List<com.albetix.phone.views.AbsMainViewHolder> holders = HomeViewHolderFactoryKt.getMainViewHolderListByConfig(
                AppConfig.getInstance().getMainPageConfigBean(mMain), mMain, mMain.findViewById(R.id.viewPager));
        // Expected classes in tab order; index 2 is the short-video pager and index 4 the charge
        // page, matching the two tab ids checked below.
        Class<?>[] expected = {VideoMainFragment.class, MainHomeViewHolder.class, ShortVideoViewPagerHolder.class,
                MainGameViewHolder.class, MainHomeChargeViewHolder.class, SkitViewPagerHolder.class, MainMeViewHolder.class};
        assertEquals(expected.length, holders.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], holders.get(i).getClass());
        }
        // The tab ids are the routes' places in the tab bar.
        assertEquals(2, MainActivity.TABID_SHORTVIDEO);
        assertEquals(4, MainActivity.TABID_CHARGE);
    }

    @Test
    public void firstBackOnlyWarns() {
        login(null, null);
        // A single back press only shows the press-again hint and leaves the screen running.
        mMain.getOnBackPressedDispatcher().onBackPressed();
        LaunchApp.settle(100);
        assertEquals(mMain.getString(R.string.main_click_next_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(mMain.isFinishing());
    }

    @Test
    public void maintenanceAndNewerVersionShowTheirDialogs() {
        JSONObject config = LaunchApp.backend.state.getJSONObject("config");
        // The config flags are set before login because the start-up reads them then; version
        // "99.0" is above the app's own, so the update dialog shows.
        config.put("maintain_switch", 1);
        config.put("maintain_tips", "Down for maintenance at 3:00");
        config.put("version", "99.0");
        config.put("update_des", "A better app");
        login(null, null);
        // The dialogs are posted for later, so the looper clock is moved two seconds before their
        // texts are searched.
        later(2);
        assertTrue(dialogTexts().contains("Down for maintenance at 3:00"));
        assertTrue(dialogTexts().contains("A better app"));
    }

    @Test
    public void lobbySocketPushesReachTheScreen() {
        login(null, null);
        // Notification permission is granted first so the top notice can be posted as a
        // notification.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        later(2);
        String uid = AppConfig.getInstance().getUid();
        // Pushes only reach the app once its lobby socket is connected.
        waitFor(() -> mMain.mSocketClient != null && mMain.mSocketClient.mSocket != null && mMain.mSocketClient.mSocket.connected());

        JSONObject ticket = new JSONObject();
        // _method_ chooses how the app handles a push: GiveVideoTicket shows ct as a toast,
        // SystemNot in a dialog, TopNoticeAlert as a notification.
        ticket.put("_method_", "GiveVideoTicket");
        ticket.put("ct", "You got a video ticket");
        // push returns how many sockets got the message: 1 with the app connected, and 0 once the
        // screen has closed, as the next test shows.
        assertEquals(1, HomeArea.push(uid, ticket));
        waitFor(() -> "You got a video ticket".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject notice = new JSONObject();
        notice.put("_method_", "SystemNot");
        notice.put("ct", "Server restarts tonight");
        HomeArea.push(uid, notice);
        waitFor(() -> dialogTexts().contains("Server restarts tonight"));

        JSONObject alert = new JSONObject();
        alert.put("_method_", "TopNoticeAlert");
        alert.put("notice_title", "New follower");
        alert.put("notice_content", "Someone follows you");
        // The notice carries a nav link; the next test sends one without it and still expects a
        // notification.
        alert.put("notice_scheme", "nav://personalPage");
        HomeArea.push(uid, alert);
        NotificationManager nm = (NotificationManager) mMain.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
    }

    @Test
    public void aClosedMainScreenLeavesTheLobbySocket() {
        login(null, null);
        later(2);
        waitFor(() -> mMain.mSocketClient != null && mMain.mSocketClient.mSocket != null && mMain.mSocketClient.mSocket.connected());
        // The socket closes asynchronously, so the wait pushes again on each try until no socket
        // receives the message.
        mMain.finish();
        JSONObject ticket = new JSONObject();
        ticket.put("_method_", "GiveVideoTicket");
        waitFor(() -> HomeArea.push(AppConfig.getInstance().getUid(), ticket) == 0);
    }

    @Test
    public void aTopNoticeWithoutALinkIsShown() {
        login(null, null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        later(2);
        waitFor(() -> mMain.mSocketClient != null && mMain.mSocketClient.mSocket != null && mMain.mSocketClient.mSocket.connected());
        JSONObject alert = new JSONObject();
        alert.put("_method_", "TopNoticeAlert");
        alert.put("notice_title", "Maintenance");
        alert.put("notice_content", "Back at 3:00");
        HomeArea.push(AppConfig.getInstance().getUid(), alert);
        NotificationManager nm = (NotificationManager) mMain.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
    }

    @Test
    public void aStrangerCannotOpenTheLobbySocket() throws Exception {
        login(null, null);
        later(2);
        waitFor(() -> mMain.mSocketClient != null && mMain.mSocketClient.mSocket != null && mMain.mSocketClient.mSocket.connected());
        // A wrong token gets no socket, so pushes to the user reach only the app's one.
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(mUser.getString("id").isEmpty() ? "" : LaunchApp.backend.state.getJSONObject("base_info").getString("lobby_server")
                        .replace("ws://", "http://") + "?uid=" + mUser.getString("id") + "&token=wrong")
                .header("Connection", "Upgrade").header("Upgrade", "websocket")
                .header("Sec-WebSocket-Key", "dGhlIHNhbXBsZSBub25jZQ==").header("Sec-WebSocket-Version", "13").build()).execute();
        // The server answers 401 and opens no socket.
        assertEquals(401, response.code());
        JSONObject ticket = new JSONObject();
        ticket.put("_method_", "GiveVideoTicket");
        // Still exactly one socket for the user, the app's own.
        assertEquals(1, HomeArea.push(mUser.getString("id"), ticket));
    }

    @Test
    public void startUpNoticesComeOneByOne() {
        JSONArray notices = new JSONArray();
        // Two notices with types "0" and "1", seeded as a JSON string under "notices" in
        // base_info.
        notices.add(JSONObject.parseObject("{\"type\":\"0\",\"title\":\"Welcome\",\"content\":\"<b>Hello</b>\"}"));
        notices.add(JSONObject.parseObject("{\"type\":\"1\",\"title\":\"Event\",\"content\":\"<p>Party</p>\"}"));
        login("notices", notices.toJSONString());
        // Three seconds of looper time let the start-up show the first notice.
        later(3);
        FragmentActivity activity = mMain;
        HomeNoticesDialogFragment home = (HomeNoticesDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeNoticesDialogFragment");
        assertNotNull(home);
        assertTrue(textOf(home.getDialog().getWindow().getDecorView()).contains("Welcome"));
        // The content's HTML is rendered, so "<b>Hello</b>" shows as plain "Hello".
        assertEquals("Hello", ((TextView) home.getDialog().findViewById(R.id.tv_content)).getText().toString());
        // Closing the first notice brings the next one up, in the other dialog fragment.
        home.getDialog().findViewById(R.id.btn_close).performClick();
        LaunchApp.settle(200);
        DialogFragment more = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MoreNoticesDialogFragment");
        assertTrue(more instanceof MoreNoticesDialogFragment);
    }

    @Test
    public void shortcutsOpenTheScreensTheyName() {
        login(null, null);
        // Drops the intent started during login so the next check sees the shortcut's own.
        nextStarted();
        // The config's floating buttons: the first (tasks) on the last child, the second on the one above.
        mMain.findViewById(R.id.btnBox).performClick();
        assertEquals(RewardsCenterListActivity.class.getName(), nextScreen());
        mMain.findViewById(R.id.btnFuck).performClick();
        assertEquals(YYKJActivity.class.getName(), nextScreen());
        // A third floating button stays hidden.
        assertEquals(View.GONE, mMain.findViewById(R.id.btnShare).getVisibility());

        tab("Live").performClick();
        // Pairs of a view id on the live tab and the screen its click must open.
        String[][] buttons = {{"btn_rank", LiveRankActivity.class.getName()}, {"btn_task", RewardsCenterListActivity.class.getName()},
                {"btn_search", SearchActivity.class.getName()}, {"countryfileter", CountryFilterActivity.class.getName()}};
        for (String[] button : buttons) {
            LaunchApp.settle(600);
            LaunchApp.view(button[0]).performClick();
            // The button id is the assertion message, so a failure names the button.
            assertEquals(button[0], button[1], nextScreen());
        }
    }

    @Test
    public void theLiveTabsChatOpensTheSupportPage() {
        login(null, null);
        tab("Live").performClick();
        LaunchApp.settle(600);
        Activity chat = LaunchApp.step("tap:btn_chat");
        assertTrue(chat instanceof WebViewActivity);
        // The support URL is the host, "/kefu", the user's id and nickname as query values, sent
        // to the web screen as the "url" extra.
        assertEquals(AppConfig.getHost() + "/kefu?uid=" + mUser.getString("id") + "&name=" + mUser.getString("user_nicename"),
                chat.getIntent().getStringExtra("url"));
        chat.finish();
    }

    @Test
    public void meTabShowsTheUserMenuAndSettings() {
        JSONArray items = new JSONArray();
        // One menu item with a nav link to tasks; unlike the notices it is seeded as a JSON array.
        items.add(JSONObject.parseObject("{\"name\":\"Tasks\",\"thumb\":\"\",\"desc\":\"3 new\",\"scheme\":\"nav://task\"}"));
        login("user_item_list", items);
        tab("Me").performClick();
        // The me tab loads the menu over the network, so the test waits for its one item.
        waitFor(() -> ((RecyclerView) mMain.findViewById(R.id.rv_actions)).getAdapter().getItemCount() == 1);
        LaunchApp.settle(200);
        RecyclerView actions = mMain.findViewById(R.id.rv_actions);
        View item = actions.getLayoutManager().findViewByPosition(0);
        assertEquals("3 new", ((TextView) item.findViewById(R.id.tv_desc)).getText().toString());
        // Drops an earlier started intent before clicking the item.
        nextStarted();
        item.performClick();
        assertEquals(RewardsCenterListActivity.class.getName(), nextScreen());

        mMain.findViewById(R.id.btn_messages).performClick();
        assertEquals(com.albetix.phone.activity.MsgCenterActivity.class.getName(), nextScreen());

        RecyclerView settings = mMain.findViewById(R.id.rv_settings);
        // Five settings rows; the switch in row 3 turns the gesture lock on.
        assertEquals(5, settings.getAdapter().getItemCount());
        // Turning the gesture lock on asks for a pattern.
        settings.getLayoutManager().findViewByPosition(3).findViewById(R.id.switchButton).performClick();
        assertEquals(PatternLockActivity.class.getName(), nextScreen());
    }

    @Test
    public void goLiveAsksForPermissionsThenOpensTheAnchorScreen() {
        login(null, null);
        nextStarted();
        tab("Go live").performClick();
        // Without the permissions the first tap only starts the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With all seven granted, the second tap opens the anchor screen.
        tab("Go live").performClick();
        assertEquals(LiveAnchorActivity.class.getName(), nextScreen());
    }

    private static boolean inRoomOf(String uid) {
        // Matching the uid inside quotes keeps, say, uid "12" from matching inside "123" in the
        // live bean's JSON.
        return LaunchApp.current instanceof LiveAudienceActivity
                && LaunchApp.current.getIntent().getStringExtra("liveBean").contains("\"" + uid + "\"");
    }

    @Test
    public void liveCardsOpenTheirRooms() {
        login(null, null);
        // The uids of the first two live rooms in the backend's list.
        String first = ((JSONObject) LaunchApp.backend.list("live_rooms").get(0)).getString("uid");
        String second = ((JSONObject) LaunchApp.backend.list("live_rooms").get(1)).getString("uid");
        // Posting the event directly joins the room as a tapped live card would.
        mMain.mainJoinTheLive(new MainLiveEvent("liveHome", first));
        waitFor(() -> inRoomOf(first));
        // The presenter takes the next watch a second after the last; the one before is answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        mMain.mainJoinTheLive(new MainLiveEvent("liveHome", second));
        waitFor(() -> inRoomOf(second));
    }

    @Test
    public void rewardsCentreListsTasksAndClaimsAFinishedOnce() {
        login(null, null);
        // forward starts the rewards centre from the main screen; the settle returns it once
        // shown.
        RewardsCenterListActivity.forward(mMain);
        Activity rewards = LaunchApp.settle(1500);
        assertTrue(rewards instanceof RewardsCenterListActivity);
        RecyclerView tasks = rewards.findViewById(R.id.recyclerView);
        RecyclerView missions = rewards.findViewById(R.id.missionList);
        // The seed gives two tasks and one mission.
        assertEquals(2, tasks.getAdapter().getItemCount());
        assertEquals(1, missions.getAdapter().getItemCount());
        android.widget.Button claim = tasks.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnGo);
        // The first task is finished, so its button is on and claims the reward.
        assertTrue(claim.isEnabled());
        claim.performClick();
        // The claim reply arrives over the network, hence the wait for its toast.
        waitFor(() -> "Reward claimed: Daily check-in".equals(ShadowToast.getTextOfLatestToast()));
        // Claimed: the reloaded task's button is off.
        waitFor(() -> !((android.widget.Button) tasks.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnGo)).isEnabled());
        // An unfinished task's button opens where it is done.
        nextStarted();
        // The second task is unfinished, and its button opens the screen where it is done.
        tasks.getLayoutManager().findViewByPosition(1).findViewById(R.id.btnGo).performClick();
        assertEquals(YYKJActivity.class.getName(), nextScreen());
    }

    @Test
    public void videoMainActivitySwitchesItsTabs() {
        login(null, null);
        com.albetix.phone.activity.VideoMainActivity home = org.robolectric.Robolectric
                .buildActivity(com.albetix.phone.activity.VideoMainActivity.class).setup().get();
        TextView game = home.findViewById(R.id.tvTabGame);
        game.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("" + R.id.tvTabGame));
        // The chosen tab's text takes the checked colour.
        assertEquals(home.getColor(R.color.maintabcheck), game.getCurrentTextColor());
        home.findViewById(R.id.tvTabMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs hides the games fragment and shows the me fragment rather than removing
        // either.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("" + R.id.tvTabGame).isHidden());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("" + R.id.tvTabMe).isHidden());
    }

    @Test
    public void unreadBadgeSumsTheMessageKinds() {
        login(null, null);
        TextView badge = mMain.findViewById(R.id.tv_msg_unread_count);
        // The broadcast carries per-kind unread counts as a JSON array, and the badge shows their
        // sum.
        com.albetix.phone.utils.BroadcastManager.getInstance(mMain).sendBroadcast(
                com.albetix.phone.activity.MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate,
                "[{\"type\":\"system\",\"unread_count\":60},{\"type\":\"reply\",\"unread_count\":50}]");
        LaunchApp.settle(100);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // 60 + 50 = 110, above 99, so the badge shows "99+".
        assertEquals("99+", badge.getText().toString());
        com.albetix.phone.utils.BroadcastManager.getInstance(mMain).sendBroadcast(
                com.albetix.phone.activity.MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate,
                "[{\"type\":\"system\",\"unread_count\":0}]");
        LaunchApp.settle(100);
        // A total of 0 makes the badge invisible rather than gone.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void aChosenCountryFiltersTheLiveTab() {
        login(null, null);
        java.util.ArrayList<com.albetix.phone.bean.CountryDataBean> countries = new java.util.ArrayList<>();
        countries.add(new com.albetix.phone.bean.CountryDataBean("US"));
        countries.add(new com.albetix.phone.bean.CountryDataBean("PH"));
        // The country list is a static field that the filter screen reads when built.
        CountryFilterActivity.mDataList = countries;
        CountryFilterActivity filter = org.robolectric.Robolectric.buildActivity(CountryFilterActivity.class,
                new Intent(mMain, CountryFilterActivity.class).putExtra("page", 0)).setup().get();
        android.widget.ListView list = filter.findViewById(R.id.lv_country);
        // Item 1 is "PH"; clicking it stores that region and finishes the screen.
        shadowOf(list).performItemClick(1);
        assertEquals("PH", CountryFilterActivity.getSelectedLiveRegion().getCountryCode());
        assertNull(CountryFilterActivity.getSelectedGameRegion());
        assertTrue(filter.isFinishing());
        // The chosen region is static, so it is cleared to keep later tests from seeing "PH".
        CountryFilterActivity.setSelectedLiveRegion(null);
    }
}
