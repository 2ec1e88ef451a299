/*
 * Provides the two helpers the other wallet tests use. loginGuest starts the backend, clears the
 * login, launches the app, taps the guest entry and returns the backend's row for the new user.
 * open builds an activity with Robolectric, makes it LaunchApp.current and lets it settle. This
 * class's own tests log in and open the recharge screen in setUp, type an amount and tap submit,
 * then check the charge_orders table, toasts and the result screen.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.RechargeResultActivity;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharge against the backend stand-in: the classes and methods of Charge.getConfig, the amount
 * range, orders through the billing stand-in (always unpaid) and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeTest {

    /**
     * A guest login with the configuration loaded, as the start leaves it.
     */
    static JSONObject loginGuest() throws Exception {
        // The backend must be running before the login is cleared and the app launched, because
        // the start talks to it.
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        LaunchApp.step("tap:tv_login_guest");
        // The row is looked up by the uid that AppConfig stored at the guest login, so callers get
        // the backend's live row and can change its coin before opening a screen.
        return LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid());
    }

    static void open(Class<? extends android.app.Activity> cls, Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist before
        // LaunchApp reads them.
        LaunchApp.current = Robolectric.buildActivity(cls, intent).setup().get();
        // Settling lets the requests the screen makes while opening complete before the test reads
        // its views.
        LaunchApp.settle(1500);
    }

    @Before
    public void setUp() throws Exception {
        loginGuest();
        open(ChargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class));
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    @Test
    public void anOrderGoesToTheBillingStandInAndStaysUnpaid() {
        // Three charge classes are expected from the configuration.
        assertEquals(3, ((LinearLayout) LaunchApp.view("ll_charge_class")).getChildCount());
        // 100 is inside the allowed range, so an order is created: it is saved with money "100"
        // and status 0, and the unpaid toast follows.
        LaunchApp.step("type:editText=100");
        LaunchApp.step("tap:textView11");
        LaunchApp.settle(1500);
        JSONObject order = LaunchApp.backend.list("charge_orders").getJSONObject(0);
        assertEquals("100", order.getString("money"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals("Not paid: no payment service is available", ShadowToast.getTextOfLatestToast());

        // The pay page's link back to the app opens the result screen that the manifest names.
        ActivityUtils.startIntentFromScheme(LaunchApp.current, 0, "nav://rechargeResult?orderno=" + order.getString("orderno"), "");
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeResultActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        open(RechargeResultActivity.class, back);
        assertEquals("Not paid", ((TextView) LaunchApp.view("tv_status")).getText().toString());
        // Tapping again closes the result screen and starts the recharge screen.
        LaunchApp.view("btn_again").performClick();
        assertTrue(LaunchApp.current.isFinishing());
        assertEquals(ChargeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAmountUnderTheMinimumIsRefused() {
        // 5 is below the $10.00 minimum shown in the toast, so it is refused and no order is
        // saved.
        LaunchApp.step("type:editText=5");
        LaunchApp.step("tap:textView11");
        assertEquals("Amount from $10.00 to $5000.00", ShadowToast.getTextOfLatestToast());
        assertTrue(LaunchApp.backend.list("charge_orders").isEmpty());
    }
    @Test
    public void anAgentsContactIsCopiedForATopUp() {
        ((LinearLayout) LaunchApp.view("ll_charge_class")).getChildAt(1).performClick();
        LaunchApp.settle(1000);
        RecyclerView agents = (RecyclerView) LaunchApp.view("recyclerView2");
        agents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item2).performClick();
        LaunchApp.settle(500);
        assertEquals("12345678 copied; the app is not installed, contact the agent yourself", ShadowToast.getTextOfLatestToast());
        assertEquals("12345678", CommonUtil.getPasteInfo(RuntimeEnvironment.getApplication()));
    }
}
