/*
 * Drives the signed-in main screen through two lottery entry points and checks what each one
 * opens. The first test waits for the lobby socket to connect and pushes a "LotteryAward" message
 * from the backend. It then checks that the award dialog appears over the lottery page on top, and
 * that tapping it closes the dialog. The second test adds a web game to the base info's ad list
 * and taps two entries in the live lobby's game row: the first starts a lottery room, the second a
 * web game.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.HomeLiveAdapter2;
import com.albetix.phone.bean.HomeLiveDataBean;
import com.albetix.phone.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.HomeArea;

/**
 * Lottery reached from the main screen: a win pushed over its lobby socket, and the games that
 * open by platform and kind (the live lobby's game row, as the recommend feed's items do).
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryAwardTest {
    /**
     * Set once the login in setUp has brought the main screen up; both tests reach the socket
     * client and the lobby adapter's context through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Signing in is asynchronous, so the main activity is taken from LaunchApp.current only
        // after waitFor sees it there.
        WalletRechargeTest.loginGuest();
        waitFor(() -> LaunchApp.current instanceof MainActivity);
        main = (MainActivity) LaunchApp.current;
    }

    @After
    public void tearDown() {
        // Stops the backend that the login started, so each test begins with a new one.
        LaunchApp.backend.stop();
    }

    /**
     * Waits (up to 10 s) for a condition, moving the main looper's clock on meanwhile.
     */
    static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, but each pass also moves the main looper's virtual clock
        // 200 ms, so timers posted by the app fire while the loop waits. The final assertion fails
        // the test if the condition still does not hold after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            LaunchApp.settle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aWinPushedOverTheLobbySocketShowsTheAwardOverTheScreenOnTop() {
        // The push is sent only once the socket is connected; the test expects HomeArea.push to
        // return 1, and it may not do so without a connected socket.
        waitFor(() -> main.mSocketClient != null && main.mSocketClient.mSocket != null && main.mSocketClient.mSocket.connected());
        Intent intent = new Intent(main, LotteryActivity.class).putExtra("type", "26");
        LotteryActivity page = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        JSONObject award = new JSONObject();
        award.put("_method_", "LotteryAward");
        award.put("ct", "198");
        assertEquals(1, HomeArea.push(AppConfig.getInstance().getUid(), award));
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog") != null);
        Dialog dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog")).getDialog();
        // The expected text comes from the same conversion the app uses for 198, so the test holds
        // whatever local currency is configured.
        assertEquals("You won " + AppConfig.getInstance().exchangeLocalMoney("198", true),
                ((TextView) dialog.findViewById(R.id.lottery_show_money_t)).getText().toString());
        dialog.findViewById(R.id.lottery_show_root).performClick();
        // The dismiss runs as a pending fragment transaction; idling the looper commits it before
        // the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog"));
    }

    @Test
    public void theLobbysGameRowOpensALotteryInItsRoomAndOtherGamesInTheWebGame() {
        // The ad games: Fast 3 and the other lotteries, and a web game second.
        LaunchApp.backend.state.getJSONObject("base_info").getJSONArray("ad_config")
                .add(1, JSON.parseObject("{\"type\":\"game\",\"kindID\":\"620\",\"desc\":\"Hold'em\",\"plat\":\"ky\"}"));
        // Base info is fetched again so that the app reads the changed ad_config. Because the new
        // entry goes in at index 1, the row's second item is that web game.
        HttpUtil.getBaseInfo(null);
        LaunchApp.settle(800);
        HomeLiveDataBean games = new HomeLiveDataBean();
        games.setType(HomeLiveDataBean.Type.TypeGame);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(new HomeLiveAdapter2(new ArrayList<>(Collections.singletonList(games)), main, new HashMap<>()));
        // The outer list has to be laid out before its first holder exists, and the nested row has
        // to be laid out before its own holders exist.
        RecyclerView row = laidOut(laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvRow));
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the later click is checked
        // through LaunchApp.current instead.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CenterLotteryActivity1.class.getName(), room.getComponent().getClassName());
        assertEquals("26", room.getStringExtra("type"));
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The web game opens asynchronously, so this waits rather than reading the next started
        // intent.
        waitFor(() -> LaunchApp.current instanceof GameWebActivity);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView creates view holders only during layout. Measuring with spec 0
        // (unspecified) and laying out in a 900 by 1500 box makes holders for the first positions,
        // so findViewHolderForAdapterPosition does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 900, 1500);
        return list;
    }
}
