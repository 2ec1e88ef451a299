/*
 * A single test logs in a guest and gives the backend user a coin of "50" plus 20 under one game
 * platform's key. It then opens the wallet screen and reads its title and wallet list, and
 * tearDown stops the backend.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.ui.wallet.WalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallet overview: the balance in the title (User.getBaseInfo) and the wallets
 * (Charge.getWalletTypes).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletOverviewTest {

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    @Test
    public void showsTheBalanceAndTheWallets() throws Exception {
        JSONObject user = WalletRechargeTest.loginGuest();
        user.put("coin", "50");
        JSONObject plats = new JSONObject();
        plats.put("ky", "20");
        user.put("game_coin", plats);
        WalletRechargeTest.open(WalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
        // The title shows the coin of 50 alone; the 20 held in the game is not added to it.
        assertEquals("Wallet $50", ((TextView) LaunchApp.view("tv_title")).getText().toString());
        RecyclerView wallets = (RecyclerView) LaunchApp.view("list");
        // Two wallets are listed, and the second row is the game wallet.
        assertEquals(2, wallets.getAdapter().getItemCount());
        assertEquals("Game wallet", ((TextView) wallets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
