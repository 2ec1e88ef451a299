/*
 * Drives the game screens end to end under Robolectric. Each test starts the local backend via
 * LaunchApp, logs in as a fresh guest and gives that user 50 coins in the backend's user record.
 * It then opens the game tab, a full-screen GameWebActivity, a game inside a tab, or an app page.
 * Assertions read the app's views, intents and dialogs as well as the backend's records, so money
 * moved into a platform, recovered, or returned on leaving is checked on the server side. Helpers
 * tap through LaunchApp.step, wait with LaunchApp.settle and advance the paused main looper, and
 * tearDown resets the static flags that tests change.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameCapitalExchangeActivity;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.custom.AttachWebViewButton;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.fragment.VideoGameFragment;
import com.albetix.phone.http.Interceptor;
import com.albetix.phone.views.GameWebViewHolder;
import com.albetix.phone.views.MainGameViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/**
 * The game tab, games full screen and in a tab, and the app's pages through GenericWebViewClient,
 * against the backend stand-in, from a guest login.
 */
@RunWith(RobolectricTestRunner.class)
public class GameWebTest {
    /**
     * The MainActivity reached after the guest login; helpers reset LaunchApp.current to it before
     * looking views up.
     */
    private Activity mMain;
    /**
     * The backend's live user record: edits to it change what the backend answers, and its fields
     * show what requests did.
     */
    private JSONObject mUser;

    @Before
    public void setUp() throws Exception {
        LaunchApp.startBackend();
        // Cleared login info makes the launch land on LoginActivity, so every test begins from a
        // new guest account.
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        assertTrue(LaunchApp.launch() instanceof LoginActivity);
        mMain = LaunchApp.step("tap:tv_login_guest");
        assertTrue(mMain instanceof MainActivity);
        mUser = LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid());
        // Balances are purchases: only tests set them.
        mUser.put("coin", "50");
    }

    @After
    public void tearDown() {
        // These statics outlive a test, so the server version, the request-encryption switch and
        // pager scrolling are put back here.
        AppConfig.serverVersion = "";
        Interceptor.ParamsInterceptor.debugForRequestNoEncryption = true;
        MyViewPager.mCanScrollCustom = true;
        LaunchApp.backend.stop();
    }

    /**
     * The main screen's content, emptied: a test shows its own page there, built from the data the
     * test set (the main screen's own tabs were built before it).
     */
    private ViewGroup content() {
        ViewGroup content = mMain.findViewById(android.R.id.content);
        content.removeAllViews();
        return content;
    }

    private MainGameViewHolder openGameTab() {
        // The holder is built on the emptied content, attached and loaded; 1500 ms of settling
        // covers its requests.
        MainGameViewHolder holder = new MainGameViewHolder(mMain, content());
        holder.addToParent();
        holder.loadData();
        LaunchApp.settle(1500);
        return holder;
    }

    /**
     * After a network answer, runs what the app posted for later (the main looper's clock only
     * moves when told).
     */
    private static Activity later() {
        // Settles the network answer first, then moves the main looper one second so runnables
        // posted with a delay run, then settles again for requests those started. It returns the
        // activity in front.
        LaunchApp.settle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return LaunchApp.settle(500);
    }

    private static String text(String id) {
        return ((TextView) LaunchApp.view(id)).getText().toString();
    }

    /**
     * Gives the app a customer-service address (from the config, as the backend sends it).
     */
    private static void serveChat() {
        // The {uid}, {token} and {name} placeholders are left for the app to fill in, and the
        // config is fetched again so the app picks up the new address.
        LaunchApp.backend.state.getJSONObject("config").put("chat_server_url", "/kefu?uid={uid}&token={token}&name={name}");
        HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
            }
        });
        LaunchApp.settle(1000);
    }

    private static String money(String coin) {
        // Formats coins the way the app formats balances, so expected texts follow whatever rate
        // the config holds.
        return AppConfig.getInstance().exchangeLocalMoneyNoK(coin, true);
    }

    @Test
    public void gameTabShowsSectionsAndBalanceAndOpensAGame() {
        openGameTab();
        RecyclerView menu = (RecyclerView) LaunchApp.view("recyclerViewMenu");
        RecyclerView content = (RecyclerView) LaunchApp.view("recyclerContent");
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals(3, content.getAdapter().getItemCount());
        assertEquals(money("50"), text("tvMoneyBalance"));
        // The second section (Poker) is a grid; its first game opens full screen.
        RecyclerView games = content.getLayoutManager().findViewByPosition(1).findViewById(R.id.rvGames);
        // Position 1 is the Poker section, and tapping the first cell of its grid opens that game.
        games.getLayoutManager().findViewByPosition(0).performClick();
        Activity game = later();
        assertTrue(game instanceof GameWebActivity);
        WebView web = (WebView) LaunchApp.view("gameWebView");
        // The game URL carries plat, kindid and the user's id; the title extra is the game's name.
        assertEquals(AppConfig.getHost() + "/game?plat=ky&kindid=620&uid=" + mUser.getString("id"), shadowOf(web).getLastLoadedUrl());
        assertEquals("Hold'em", game.getIntent().getStringExtra("title"));
    }

    @Test
    public void videoGameFragmentHostsTheGameTab() {
        content();
        ((AppCompatActivity) mMain).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VideoGameFragment()).commitNow();
        LaunchApp.settle(1000);
        assertEquals(money("50"), text("tvMoneyBalance"));
    }

    @Test
    public void tabButtonsLeadToRechargeWithdrawRecordsNoticeAndService() {
        JSONObject baseInfo = LaunchApp.backend.state.getJSONObject("base_info");
        // Adds a system message, a position-4 ad and a type-3 bank card, then fetches base info
        // again so the tab is built from them.
        baseInfo.getJSONArray("game_system_msg").add("Maintenance at 2am");
        JSONObject ad = new JSONObject();
        ad.put("pos", 4);
        ad.put("show_type", "1");
        ad.put("image", "");
        ad.put("url", AppConfig.getHost() + "/index.php?g=portal&m=page");
        baseInfo.getJSONArray("ad_list").add(ad);
        serveChat();
        JSONObject card = new JSONObject();
        card.put("id", "77");
        card.put("uid", mUser.getString("id"));
        card.put("type", 3);
        card.put("account", "6222000011112222");
        card.put("name", "Ann");
        card.put("account_bank", "Demo Bank");
        LaunchApp.backend.list("cash_accounts").add(card);
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
            }
        });
        LaunchApp.settle(1000);
        openGameTab();

        // The tab renders the message with a leading newline.
        assertEquals("\nMaintenance at 2am", text("systemMsg"));
        LaunchApp.view("systemMsg").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog2);
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(ChargeActivity.class, opened("tvCharge").getClass());
        Activity withdraw = opened("tvMoneyWithDraw");
        assertTrue(withdraw instanceof GameWithdrawActivity);
        // The withdraw screen receives the card's id and number and the 50-coin balance as
        // withdrawable capital.
        assertEquals("77", withdraw.getIntent().getStringExtra("bank_id"));
        assertEquals("6222000011112222", withdraw.getIntent().getStringExtra("card_no"));
        assertEquals(50f, withdraw.getIntent().getFloatExtra("canWithdrawCapital", 0), 0.001);
        Activity records = opened("tvMore");
        assertTrue(records instanceof X5WebViewActivity);
        assertTrue(records.getIntent().getStringExtra("url"), records.getIntent().getStringExtra("url").contains("m=Withdraw"));
        // The position-4 ad is the banner; its link opens in the app's web page.
        LaunchApp.current = mMain;
        // The banner's first child is its pager, and the pager's first child is the ad page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) LaunchApp.view("banner")).getChildAt(0);
        assertEquals(View.VISIBLE, LaunchApp.view("banner").getVisibility());
        pager.getChildAt(0).performClick();
        Activity page = LaunchApp.settle(1000);
        assertTrue(page instanceof WebViewActivity);
        assertEquals(AppConfig.getHost() + "/index.php?g=portal&m=page", page.getIntent().getStringExtra("url"));
        // Resetting current makes LaunchApp.view search the main screen again after the web page
        // opened.
        LaunchApp.current = mMain;
        ((CommonTitleBar) LaunchApp.view("titlebar")).getRightImageButton().performClick();
        Activity service = LaunchApp.settle(1000);
        assertTrue(service instanceof WebViewActivity);
        // All three placeholders are filled in: uid, token and nickname.
        assertEquals(AppConfig.getHost() + "/kefu?uid=" + mUser.getString("id") + "&token=" + AppConfig.getInstance().getToken()
                + "&name=" + AppConfig.getInstance().getUserBean().getUserNiceName(), service.getIntent().getStringExtra("url"));
    }

    @Test
    public void theGamesTabFromTheBottomBarOpensTheReportsAndTheChat() {
        HomeFeedsTest.tab("Games");
        Activity reports = LaunchApp.step("tap:tvBaobiao");
        assertTrue(reports instanceof WebViewActivity);
        assertEquals(AppConfig.getHost() + "/game/report?uid=" + mUser.getString("id"), reports.getIntent().getStringExtra("url"));
        reports.finish();
        LaunchApp.current = mMain;
        ((CommonTitleBar) LaunchApp.view("titlebar")).getRightImageButton().performClick();
        Activity chat = LaunchApp.settle(1000);
        assertTrue(chat instanceof WebViewActivity);
        // Without serveChat the config's own chat address is used, and its URL carries uid and
        // name but no token.
        assertEquals(AppConfig.getHost() + "/kefu?uid=" + mUser.getString("id") + "&name=" + AppConfig.getInstance().getUserBean().getUserNiceName(),
                chat.getIntent().getStringExtra("url"));
        chat.finish();
    }

    /**
     * Taps a view of the game tab and returns the screen it opened.
     */
    private Activity opened(String id) {
        // A previous step may have moved LaunchApp.current, so it is pointed back at the main
        // screen before the id is looked up.
        LaunchApp.current = mMain;
        return LaunchApp.step("tap:" + id);
    }

    @Test
    public void recoverAllMovesGameMoneyBackAndIsThrottled() {
        // 20 coins sit in the ag platform, and recovering adds them to the 50, giving 70.
        mUser.put("game_coin", new JSONObject());
        mUser.getJSONObject("game_coin").put("ag", "20");
        openGameTab();
        LaunchApp.step("tap:tvYiJianGuiJi");
        assertEquals("70", mUser.getString("coin"));
        assertEquals(money("70"), text("tvMoneyBalance"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.RecyclingMoneySuccess), ShadowToast.getTextOfLatestToast());
        // A second tap inside the throttle window is refused, with a busy message asking to wait 1
        // second.
        LaunchApp.step("tap:tvYiJianGuiJi");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.OptionBussyWait, 1L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenGameTakesTheBalanceAndItsButtonsLeadOnAndBackReturnsTheMoney() {
        serveChat();
        // Entering ag moves all 50 coins into the platform: coin becomes 0, game_coin.ag becomes
        // 50, and a dialog shows the platform's balance.
        GameWebActivity.enterGame(mMain, "ag", "2");
        Activity game = later();
        assertTrue(game instanceof GameWebActivity);
        assertEquals("0", mUser.getString("coin"));
        assertEquals("50", mUser.getJSONObject("game_coin").getString("ag"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.GameToolClass_gameName_balance, "AG Live",
                AppConfig.getInstance().exchangeLocalMoney("50", true)), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The floating button opens its panel by itself; its buttons are hit by position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        AttachWebViewButton button = (AttachWebViewButton) LaunchApp.view("floatingActionButton");
        assertEquals(View.VISIBLE, LaunchApp.view("llBtnLayout").getVisibility());
        tapInside(button, LaunchApp.view("imgForwardCharge"));
        assertEquals(ChargeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        tapInside(button, LaunchApp.view("imgForwardExchange"));
        assertEquals(GameCapitalExchangeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        tapInside(button, LaunchApp.view("imgContact"));
        Intent chat = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("url"), chat.getStringExtra("url").startsWith(AppConfig.getHost() + "/kefu?uid=" + mUser.getString("id") + "&token="));
        tapInside(button, LaunchApp.view("imgBtnRotationScreen"));
        // The rotate button switches the game to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        // The game's pay link opens recharge instead of loading.
        WebView web = (WebView) LaunchApp.view("gameWebView");
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "phonelive://pay?amount=10"));
        assertEquals(ChargeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(client.shouldOverrideUrlLoading(web, AppConfig.getHost() + "/game"));

        tapInside(button, LaunchApp.view("imgBtnBackHome"));
        LaunchApp.settle(1000);
        // Back home finishes the screen and returns the 50 coins, with a toast confirming the
        // switch back.
        assertTrue(game.isFinishing());
        assertEquals("50", mUser.getString("coin"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gameMoneySwitchBack), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownGameShowsTheServersMessageAndOpensNothing() {
        // For an unknown platform the backend's error text is toasted, no screen opens and the
        // balance is untouched.
        GameWebActivity.enterGame(mMain, "nosuch", "1");
        assertEquals(mMain, later());
        assertEquals("No such game platform", ShadowToast.getTextOfLatestToast());
        assertEquals("50", mUser.getString("coin"));
    }

    private static void tapInside(View root, View target) {
        // Works out the target's centre in screen coordinates and feeds a down and an up 50 ms
        // apart straight to the root's onTouchEvent. The root, not normal dispatch, decides which
        // child was hit.
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.onTouchEvent(down);
        root.onTouchEvent(up);
    }

    @Test
    public void gameInATabMovesTheMoneyInWhenShownAndOutWhenHidden() {
        GameWebViewHolder holder = new GameWebViewHolder(mMain, mMain.findViewById(android.R.id.content), "nav://game?game=ky&kindid=600");
        holder.addToParent();
        holder.setShowed(true);
        LaunchApp.settle(1500);
        WebView web = (WebView) LaunchApp.view("gameWebView");
        assertEquals(AppConfig.getHost() + "/game?plat=ky&kindid=600&uid=" + mUser.getString("id"), shadowOf(web).getLastLoadedUrl());
        assertEquals("0", mUser.getString("coin"));
        assertEquals("50", mUser.getJSONObject("game_coin").getString("ky"));
        assertFalse(MyViewPager.mCanScrollCustom);
        holder.setShowed(false);
        LaunchApp.settle(1000);
        assertEquals("50", mUser.getString("coin"));
        assertTrue(MyViewPager.mCanScrollCustom);
    }

    /**
     * A minimal main-frame GET for shouldInterceptRequest, with no headers, no gesture and no
     * redirect.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Reads the whole response stream and decodes it as UTF-8.
     */
    private static String body(WebResourceResponse response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = response.getData();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    @Test
    public void appPagesGoThroughTheHiddenPathAndAFailureOffersAReload() throws Exception {
        GameWebActivity.forward(mMain, AppConfig.getHost() + "/index.php?g=portal&m=page", "Privacy");
        LaunchApp.settle(1000);
        WebView web = (WebView) LaunchApp.view("gameWebView");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A server version is set and request encryption switched on before intercepting; tearDown
        // reverts both. The app page must still come back as HTML with its content, even with the
        // #top fragment on the URL.
        AppConfig.serverVersion = "/v1";
        Interceptor.ParamsInterceptor.debugForRequestNoEncryption = false;

        WebResourceResponse ok = client.shouldInterceptRequest(web, get(AppConfig.getHost() + "/index.php?g=portal&m=page#top"));
        assertEquals("text/html", ok.getMimeType());
        assertTrue(body(ok).contains("<h1>Privacy policy</h1>"));

        // A failure re-sorts the hosts, which may move the app to another host (a new local proxy);
        // the log endpoint, a setting, is pointed at the backend itself, so that the re-sort doesn't
        // stop the proxy under the log.
        String failed = AppConfig.getHost() + "/nothing";
        AppConfig.r2 = System.getProperty("albetix.hosts");
        WebResourceResponse missing = client.shouldInterceptRequest(web, get(failed));
        // The backend's 404 comes back as a response with that status and also triggers a log
        // entry and an error dialog.
        assertEquals(404, missing.getStatusCode());
        // The log goes out on the log producer's own client, which settle doesn't wait for.
        LaunchApp.waitFor(() -> !LaunchApp.backend.list("app_logs").isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Illegal_request), shadowOf(dialog).getTitle());
        assertEquals("code:404", shadowOf(dialog).getMessage());
        JSONObject log = LaunchApp.backend.list("app_logs").getJSONObject(0);
        assertTrue(log.toJSONString(), log.toJSONString().contains(failed));
        // The dialog's positive button must reload the WebView exactly once.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchApp.settle(500);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
