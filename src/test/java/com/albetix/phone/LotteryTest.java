/*
 * Drives the app's lottery screens under Robolectric against a local backend whose records each
 * test reads and edits directly. setUp starts the backend, logs user 10000 in with a token and a
 * balance of 100000, and loads the user before any test runs. Tests open bet pages, live-room game
 * sheets or dialogs, then click through them. `settle` and `LotteryAwardTest.waitFor` give
 * asynchronous replies time to arrive. Results are checked on both sides: the rendered views and
 * toasts, and the backend's bets and user coin. Coin is held in tenths, so 100000 is shown as
 * 10000.00.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.BetDetailActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.activity.YYKJHistoryActivity;
import com.albetix.phone.bean.BetRecordBean;
import com.albetix.phone.dialog.LotteryFragment;
import com.albetix.phone.dialog.LotteryResHistoryFragment;
import com.albetix.phone.dialog.NewBetDialog;
import com.albetix.phone.dialog.SubLotteryFragment3;
import com.albetix.phone.dialog.SubLotteryFragment8;
import com.albetix.phone.dialog.SubLotteryFragmentLhc;
import com.albetix.phone.dialog.SubLotteryFragmentNiuniu;
import com.albetix.phone.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.LotteryArea;

/**
 * The lottery jobs against the backend stand-in, through the app's screens and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown; every assertion on bets or
     * balance reads its live records.
     */
    private Backend backend;
    /**
     * The backend's own record for user 10000, so puts on it change what the server later returns,
     * not a copy.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        // The backend must be up before the app launches, because launch and the login below talk
        // to it.
        backend = LaunchApp.startBackend();
        // Clears any stored login, so each test starts logged out before the token below is set.
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        user = backend.find("users", "id", "10000");
        // The token given here must match the one passed to setLoginInfo below, or the server
        // would not recognise the session.
        user.put("token", "lottery-token");
        // 100000 tenths, shown by the app as 10000.00; the balance assertions in the tests
        // subtract from this figure.
        user.put("coin", "100000");
        // A day-long issue, so no draw falls inside a test.
        backend.find("lotteries", "lotteryType", "26").put("period", 86400);
        // Logs the app in as the same user and token written into the backend record above.
        AppConfig.getInstance().setLoginInfo("10000", "lottery-token", true);
        // Fetches the user's base info so AppConfig holds a user bean; the assertion after settle
        // fails if that reply never arrived.
        HttpUtil.getBaseInfo(null);
        settle(800);
        assertNotNull(AppConfig.getInstance().getUserBean());
    }

    @After
    public void tearDown() {
        // clockOffset is static and outlives the test, so a shifted clock set by one test is
        // undone here before the next test runs.
        LotteryArea.clockOffset = 0;
        backend.stop();
    }

    /**
     * Spends ms of real time, idling the paused main looper every 20 ms. Replies produced on other
     * threads during that time are posted to the looper and then run. Calling idle once would only
     * run what is already queued.
     */
    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it; the loop still runs to its
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Generic on the return type, so callers assign straight to EditText, RecyclerView and so on
     * without a cast.
     */
    private static <T extends View> T find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * Looks the dialog fragment up by the tag it was shown with, and fails the test with the tag's
     * name if nothing is shown.
     */
    private DialogFragment shown(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", fragment);
        return fragment;
    }

    /** A live room: its game centre, then the game at position in the centre's list. */
    private LiveAudienceActivity openRoomGame(int position) {
        // The room is built from a JSON liveBean extra holding only uid, title and nickname.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAudienceActivity.class)
                .putExtra("liveBean", JSON.toJSONString(JSON.parseObject("{\"uid\":\"777\",\"title\":\"Room\",\"user_nicename\":\"Anchor\"}")));
        LiveAudienceActivity activity = Robolectric.buildActivity(LiveAudienceActivity.class, intent).setup().get();
        // The click opens the game list dialog, tagged LotteryFragment, once its data arrives
        // within the settle below.
        activity.findViewById(R.id.game_center).performClick();
        settle(1000);
        RecyclerView grid = find(shown(activity, "LotteryFragment").getDialog(), R.id.recyclerView);
        // The grid gets an explicit 900x900 layout, because findViewHolderForAdapterPosition
        // returns null for items that were never laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        // Clicking a cell opens that game's sheet; callers wait for the sheet's own tag
        // afterwards.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return activity;
    }

    private LotteryActivity openBetPage(String type) {
        // The type extra selects the game; tests use the backend's lotteryType values such as "26"
        // and "10".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class).putExtra("type", type);
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        settle(1000);
        return activity;
    }

    /**
     * On the bet page, chooses options of the first play mode (the first one when none are given)
     * at an amount each and opens the bet confirmation.
     */
    private Dialog chooseAndConfirm(LotteryActivity activity, String amount, int... positions) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The first page of the pager is the first play mode, which holds the options.
        View page = pager.getChildAt(0);
        RecyclerView options = page.findViewById(R.id.rv_options);
        // The page lays its options out itself, on the host's default screen (320x470 dp).
        for (int position : positions.length == 0 ? new int[]{0} : positions) {
            // Waits per position, because option rows appear only after the page's asynchronous
            // load and layout.
            LotteryAwardTest.waitFor(() -> options.findViewHolderForAdapterPosition(position) != null);
            options.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        ((EditText) page.findViewById(R.id.et_amount)).setText(amount);
        // Clicking bet with options and an amount shows the confirmation dialog tagged
        // BettingConfirm, which is returned for the caller to confirm.
        page.findViewById(R.id.btn_bet).performClick();
        settle(300);
        return shown(activity, "BettingConfirm").getDialog();
    }

    /**
     * Reads the balance from the backend, in tenths, not from the app, so it shows what the server
     * actually charged.
     */
    private long coin() {
        return backend.find("users", "id", "10000").getLongValue("coin");
    }

    @Test
    public void betPageShowsTheIssueAndABetLowersTheBalance() {
        LotteryActivity activity = openBetPage("26");
        JSONObject game = backend.find("lotteries", "lotteryType", "26");
        // The issue number is whole periods since the epoch: with a period of 86400 s it is the
        // day count. At now = 1000000000 s that gives 11574.
        String issue = String.valueOf(System.currentTimeMillis() / 1000 / game.getIntValue("period"));
        assertEquals(issue, activity.getLotteryIssue());
        // 100000 tenths shown as 10000.00.
        assertEquals("¥ 10000.00", ((TextView) activity.findViewById(R.id.money)).getText().toString());
        Dialog confirm = chooseAndConfirm(activity, "10");
        assertEquals("1 bets, total 10", ((TextView) find(confirm, R.id.tv_bet_num)).getText().toString());
        // rb03 changes the stake of the single bet from 10 to 50, as the next assertion shows.
        find(confirm, R.id.rb03).performClick();
        assertEquals("1 bets, total 50", ((TextView) find(confirm, R.id.tv_bet_num)).getText().toString());
        find(confirm, R.id.btn_confirm).performClick();
        settle(1000);
        assertEquals("Bet placed", ShadowToast.getTextOfLatestToast());
        // 50 shown is 500 tenths, so the server balance drops from 100000 to 99500, which the page
        // shows as 9950.00.
        assertEquals(100000 - 500, coin());
        assertEquals("¥ 9950.00", ((TextView) activity.findViewById(R.id.money)).getText().toString());
        JSONObject bet = backend.list("bets").getJSONObject(0);
        assertEquals(issue, bet.getString("issue"));
        // The server stores a readable summary of the mode and option alongside the detail.
        assertEquals("Big/Small: big", bet.getString("way"));
    }

    @Test
    public void twoOptionsOfAModeAreBetEachWithItsAmount() {
        LotteryActivity activity = openBetPage("26");
        Dialog confirm = chooseAndConfirm(activity, "5", 1, 3);
        // Options 1 and 3 at 5 each: two bets, total 10.
        assertEquals("2 bets, total 10", ((TextView) find(confirm, R.id.tv_bet_num)).getText().toString());
        find(confirm, R.id.btn_confirm).performClick();
        LotteryAwardTest.waitFor(() -> !backend.list("bets").isEmpty());
        JSONObject bet = backend.list("bets").getJSONObject(0);
        // Each option is sent as mode_option, in click order, with a parallel list holding one
        // amount per option.
        assertEquals("[\"Big/Small_small\",\"Big/Small_even\"]", bet.getJSONObject("detail").getString("way"));
        assertEquals("[\"5.0\",\"5.0\"]", bet.getJSONObject("detail").getString("money"));
        assertEquals("Big/Small: small, even", bet.getString("way"));
        // 10 shown is 100 tenths.
        assertEquals(100000 - 100, coin());
        activity.finish();
    }

    @Test
    public void twoOptionsWithoutAWayInTheirTitlesAreBetEachWithItsAmount() {
        // Niu Niu's first mode names its options as they are (蓝方胜, 红方胜).
        backend.find("lotteries", "lotteryType", "10").put("period", 86400);
        LotteryActivity activity = openBetPage("10");
        Dialog confirm = chooseAndConfirm(activity, "5", 0, 1);
        assertEquals("2 bets, total 10", ((TextView) find(confirm, R.id.tv_bet_num)).getText().toString());
        find(confirm, R.id.btn_confirm).performClick();
        LotteryAwardTest.waitFor(() -> !backend.list("bets").isEmpty());
        JSONObject bet = backend.list("bets").getJSONObject(0);
        // Options without a mode prefix are sent under their own titles, unchanged.
        assertEquals("[\"蓝方胜\",\"红方胜\"]", bet.getJSONObject("detail").getString("way"));
        assertEquals("[\"5.0\",\"5.0\"]", bet.getJSONObject("detail").getString("money"));
        assertEquals(100000 - 100, coin());
        activity.finish();
    }

    @Test
    public void betPageShowsTheLastResult() {
        LotteryActivity activity = openBetPage("26");
        RecyclerView last = activity.findViewById(R.id.lastRecyclerView);
        // Fast 3 draws three dice, side by side.
        LotteryAwardTest.waitFor(() -> last.getChildCount() == 3);
        // A positive height shows the row was really laid out, not just filled by the adapter.
        assertTrue(last.getHeight() > 0);
        // Each die starts at or after the right edge of the one before it, so the row runs
        // horizontally.
        assertTrue(last.getChildAt(1).getLeft() >= last.getChildAt(0).getRight());
        activity.finish();
        // Niu Niu's last result: the five cards of each hand.
        LotteryActivity niuNiu = openBetPage("10");
        // niu1 and niu2 hold the two hands; image_win_i1 and image_win_i2 are their win marks.
        RecyclerView blue = niuNiu.findViewById(R.id.lastRecyclerViewniu1);
        LotteryAwardTest.waitFor(() -> blue.getChildCount() == 5);
        assertEquals(5, ((RecyclerView) niuNiu.findViewById(R.id.lastRecyclerViewniu2)).getChildCount());
        // The winner's mark goes on the hand that won the last draw.
        boolean blueWon = "blue".equals(((JSONObject) org.robolectric.util.ReflectionHelpers.getField(niuNiu, "mLotteryInfo")).getJSONObject("lastResult").getString("open_result"));
        // Exactly one mark is visible: i1 when open_result is "blue", otherwise i2.
        assertEquals(blueWon, niuNiu.findViewById(R.id.image_win_i1).getVisibility() == View.VISIBLE);
        assertEquals(!blueWon, niuNiu.findViewById(R.id.image_win_i2).getVisibility() == View.VISIBLE);
        niuNiu.finish();
    }

    @Test
    public void betPageShowsNoViewNameAsLabel() {
        LotteryActivity activity = openBetPage("26");
        assertEquals("Fast 3", ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        // The last result belongs to the issue before the current one.
        assertEquals("Issue " + (Long.parseLong(activity.getLotteryIssue()) - 1) + " result",
                ((TextView) activity.findViewById(R.id.lastDateDes)).getText().toString());
        assertEquals("Rules", ((TextView) activity.findViewById(R.id.btnDes)).getText().toString());
        assertFalse(activity.findViewById(R.id.lastLayout) instanceof TextView);
        // Outside the option pages, no text is its own view's id ("Last Layout", "My Bet Auto").
        ViewGroup root = activity.findViewById(android.R.id.content);
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.poll();
            // Skips the pager and its whole subtree, since its children are never queued.
            if (view.getId() == R.id.viewpager) {
                continue;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
            // Only TextViews with a real id are checked, the content root excepted.
            if (view instanceof TextView && view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
                // Compares text and id after normalising both. For example, text "My Bet Auto"
                // becomes "mybetauto", and id btn_my_bet_auto becomes "btnmybetauto", then
                // "mybetauto" once btn is stripped. The two match, so the test fails.
                String text = ((TextView) view).getText().toString().replaceAll("[^A-Za-z0-9]", "").toLowerCase();
                String id = activity.getResources().getResourceEntryName(view.getId()).replace("_", "").toLowerCase();
                // Empty text never counts as showing the id.
                assertFalse(id + " shows its id", !text.isEmpty() && (text.equals(id) || text.equals(id.replaceFirst("^(btn|tv)", ""))));
            }
        }
        activity.finish();
    }


    @Test
    public void liveRoomMarkSixSheetShowsItsLastDrawTakesBetsAndTheDrawPays() {
        // The stand-in's issue has 60 seconds left (bets close 30 seconds before the draw).
        backend.find("lotteries", "lotteryType", "8").put("period", 86400);
        long now = System.currentTimeMillis() / 1000;
        // Sets an offset that, added to now, lands 60 seconds before the next multiple of 86400.
        // With now = 86400*k + 500, the offset is 85840, and now plus the offset is 86400*(k+1) -
        // 60.
        LotteryArea.clockOffset = (now / 86400 + 1) * 86400 - now - 60;
        // Position 3 of the room's game list opens the SubLotteryFragmentLhc sheet.
        LiveAudienceActivity activity = openRoomGame(3);
        LotteryAwardTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SubLotteryFragmentLhc") != null);
        SubLotteryFragmentLhc sheet = (SubLotteryFragmentLhc) shown(activity, "SubLotteryFragmentLhc");
        View row = lastDrawRow(sheet);
        // The last issue's seven drawn balls, as the stand-in drew them.
        String[] balls = sheet.getData().getJSONObject("lastResult").getString("open_result").split(",");
        assertEquals(7, balls.length);
        for (int i = 0; i < 7; i++) {
            // Ball views are found by tags tvBall0 to tvBall6, in draw order.
            assertEquals(balls[i], ((TextView) row.findViewWithTag("tvBall" + i)).getText().toString());
        }
        // The areas show the special number's ways: big, small, red wave, the first zodiac.
        TextView big = find(sheet.getDialog(), R.id.betTitle1);
        // Waits for the area titles, which fill in only after the sheet's data loads.
        LotteryAwardTest.waitFor(() -> "Big".equals(big.getText().toString()));
        assertEquals("Rat", ((TextView) find(sheet.getDialog(), R.id.betTitle8)).getText().toString());
        for (int id : new int[]{R.id.betBolder1, R.id.betBolder2, R.id.betBolder5, R.id.betBolder8}) {
            // Picks four areas: big (1), small (2), red wave (5) and the first zodiac (8).
            find(sheet.getDialog(), id).performClick();
        }
        sheet.ivConfirmSure.performClick();
        LotteryAwardTest.waitFor(() -> !backend.list("bets").isEmpty());
        JSONObject bet = backend.list("bets").getJSONObject(0);
        assertEquals(4, bet.getJSONObject("detail").getJSONArray("way").size());
        // Four bets at 2 each make 8 shown, or 80 tenths.
        assertEquals(100000 - 80, coin());
        sheet.dismiss();
        activity.finish();

        // After the draw the room's Mark Six shows that issue's result and the paid balance.
        LotteryArea.clockOffset += 61;
        LiveAudienceActivity again = openRoomGame(3);
        LotteryAwardTest.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("SubLotteryFragmentLhc") != null);
        SubLotteryFragmentLhc drawn = (SubLotteryFragmentLhc) shown(again, "SubLotteryFragmentLhc");
        LotteryAwardTest.waitFor(() -> drawn.getData() != null);
        JSONObject draw = drawn.getData().getJSONObject("lastResult");
        // The sheet's last result must be the issue the bet was placed on.
        assertEquals(bet.getString("issue"), draw.getString("issue"));
        // Big or small always wins; the red wave as the sheet colours the special (seventh) ball,
        // the rat as the draw names its zodiac.
        View special = lastDrawRow(drawn).findViewWithTag("tvBall6");
        // Payout per bet of 2 shown: big or small at 1.98, red wave at 2.8 if the special ball's
        // background is circle_red, rat at 11 if the seventh zodiac is Rat. If all three win, that
        // is 3.96 + 5.6 + 22 = 31.56 shown, or 316 tenths.
        double win = 2 * 1.98 + (shadowOf(special.getBackground()).getCreatedFromResId() == R.mipmap.circle_red ? 2 * 2.8 : 0)
                + ("Rat".equals(draw.getJSONArray("spare_2").getString(6)) ? 2 * 11 : 0);
        // The win is shown money, so times 10 and rounded gives tenths to add back.
        assertEquals(100000 - 80 + Math.round(win * 10), coin());
        TextView money = find(drawn.getDialog(), R.id.money);
        // Balance in tenths over 10, two decimals with a dot, run through exchangeLocalMoney as
        // the sheet formats it.
        LotteryAwardTest.waitFor(() -> AppConfig.getInstance().exchangeLocalMoney(String.format(java.util.Locale.ENGLISH, "%.2f", coin() / 10.0), true).equals(money.getText().toString()));
        drawn.dismiss();
        again.finish();
    }

    /**
     * Returns the one row of the sheet's last-draw list, laid out so its holder exists.
     */
    private View lastDrawRow(SubLotteryFragmentLhc sheet) {
        RecyclerView draws = find(sheet.getDialog(), R.id.lastRecyclerView);
        LotteryAwardTest.waitFor(() -> draws.getAdapter() != null && draws.getAdapter().getItemCount() == 1);
        draws.measure(0, 0);
        draws.layout(0, 0, 900, 200);
        return draws.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aBetOverTheBalanceIsRefused() {
        // 50 tenths is 5 shown, less than the bet of 10 below.
        user.put("coin", "50");
        // Refetches base info so the app sees the lowered balance, not the 100000 loaded in setUp.
        HttpUtil.getBaseInfo(null);
        settle(800);
        LotteryActivity activity = openBetPage("26");
        find(chooseAndConfirm(activity, "10"), R.id.btn_confirm).performClick();
        settle(800);
        assertEquals("Not enough balance, please recharge", ShadowToast.getTextOfLatestToast());
        // A refused bet leaves no record and no charge.
        assertTrue(backend.list("bets").isEmpty());
        assertEquals(50, coin());
    }

    @Test
    public void betWithoutOptionOrAmountIsNotConfirmed() {
        LotteryActivity activity = openBetPage("26");
        View page = ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
        // Clicks bet with no option chosen and no amount entered.
        page.findViewById(R.id.btn_bet).performClick();
        settle(300);
        assertEquals("Choose at least one option", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog is shown.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("BettingConfirm"));
    }

    @Test
    public void theServerRefusesABetOnAClosedIssue() {
        LotteryActivity activity = openBetPage("26");
        Dialog confirm = chooseAndConfirm(activity, "10");
        JSONObject game = backend.find("lotteries", "lotteryType", "26");
        // With sealingTim equal to the whole period, every moment of the issue counts as closed.
        // It is set after the confirmation opened, so only the server's check can refuse the bet.
        game.put("sealingTim", game.getIntValue("period"));
        find(confirm, R.id.btn_confirm).performClick();
        settle(1000);
        assertEquals("Betting is closed for this issue", ShadowToast.getTextOfLatestToast());
        // The refused bet does not change the balance.
        assertEquals(100000, coin());
    }

    @Test
    public void liveRoomGameListOpensTheGamesSheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAudienceActivity.class)
                .putExtra("liveBean", JSON.toJSONString(JSON.parseObject("{\"uid\":\"777\",\"title\":\"Room\",\"user_nicename\":\"Anchor\"}")));
        LiveAudienceActivity activity = Robolectric.buildActivity(LiveAudienceActivity.class, intent).setup().get();
        activity.findViewById(R.id.game_center).performClick();
        settle(1000);
        LotteryFragment list = (LotteryFragment) shown(activity, "LotteryFragment");
        RecyclerView grid = find(list.getDialog(), R.id.recyclerView);
        // The room's game list holds six games.
        assertEquals(6, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(1000);
        SubLotteryFragment3 sheet = (SubLotteryFragment3) shown(activity, "SubLotteryFragment3");
        // Position 0 opens the sheet for type 26.
        assertEquals("26", sheet.getType());
        assertEquals("Fast 3", ((TextView) find(sheet.getDialog(), R.id.tv_name)).getText().toString());
        // The sheet shows the balance without the ¥ sign.
        assertEquals("10000.00", ((TextView) find(sheet.getDialog(), R.id.money)).getText().toString());
    }

    @Test
    public void niuNiuSheetFromTheLiveRoomBetsOnTheBlueHand() {
        backend.find("lotteries", "lotteryType", "10").put("period", 86400);
        LiveAudienceActivity activity = openRoomGame(4);
        LotteryAwardTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SubLotteryFragmentNiuniu") != null);
        SubLotteryFragmentNiuniu sheet = (SubLotteryFragmentNiuniu) shown(activity, "SubLotteryFragmentNiuniu");
        TextView blue = find(sheet.getDialog(), R.id.betTitle1);
        LotteryAwardTest.waitFor(() -> "Blue wins".equals(blue.getText().toString()));
        assertEquals("红方牛牛", ((TextView) find(sheet.getDialog(), R.id.betTitle6)).getText().toString());
        find(sheet.getDialog(), R.id.betBolder1).performClick();
        sheet.ivConfirmSure.performClick();
        LotteryAwardTest.waitFor(() -> !backend.list("bets").isEmpty());
        JSONObject bet = backend.list("bets").getJSONObject(0);
        assertEquals("[\"蓝方胜\"]", bet.getJSONObject("detail").getString("way"));
        assertEquals(100000 - 20, coin());
        sheet.dismiss();
        activity.finish();
    }

    @Test
    public void slotMachineSpinChargesTheLinesAndPaysTheWin() {
        // A bare FragmentActivity is enough to host the slot dialog.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubLotteryFragment8 slot = new SubLotteryFragment8();
        // Type 40, live room 777.
        slot.setTypeAndLiveID("40", "777");
        slot.show(activity.getSupportFragmentManager(), "SubLotteryFragment8");
        settle(1000);
        find(slot.getDialog(), R.id.betStart).performClick();
        settle(3000);
        JSONObject after = backend.find("users", "id", "10000");
        // 5 lines at 2 each: 10 shown, 100 in tenths; a win pays back on top.
        assertTrue(coin() >= 100000 - 100);
        assertFalse(coin() == 100000);
        // The app's user bean is updated to the server's balance after the spin.
        assertEquals(String.valueOf(after.getLongValue("coin")), AppConfig.getInstance().getUserBean().getCoin());
    }

    @Test
    public void customChipAmountHalvesDoublesAndConfirms() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-slot array, so the anonymous callback can record the amount.
        int[] confirmed = {0};
        NewBetDialog dialog = NewBetDialog.showDialog(new NewBetDialog.ClickCallback() {
            @Override
            public void onConfirm(int amount) {
                confirmed[0] = amount;
            }

            @Override
            public void onCancel() {
            }
        }, activity.getSupportFragmentManager());
        settle(300);
        View root = dialog.requireView();
        ((EditText) root.findViewById(R.id.et_amount)).setText("30");
        root.findViewById(R.id.tv_half).performClick();
        root.findViewById(R.id.tv_mul).performClick();
        root.findViewById(R.id.tv_mul).performClick();
        root.findViewById(R.id.tv_confirm).performClick();
        settle(300);
        // The callback receives exchangeCoin("60"), cut to its integer part.
        assertEquals(Integer.parseInt(AppConfig.getInstance().exchangeCoin("60").split("\\.")[0]), confirmed[0]);
    }

    @Test
    public void aBetRecordOpensItsDetail() {
        LotteryActivity activity = openBetPage("26");
        find(chooseAndConfirm(activity, "20"), R.id.btn_confirm).performClick();
        settle(1000);
        JSONObject bet = backend.list("bets").getJSONObject(0);
        // The bet's server JSON goes through BetRecordBean, as the detail screen receives it in
        // the "data" extra.
        Intent intent = new Intent(activity, BetDetailActivity.class).putExtra("data", JSON.parseObject(bet.toJSONString(), BetRecordBean.class));
        Activity detail = Robolectric.buildActivity(BetDetailActivity.class, intent).setup().get();
        assertEquals("Order: " + bet.getString("orderid"), ((TextView) detail.findViewById(R.id.tvNo)).getText().toString());
        assertEquals("Bet: Big/Small: big", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
        // A fresh bet is still pending.
        assertEquals("Status: Pending", ((TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void aDrawnIssueSettlesTheBet() {
        LotteryActivity activity = openBetPage("26");
        find(chooseAndConfirm(activity, "10"), R.id.btn_confirm).performClick();
        settle(1000);
        JSONObject bet = backend.list("bets").getJSONObject(0);
        // Moves the bet to the previous issue, which is already drawn, so the next bet-list
        // request has a result to settle it against.
        bet.put("issue", String.valueOf(bet.getLongValue("issue") - 1));
        // Requesting the bet list triggers settlement; the callback itself is unused.
        HttpUtil.getBetList2("0", "-1", 0, System.currentTimeMillis(), 1, new com.albetix.phone.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        settle(800);
        // State 1 is a win and 2 a loss; any other state fails the test.
        boolean won = "1".equals(bet.getString("state"));
        assertTrue(won || "2".equals(bet.getString("state")));
        // A stake of 10 shown, or 100 tenths, returns 198 tenths on a win, at odds of 1.98.
        assertEquals(100000 - 100 + (won ? 198 : 0), coin());
    }

    @Test
    public void drawHistoryListsTheDrawnIssues() {
        LotteryActivity activity = openBetPage("26");
        activity.findViewById(R.id.btnMore).performClick();
        settle(1000);
        // btnMore opens the draw history dialog tagged LotteryResHistory.
        Dialog history = shown(activity, "LotteryResHistory").getDialog();
        RecyclerView list = find(history, R.id.recyclerView);
        // The history lists twenty issues.
        assertEquals(20, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 900, 2000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The newest row is the issue before the current one.
        long issue = Long.parseLong(activity.getLotteryIssue()) - 1;
        assertEquals("Issue " + issue, ((TextView) first.findViewById(R.id.tvIssue)).getText().toString());
        // Dice have no zodiacs; the draw's time as a date.
        assertEquals("", ((TextView) first.findViewById(R.id.tvTxt3)).getText().toString());
        // The draw happens when the issue ends, at (issue + 1) * 86400 s, formatted in the
        // device's time zone.
        assertEquals(DateFormat.format("yyyy-MM-dd HH:mm", (issue + 1) * 86400 * 1000L).toString(),
                ((TextView) first.findViewById(R.id.tvTxt4)).getText().toString());
    }

    @Test
    public void oneYuanDrawShowsTheRounds() {
        Activity host = Robolectric.buildActivity(YYKJActivity.class).setup().get();
        host.findViewById(R.id.btn_yykj_past).performClick();
        // The past-rounds button starts YYKJHistoryActivity; its intent is caught and the activity
        // is built from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(YYKJHistoryActivity.class, intent).setup().get();
        settle(1000);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void myBetsListTheRecordsWithTheirTotalAndFilterByStatus() {
        LotteryActivity activity = openBetPage("26");
        find(chooseAndConfirm(activity, "20"), R.id.btn_confirm).performClick();
        settle(1000);
        activity.findViewById(R.id.btnMyBet).performClick();
        settle(1000);
        // btnMyBet opens the list tagged MyBetFragment.
        Dialog bets = shown(activity, "MyBetFragment").getDialog();
        RecyclerView rows = find(bets, R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        LotteryAwardTest.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Fast 3", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        String total = backend.list("bets").getJSONObject(0).getString("totalMoney");
        // The bottom total shows the bet's totalMoney as a negative local amount.
        assertEquals("-" + AppConfig.getInstance().exchangeLocalMoney(total, true), ((TextView) find(bets, R.id.tvBottomBet)).getText().toString());
        // Only the won bets: none, the issue is not drawn yet.
        ((CheckBox) find(bets, R.id.cbStatus)).setChecked(true);
        RecyclerView statuses = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        statuses.measure(0, 0);
        statuses.layout(0, 0, 900, 900);
        // Position 2 of the picker is Won, as the label asserted below shows.
        statuses.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(1000);
        assertEquals("Won", ((TextView) find(bets, R.id.cbStatus)).getText().toString());
        // The won filter leaves nothing, so the empty view shows.
        assertEquals(View.VISIBLE, find(bets, R.id.emptyView).getVisibility());
    }
}
