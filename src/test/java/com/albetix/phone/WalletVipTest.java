/*
 * Each test logs in a guest, and the purchase tests set the backend user's coin before opening
 * BuyVIPDialog as an activity. sheet follows a nav link from the current activity and finds the
 * resulting DialogFragment by its tag, returning the dialog window's decor view so views can be
 * looked up in it. The assertions read the backend row, AppConfig's cached user, toasts and the
 * started intents.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.utils.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying VIP from the balance, the VIP salary levels and the rebate rules of the user's level.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletVipTest {
    /**
     * The backend's own row for the guest, so purchases made through the backend change it.
     */
    private JSONObject mUser;

    @Before
    public void setUp() throws Exception {
        mUser = WalletRechargeTest.loginGuest();
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    private void openBuyVip() {
        WalletRechargeTest.open(BuyVIPDialog.class, new Intent(RuntimeEnvironment.getApplication(), BuyVIPDialog.class));
    }

    @Test
    public void vipIsBoughtFromTheBalance() {
        // With a coin of 50, the purchase leaves 20, so the price is 50 - 20 = 30. VIP type 1 is
        // set, AppConfig's cached user shows the new coin, and the dialog finishes.
        mUser.put("coin", "50");
        openBuyVip();
        assertEquals("Buy", ((TextView) LaunchApp.view("tvSubmit")).getText().toString());
        LaunchApp.step("tap:tvSubmit");
        assertEquals("VIP purchased", ShadowToast.getTextOfLatestToast());
        assertEquals("20", mUser.getString("coin"));
        assertEquals(1, mUser.getJSONObject("vip").getIntValue("type"));
        assertEquals("20", AppConfig.getInstance().getUserBean().getCoin());
        assertTrue(LaunchApp.current.isFinishing());
    }

    @Test
    public void tooLittleBalanceLeadsToTheTopUpInsteadOfAPurchase() {
        // 10 is below the 30 price, so the submit button turns into a top up. It starts
        // ChargeActivity, the coin stays unchanged and no VIP is set.
        mUser.put("coin", "10");
        openBuyVip();
        assertEquals("Balance too low", ((TextView) LaunchApp.view("tvBalanceTips")).getText().toString());
        assertEquals("Top up", ((TextView) LaunchApp.view("tvSubmit")).getText().toString());
        LaunchApp.view("tvSubmit").performClick();
        assertEquals(ChargeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10", mUser.getString("coin"));
        assertTrue(mUser.getJSONObject("vip") == null || mUser.getJSONObject("vip").getIntValue("type") == 0);
    }

    /**
     * Opens a dialog by the link of its me-tab entry.
     */
    private View sheet(String link, String tag) {
        // LaunchApp.current must be an AbsActivity, and the tag must match the fragment the link
        // opens, otherwise dialog is null and getDialog throws.
        ActivityUtils.startIntentFromScheme(LaunchApp.current, 0, link, "");
        LaunchApp.settle(1500);
        DialogFragment dialog = (DialogFragment) ((AbsActivity) LaunchApp.current).getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void salaryShowsTheLevelReachedAndWhatTheNextNeeds() {
        // A charge total of 1500 gives level 2. The asserts fit V2 starting at 1000 and V3 at
        // 5000: 5000 - 1500 = 3500 still needed, a progress maximum of 5000 - 1000 = 4000, and
        // progress of 1500 - 1000 = 500.
        mUser.put("charge_total", "1500");
        View root = sheet("nav://kingSalary", "KingSalaryDialog");
        assertEquals("2", ((TextView) root.findViewById(R.id.tvLevel)).getText().toString());
        assertEquals("Recharge $3500 more to reach V3", ((TextView) root.findViewById(R.id.tvUpKingLevel)).getText().toString());
        ProgressBar progress = root.findViewById(R.id.progress);
        assertEquals(4000, progress.getMax());
        assertEquals(500, progress.getProgress());
        // Six salary levels are listed.
        assertEquals(6, ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void rebateRulesShowTheUsersBandAndTheNext() {
        // Three rebate rules are listed. The user's band is checked, the next band's row is shown
        // and the one after it is hidden.
        mUser.put("charge_total", "1500");
        View root = sheet("nav://rebate", "RebateDialog");
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivCheck1).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.loLevel2).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loLevel3).getVisibility());
    }
}
