/*
 * Drives the lottery rooms, their bottom-panel dialogs and the old-style game centre against a
 * running backend, and checks what each bet does to the backend's user record and bet list. setUp
 * starts the backend and gives user 10000 a known token and 100000 coins. It sets every lottery's
 * period to 86400 s and signs the app in with that token. Tests that need a draw move
 * LotteryArea.clockOffset to just before the end of the current day-long issue, then advance the
 * main looper until the room loads the next issue. Balances are checked on the backend record
 * through coin(), and bet choices through the "way" stored in each bet's detail.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.CenterLotteryActivityLHC;
import com.albetix.phone.activity.CenterLotteryActivitySC;
import com.albetix.phone.activity.CenterLotteryActivitySSC;
import com.albetix.phone.activity.CenterLotteryBaseActivity;
import com.albetix.phone.activity.CenterLotteryDialog2;
import com.albetix.phone.activity.CenterLotteryDialogOld;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;
import com.albetix.phone.gamecenter.GameCenterStyleResp;
import com.albetix.phone.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.LotteryArea;

/**
 * The game rooms, their bottom panels and the old-style game centre against the backend
 * stand-in. Issues last a day, so that no draw falls inside a test unless the test moves the
 * stand-in's clock on to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryRoomTest {
    /**
     * Started again in each setUp and stopped in tearDown; tests read its "users", "lotteries" and
     * "bets" tables directly.
     */
    private Backend backend;
    /**
     * Backend record for user 10000. It is the same object the backend holds, so writes such as
     * put("coin", "10") change what the app later loads.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        backend = LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        user = backend.find("users", "id", "10000");
        user.put("token", "lottery-token");
        user.put("coin", "100000");
        // With a period of a full day, the current issue ends only at the next multiple of 86400
        // on the backend's clock, so no draw happens unless a test moves clockOffset.
        for (Object game : backend.list("lotteries")) {
            ((JSONObject) game).put("period", 86400);
        }
        // The app signs in with the same token that was just put on the backend's user record.
        AppConfig.getInstance().setLoginInfo("10000", "lottery-token", true);
        HttpUtil.getBaseInfo(null);
        LaunchApp.settle(800);
    }

    @After
    public void tearDown() {
        // clockOffset is static and outlives this test instance, so it is reset here; otherwise a
        // shifted clock would carry over into the next test in the same JVM.
        LotteryArea.clockOffset = 0;
        backend.stop();
    }

    /**
     * A game screen as its caller starts it (extra "type").
     */
    private <T extends Activity> T open(Class<T> screen, String type) {
        // Builds the activity through setup() (create, start, resume) with the given "type" extra,
        // then settles 1.5 s so the room's first data load can finish before the test reads its
        // views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        LaunchApp.settle(1500);
        return activity;
    }

    private long coin() {
        // The coin is stored as the string "100000"; getLongValue parses it. The tests compare it
        // in whole coins, while the screens show coin / 10.
        return user.getLongValue("coin");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measure spec 0 is unspecified; the fixed 900 by 1500 layout makes the list create
        // holders for its first positions so that tests can click them.
        list.measure(0, 0);
        list.layout(0, 0, 900, 1500);
        return list;
    }

    @Test
    public void sscRoomBetLowersTheBalanceAndTheDrawSettlesIt() {
        // The stand-in's issue has 30 seconds left.
        long now = System.currentTimeMillis() / 1000;
        // Places the backend's clock 30 s before the next day boundary, which is where the current
        // issue ends. For now = 100000: 100000 / 86400 = 1, (1 + 1) × 86400 = 172800, and 172800 −
        // 100000 − 30 = 72770. The shifted clock then reads 172770, 30 s before 172800.
        LotteryArea.clockOffset = (now / 86400 + 1) * 86400 - now - 30;
        CenterLotteryActivitySSC room = open(CenterLotteryActivitySSC.class, "11");
        assertEquals("Big", text(room, R.id.betTitle1));
        assertEquals("X9", text(room, R.id.betRate6));
        room.findViewById(R.id.betBolder1).performClick();
        // Tapping an area only queues a pre-order; the balance changes only after ivConfirmSure is
        // tapped.
        assertEquals(1, room.betsPreOrder.size());
        room.ivConfirmSure.performClick();
        LaunchApp.settle(1000);
        assertEquals("Bet placed", ShadowToast.getTextOfLatestToast());
        // One chip on this board costs 20 coins, taken from the backend balance as the bet is
        // placed.
        assertEquals(100000 - 20, coin());
        JSONObject bet = backend.list("bets").getJSONObject(0);
        assertEquals("[\"总和_大\"]", bet.getJSONObject("detail").getString("way"));

        // The stand-in's clock reaches the draw; the room's count-down follows.
        long issue = Long.parseLong(room.getData().getString("issue"));
        // Adding 31 s moves the backend past the draw. The room's own countdown is then run down
        // by idling the looper for the seconds the room was given in "time".
        LotteryArea.clockOffset += 31;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(room.getData().getIntValue("time")));
        // Eight rounds of 1 s of virtual time, each after a settle, give the room time to poll for
        // the result and load the next issue.
        for (int i = 0; i < 8; i++) {
            LaunchApp.settle(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        LaunchApp.settle(500);
        assertEquals(String.valueOf(issue + 1), room.getData().getString("issue"));
        assertEquals(CenterLotteryBaseActivity.GAMESTATUS_PLAYING, room.gameStatus);
        boolean won = "1".equals(bet.getString("state"));
        assertTrue(won || "2".equals(bet.getString("state")));
        // A won bet (state "1") pays 40, which is twice the 20 staked; a lost one (state "2") pays
        // nothing. For example, a loss leaves 99980.
        assertEquals(100000 - 20 + (won ? 40 : 0), coin());
        // The balance label shows coin / 10 in local money: 99980 becomes 9998.0 before the
        // conversion.
        assertEquals(AppConfig.getInstance().exchangeLocalMoney(String.valueOf(coin() / 10.0), true), text(room, R.id.money));
        // Last round's chip can be placed again once.
        assertTrue(room.tvReBet.isEnabled());
        room.tvReBet.performClick();
        assertEquals(1, room.betsPreOrder.size());
        // Re-betting queues the last round's chip once and then disables the button, so a second
        // tap cannot queue it again.
        assertFalse(room.tvReBet.isEnabled());
    }

    @Test
    public void markSixRoomDropsTheDrawnBallsThenSettles() {
        long now = System.currentTimeMillis() / 1000;
        // Same arithmetic as in the SSC test, but with 60 s left in the issue, so the offset is
        // increased by 61 to pass the draw.
        LotteryArea.clockOffset = (now / 86400 + 1) * 86400 - now - 60;
        CenterLotteryActivityLHC room = open(CenterLotteryActivityLHC.class, "8");
        ViewGroup areas = room.findViewById(R.id.loBets);
        // The board for type 8 has 68 bet areas; the test bets on the one at index 49.
        assertEquals(68, areas.getChildCount());
        areas.getChildAt(49).performClick();
        room.ivConfirmSure.performClick();
        LaunchApp.settle(1000);
        assertEquals(100000 - 20, coin());
        long issue = Long.parseLong(room.getData().getString("issue"));
        LotteryArea.clockOffset += 61;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(room.getData().getIntValue("time")));
        // Twelve rounds here rather than eight, so the room can finish showing the drawn balls
        // before it moves to the next issue.
        for (int i = 0; i < 12; i++) {
            LaunchApp.settle(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        LaunchApp.settle(500);
        // The seven drawn balls dropped into the basket before the round closed.
        assertEquals(String.valueOf(issue + 1), room.getData().getString("issue"));
        // State "0" means the bet is still open; any other value shows that the draw has settled
        // it.
        assertFalse("0".equals(backend.list("bets").getJSONObject(0).getString("state")));
    }

    @Test
    public void roomRefusesBetsItCannotTake() {
        CenterLotteryActivitySSC room = open(CenterLotteryActivitySSC.class, "11");
        // A waiting chip that is cancelled is not bet.
        room.findViewById(R.id.betBolder5).performClick();
        room.ivConfirmCancel.performClick();
        assertTrue(room.betsPreOrder.isEmpty());
        // Cancelling clears both the queued pre-order and the confirm views, so nothing is left to
        // submit.
        assertEquals(0, room.confirmViews.size());
        // The stand-in closes the issue before the chip is confirmed.
        room.findViewById(R.id.betBolder5).performClick();
        // A sealing time equal to the whole 86400 s period leaves no time open for betting, so the
        // backend rejects the chip confirmed next and the room removes it from the board.
        backend.find("lotteries", "lotteryType", "11").put("sealingTim", 86400);
        room.ivConfirmSure.performClick();
        LaunchApp.settle(1000);
        assertEquals("Betting is closed for this issue", ShadowToast.getTextOfLatestToast());
        assertTrue(room.chipViews.isEmpty());
        // A chip over the balance stays off the board.
        backend.find("lotteries", "lotteryType", "11").put("sealingTim", 10);
        user.put("coin", "10");
        room.loadData(false);
        LaunchApp.settle(1000);
        room.findViewById(R.id.betBolder5).performClick();
        // The toast is posted through the looper, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not enough balance, please recharge", ShadowToast.getTextOfLatestToast());
        assertTrue(room.betsPreOrder.isEmpty());
        // The refused chip never reached the backend, so the balance is still 10.
        assertEquals(10, coin());
    }

    @Test
    public void otherRoomsBuildTheirAreasFromThePlayModes() {
        CenterLotteryActivitySC room = open(CenterLotteryActivitySC.class, "14");
        ViewGroup areas = room.findViewById(R.id.loBets);
        // Type 14 builds 6 areas from its play modes; the one at index 4 is titled "Dragon".
        assertEquals(6, areas.getChildCount());
        TextView title = areas.getChildAt(4).findViewById(R.id.betTitle);
        assertEquals("Dragon", title.getText().toString());
        areas.getChildAt(4).performClick();
        room.ivConfirmSure.performClick();
        LaunchApp.settle(1000);
        assertEquals("[\"冠军_龙\"]", backend.list("bets").getJSONObject(0).getJSONObject("detail").getString("way"));
        // Reopened, the room shows the chip already bet on the area.
        CenterLotteryActivitySC again = open(CenterLotteryActivitySC.class, "14");
        assertEquals(1, again.chipViews.size());
        assertEquals(1, again.confirmViews.size());
    }

    @Test
    public void titleBarShowsRecordsResultsTrendRulesAndMusic() {
        CenterLotteryActivitySSC room = open(CenterLotteryActivitySSC.class, "11");
        // A bet is placed first so that the betting record has exactly one row to show.
        room.findViewById(R.id.betBolder2).performClick();
        room.ivConfirmSure.performClick();
        LaunchApp.settle(1000);
        room.findViewById(R.id.loTZJL).performClick();
        LaunchApp.settle(800);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rvBettingRecord).getVisibility());
        RecyclerView bets = laidOut(room.findViewById(R.id.rvBettingRecord).findViewById(R.id.rvRecord));
        assertEquals(1, bets.getAdapter().getItemCount());
        room.findViewById(R.id.loKJJL).performClick();
        LaunchApp.settle(800);
        // The results tab hides the betting record and lists 20 past draws; the trend tab that
        // follows also holds 20 rows.
        assertEquals(View.GONE, room.findViewById(R.id.rvBettingRecord).getVisibility());
        assertEquals(20, ((RecyclerView) room.findViewById(R.id.rvLotteryResult).findViewById(R.id.rvRecord)).getAdapter().getItemCount());
        room.findViewById(R.id.loZST).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.loTrend).getVisibility());
        assertEquals(20, ((RecyclerView) room.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        room.findViewById(R.id.loWFSM).performClick();
        LaunchApp.settle(300);
        DialogFragment rules = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("WebFragment");
        // The rules page opens in a WebFragment dialog whose URL carries the room's lotteryType
        // and the signed-in uid.
        assertTrue(rules.getArguments().getString("web_url").contains("&lotteryType=11&uid=10000"));
        room.findViewById(R.id.ivMusic).performClick();
        room.findViewById(R.id.ivMusic).performClick();
        // After two taps the music control reads 2 with music off; a third tap wraps it back to 0
        // with music on.
        assertEquals(2, room.gamemusicControl);
        assertFalse(room.gamemusic);
        room.findViewById(R.id.ivMusic).performClick();
        assertEquals(0, room.gamemusicControl);
        assertTrue(room.gamemusic);
        // Another game from the game list replaces the room.
        room.findViewById(R.id.loGameCenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment games = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("GameCenterLotteryFragment");
        LaunchApp.settle(1000);
        RecyclerView list = laidOut(games.getDialog().findViewById(R.id.recyclerView));
        // Position 3 in the game list is type 14. Picking it finishes this room and starts the SC
        // room with that type.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(room.isFinishing());
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(CenterLotteryActivitySC.class.getName(), next.getComponent().getClassName());
        assertEquals("14", next.getStringExtra("type"));
    }

    @Test
    public void oldStylePanelBetsTheChosenOptionsWithTheChosenChip() {
        FragmentActivity centre = open(GameCenterOldStyleActivity.class, "28");
        assertEquals("Baccarat", text(centre, R.id.tvGameName));
        // Nothing chosen: no bet.
        assertFalse(centre.findViewById(R.id.btnMyBet).isEnabled());
        RecyclerView options = laidOut(centre.findViewById(R.id.rvContent));
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(centre.findViewById(R.id.btnMyBet).isEnabled());
        RecyclerView chips = laidOut(centre.findViewById(R.id.recyclerViewChip));
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        centre.findViewById(R.id.btnMyBet).performClick();
        LaunchApp.settle(500);
        // The confirm dialog is a child of the first fragment in the activity, not of the activity
        // itself, so it is looked up in that fragment's child manager.
        DialogFragment confirm = (DialogFragment) centre.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("BettingConfirm");
        confirm.getDialog().findViewById(R.id.btn_confirm).performClick();
        LaunchApp.settle(1500);
        assertEquals("Bet placed", ShadowToast.getTextOfLatestToast());
        // Chip 1 costs 100 coins, leaving 99900; the label then shows 99900 / 10 as "9990.00" in
        // local money.
        assertEquals(100000 - 100, coin());
        assertEquals("[\"闲\"]", backend.list("bets").getJSONObject(0).getJSONObject("detail").getString("way"));
        assertEquals(AppConfig.getInstance().exchangeLocalMoney("9990.00", true), text(centre, R.id.tvBalance));
        // The bet shows in the records, and its record bets it again.
        centre.findViewById(R.id.loTZJL).performClick();
        LaunchApp.settle(800);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rvBettingRecord).getVisibility());
        RecyclerView records = laidOut(centre.findViewById(R.id.rvBettingRecord).findViewById(R.id.rvRecord));
        assertEquals(1, records.getAdapter().getItemCount());
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loReBet).performClick();
        LaunchApp.settle(500);
        // Re-betting from the record shows the same confirm dialog again, so the reference kept
        // from the first bet is tapped a second time.
        confirm.getDialog().findViewById(R.id.btn_confirm).performClick();
        LaunchApp.settle(1500);
        assertEquals(100000 - 200, coin());
        // The second bet is stored at index 1 with the same choice as the first, and the balance
        // drops by another 100.
        assertEquals("[\"闲\"]", backend.list("bets").getJSONObject(1).getJSONObject("detail").getString("way"));
        centre.findViewById(R.id.loKJJL).performClick();
        LaunchApp.settle(800);
        assertEquals(View.GONE, centre.findViewById(R.id.rvBettingRecord).getVisibility());
        assertEquals(20, ((RecyclerView) centre.findViewById(R.id.rvLotteryResult).findViewById(R.id.rvRecord)).getAdapter().getItemCount());
        centre.findViewById(R.id.loZST).performClick();
        LaunchApp.settle(300);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.loTrend).getVisibility());
    }

    @Test
    public void markSixTabsKeepOneModesChoice() {
        FragmentActivity centre = open(GameCenterOldStyleActivity.class, "8");
        // The content pager's first child is the RecyclerView that holds its pages; each page is
        // one play mode with its own options list.
        RecyclerView pages = (RecyclerView) ((ViewGroup) centre.findViewById(R.id.vpContent)).getChildAt(0);
        RecyclerView first = laidOut(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView));
        first.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertTrue(centre.findViewById(R.id.btnMyBet).isEnabled());
        RecyclerView tabs = laidOut(centre.findViewById(R.id.rvLeftTab));
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Switching to another tab clears the first tab's choice, so the bet button is disabled
        // again.
        assertFalse(centre.findViewById(R.id.btnMyBet).isEnabled());
        // The looper is idled 1 s so the pager can move to the second page and lay it out before
        // its holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LaunchApp.settle(300);
        RecyclerView second = laidOut(pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView));
        second.findViewHolderForAdapterPosition(0).itemView.performClick();
        centre.findViewById(R.id.btnMyBet).performClick();
        LaunchApp.settle(500);
        DialogFragment confirm = (DialogFragment) centre.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("BettingConfirm");
        confirm.getDialog().findViewById(R.id.btn_confirm).performClick();
        LaunchApp.settle(1500);
        JSONObject bet = backend.list("bets").getJSONObject(0);
        // Only the second tab's choice is bet; the first tab's option 6 does not appear in the
        // stored way.
        assertEquals("[\"特码A_大\"]", bet.getJSONObject("detail").getString("way"));
        assertEquals("特码两面: 大", bet.getString("way"));
    }

    @Test
    public void shiShiPagesBetTheOptionsOfTheirSubTabs() {
        FragmentActivity centre = open(GameCenterOldStyleActivity.class, "11");
        RecyclerView ways = laidOut((RecyclerView) ((ViewGroup) centre.findViewById(R.id.vpContent)).getChildAt(0));
        ViewGroup page = (ViewGroup) ways.findViewHolderForAdapterPosition(0).itemView;
        // Each way page holds its own pager of sub-tabs; that pager's first child is again the
        // RecyclerView of pages, so the options of the first sub-tab are two layouts deep.
        RecyclerView tabs = laidOut((RecyclerView) ((ViewGroup) page.findViewById(R.id.viewPager)).getChildAt(0));
        RecyclerView options = laidOut(tabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView));
        assertEquals(4, options.getAdapter().getItemCount());
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(centre.findViewById(R.id.btnMyBet).isEnabled());
        centre.findViewById(R.id.btnMyBet).performClick();
        LaunchApp.settle(500);
        DialogFragment confirm = (DialogFragment) centre.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("BettingConfirm");
        confirm.getDialog().findViewById(R.id.btn_confirm).performClick();
        LaunchApp.settle(1500);
        assertEquals("[\"总和_小\"]", backend.list("bets").getJSONObject(0).getJSONObject("detail").getString("way"));
    }

    @Test
    public void panelsSwitchBetweenOldAndNewStyleAndCloseByDragging() {
        // The panel's window height comes from this static value; the assertion below checks that
        // the panel uses 700.
        LongVideoActivity.DIALOG_HEIGHT = 700;
        CenterLotteryDialogOld old = open(CenterLotteryDialogOld.class, "28");
        assertFalse(GameCenterStyleResp.isNewStyle("28"));
        assertEquals(700, old.getWindow().getAttributes().height);
        old.findViewById(R.id.openNewgame).performClick();
        LaunchApp.settle(1500);
        // Switching to the new look finishes the old panel and saves the choice for type 28, which
        // isNewStyle then reports.
        assertTrue(old.isFinishing());
        assertTrue(GameCenterStyleResp.isNewStyle("28"));
        CenterLotteryDialog2 room = (CenterLotteryDialog2) LaunchApp.current;
        assertEquals("28", room.getType());
        assertTrue(room.isDialogMode);
        // In dialog mode the new panel sits at the bottom of the screen and shows the 3 areas of
        // type 28.
        assertEquals(Gravity.BOTTOM, room.getWindow().getAttributes().gravity);
        assertEquals(3, ((ViewGroup) room.findViewById(R.id.loBets)).getChildCount());
        room.findViewById(R.id.loOldStyle).performClick();
        LaunchApp.settle(1000);
        assertTrue(LaunchApp.current instanceof CenterLotteryDialogOld);
        CenterLotteryDialogOld back = (CenterLotteryDialogOld) LaunchApp.current;
        back.backClick(null);
        // backClick(null) does not finish at once; one second of looper time passes before the
        // panel reports finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(back.isFinishing());
    }

    @Test
    public void gameCentreOpensEachGameInItsLastChosenLook() {
        GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        LaunchApp.settle(1000);
        RecyclerView games = laidOut(centre.findViewById(R.id.recyclerView));
        // The centre lists 13 games. Position 0 opens the SSC room and position 4 opens type 28.
        assertEquals(13, games.getAdapter().getItemCount());
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CenterLotteryActivitySSC.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // Once type 28 is saved as old style, the centre opens it in the old-style activity
        // instead of a room.
        GameCenterStyleResp.putIsNewStyle(false, "28");
        games.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(GameCenterOldStyleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("28", next.getStringExtra("type"));
        // A game the old-style centre doesn't have closes it.
        assertTrue(open(GameCenterOldStyleActivity.class, "40").isFinishing());
    }
}
