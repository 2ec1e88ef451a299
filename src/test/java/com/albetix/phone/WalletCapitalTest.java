/*
 * Each test logs in a guest, sets the backend user's coin to "50" and opens the capital exchange
 * screen. move taps the In or Out button on the first platform's row, fills in the amount dialog
 * and confirms, then lets time pass so the screen's delayed reload runs. The assertions read the
 * backend row's coin and game_coin, the screen's left_capital text, toasts, and the flags the
 * switch stores in SpUtil.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.GameCapitalExchangeActivity;
import com.albetix.phone.utils.SpUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Moving money between the balance and the game platforms, recovering it all, and the
 * auto-exchange switch.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCapitalTest {
    /**
     * The backend's own row for the guest, so moves the backend makes show up in it.
     */
    private JSONObject mUser;

    @Before
    public void setUp() throws Exception {
        mUser = WalletRechargeTest.loginGuest();
        mUser.put("coin", "50");
        WalletRechargeTest.open(GameCapitalExchangeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameCapitalExchangeActivity.class));
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    /**
     * Taps In or Out on the first platform's row, types the amount and confirms.
     */
    private void move(int buttonId, String amount) {
        // Only the first platform's row is used. Its In or Out button opens the amount dialog.
        RecyclerView plats = (RecyclerView) LaunchApp.view("platList");
        plats.findViewHolderForAdapterPosition(0).itemView.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This depends on the dialog's layout: the content's first child holds the amount field at
        // index 1 and a button row at index 2, and the row's second button confirms. Reordering
        // that layout breaks move.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(amount);
        ViewGroup buttons = (ViewGroup) root.getChildAt(2);
        ((Button) buttons.getChildAt(1)).performClick();
        LaunchApp.settle(1000);
        // The screen reloads the balances 200 ms after a move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LaunchApp.settle(1000);
    }

    @Test
    public void moneyMovesIntoAGameAndAllComesBack() {
        assertEquals("50", ((TextView) LaunchApp.view("left_capital")).getText().toString());
        // Moving 20 in leaves 50 - 20 = 30 in the balance and 20 on the first platform's entry,
        // and the screen shows 30.
        move(R.id.btnIn, "20");
        assertEquals("30", mUser.getString("coin"));
        assertEquals("20", mUser.getJSONObject("game_coin").getString("ky"));
        assertEquals("30", ((TextView) LaunchApp.view("left_capital")).getText().toString());

        // A screen waits 5 s after its last move; one opened anew moves at once.
        WalletRechargeTest.open(GameCapitalExchangeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameCapitalExchangeActivity.class));
        // Moving 5 out brings the balance to 30 + 5 = 35.
        move(R.id.btnOut, "5");
        assertEquals("35", mUser.getString("coin"));

        // Recovering brings back the 15 still on the platform: 35 + 15 = 50.
        LaunchApp.step("tap:recover");
        assertEquals("All money moved back from the games", ShadowToast.getTextOfLatestToast());
        assertEquals("50", mUser.getString("coin"));
        // Within 5 s of the last recovery the next one waits.
        LaunchApp.step("tap:recover");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Too fast"));
    }

    @Test
    public void moreThanTheBalanceIsNotMovedIn() {
        // 60 is more than the balance of 50, so it is refused and the coin stays unchanged.
        move(R.id.btnIn, "60");
        assertEquals("Your balance is too low", ShadowToast.getTextOfLatestToast());
        assertEquals("50", mUser.getString("coin"));
    }

    @Test
    public void theAutoExchangeSwitchIsKept() {
        ((Switch) LaunchApp.view("switch_auto")).setChecked(true);
        assertTrue(SpUtil.getInstance().getBooleanValue("autoExchange"));
        ((Switch) LaunchApp.view("switch_auto")).setChecked(false);
        assertFalse(SpUtil.getInstance().getBooleanValue("autoExchange"));
        assertTrue(SpUtil.getInstance().getBooleanValue("userSetAutoExchange"));
    }
}
