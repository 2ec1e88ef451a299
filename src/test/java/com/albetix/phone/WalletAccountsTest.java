/*
 * Each test logs in a guest, sets the backend user's coin to "50" and opens the withdraw screen
 * with a balance of 50 and 50 that may be withdrawn. addAccount brings that screen back to the
 * front, taps the add button and picks a row from the dialog's list, returning whichever screen
 * opens. listedAccounts returns to the withdraw screen and counts the rows in its account list.
 * The tests check what was saved in the backend's cash_accounts table and how many accounts the
 * withdraw screen then lists; find and findPicker search view trees depth first.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.AddBankAccountActivity;
import com.albetix.phone.activity.AddOtherAccountActivity;
import com.albetix.phone.activity.AddUSDTAccountActivity;
import com.albetix.phone.activity.BankSearchListActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.bean.SupportWithdrawTypeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Payout accounts and withdrawal: adding a bank card (province, bank search by pinyin), a USDT
 * address and an e-wallet account from the withdraw screen, each then listed; withdrawing within
 * what may be withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAccountsTest {
    /**
     * This is the backend's own row for the guest, so changes the backend makes, such as the coin
     * after a withdrawal, show up here.
     */
    private JSONObject mUser;
    /**
     * Kept so that addAccount and listedAccounts can put LaunchApp.current back on this screen
     * after other screens have opened.
     */
    private GameWithdrawActivity mWithdraw;

    @Before
    public void setUp() throws Exception {
        mUser = WalletRechargeTest.loginGuest();
        mUser.put("coin", "50");
        // As the game screen opens it (MainGameViewHolder), with User.getWithdraw's account kinds.
        GameWithdrawActivity.supportWithdrawTypeBeanList = new SupportWithdrawTypeBean[]{new SupportWithdrawTypeBean()};
        GameWithdrawActivity.supportWithdrawTypeBeanList[0].setTitle("GCash");
        GameWithdrawActivity.supportWithdrawTypeBeanList[0].setType_id(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWithdrawActivity.class);
        // Both the balance and the withdrawable amount are 50. The withdrawal test relies on 80
        // being above this and 20 being within it.
        intent.putExtra("totalBALANCENumber", "50");
        intent.putExtra("canWithdrawCapital", 50f);
        WalletRechargeTest.open(GameWithdrawActivity.class, intent);
        // open makes the built activity LaunchApp.current, so it is read back from there.
        mWithdraw = (GameWithdrawActivity) LaunchApp.current;
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    /**
     * Taps the add button and the n-th kind of account; returns the screen it opens.
     */
    private Activity addAccount(int kind) {
        // A previous step may have left another screen in front, so the withdraw screen is made
        // current again before the tap.
        LaunchApp.current = mWithdraw;
        LaunchApp.step("tap:btn_add_account");
        // The kind is used as the child, the position and the id. In these tests 0 opens the bank
        // screen, 1 the USDT screen and 2 the screen for the kind set up in setUp.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(kind), kind, kind);
        // settle returns the activity that is current once things have settled, which is the
        // screen the pick opened.
        return LaunchApp.settle(1500);
    }

    private int listedAccounts() {
        LaunchApp.current = mWithdraw;
        // Settling first lets the list reload before the adapter's count is read.
        LaunchApp.settle(500);
        return ((RecyclerView) LaunchApp.view("recyclerView")).getAdapter().getItemCount();
    }

    /**
     * Returns the first TextView whose whole text equals the given text, searching children in
     * order and depth first, or null if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aBankCardFoundByPinyinIsSavedAndListed() {
        Activity addBank = addAccount(0);
        assertTrue(addBank instanceof AddBankAccountActivity);
        LaunchApp.step("type:name=Li Lei");
        LaunchApp.step("type:bank_account=6222021234");
        LaunchApp.step("tap:bank_address");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Only the first NumberPicker in the dialog is used. Its value is set to the position of
        // "China" among the displayed values, and indexOf gives -1 if that entry is missing.
        NumberPicker provinces = findPicker(picker.getWindow().getDecorView());
        provinces.setValue(java.util.Arrays.asList(provinces.getDisplayedValues()).indexOf("China"));
        find(picker.getWindow().getDecorView(), "OK").performClick();
        LaunchApp.settle(1000);
        assertEquals("China", ((TextView) LaunchApp.view("bank_province")).getText().toString());

        LaunchApp.step("tap:bank_name");
        // The bank field starts the search screen for a result. The test opens that intent itself
        // and later hands the search screen's result code and intent back to the bank screen by
        // hand.
        ShadowActivity.IntentForResult search = shadowOf(addBank).getNextStartedActivityForResult();
        WalletRechargeTest.open(BankSearchListActivity.class, search.intent);
        LaunchApp.step("type:etSearch=zhao");
        RecyclerView banks = (RecyclerView) LaunchApp.view("recyclerView");
        // The typed pinyin must narrow the list to exactly one bank.
        assertEquals(1, banks.getAdapter().getItemCount());
        banks.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity chosen = shadowOf(LaunchApp.current);
        // Robolectric does not carry a result between activities built separately, so it is
        // delivered with receiveResult.
        shadowOf(addBank).receiveResult(search.intent, chosen.getResultCode(), chosen.getResultIntent());
        LaunchApp.current = addBank;
        assertEquals("招商银行", ((TextView) LaunchApp.view("bank_name")).getText().toString());

        LaunchApp.step("tap:btn_add_bank_account");
        assertEquals("Account added", ShadowToast.getTextOfLatestToast());
        JSONObject saved = LaunchApp.backend.list("cash_accounts").getJSONObject(0);
        assertEquals("招商银行", saved.getString("account_bank"));
        // A bank card is saved with type 3.
        assertEquals(3, saved.getIntValue("type"));
        assertEquals(1, listedAccounts());
    }

    /**
     * Returns the first NumberPicker found depth first, or null if there is none.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aUsdtAddressAndAnEWalletAreSavedAndListed() {
        assertTrue(addAccount(1) instanceof AddUSDTAccountActivity);
        LaunchApp.step("type:bank_account=TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE");
        LaunchApp.step("tap:btn_add_bank_account");
        assertTrue(addAccount(2) instanceof AddOtherAccountActivity);
        // The label is the title of the kind given in setUp followed by " account".
        assertEquals("GCash account", ((TextView) LaunchApp.view("bank_accountLabel")).getText().toString());
        LaunchApp.step("type:bank_realNameLabel=Li Lei");
        LaunchApp.step("type:bank_account=09171234567");
        LaunchApp.step("tap:btn_add_bank_account");
        // Rows are read in the order they were added: index 0 is the address account, with its
        // bank and name fields, and index 1 is the third kind, carrying type_id 7 from setUp.
        JSONArray saved = LaunchApp.backend.list("cash_accounts");
        assertEquals("USDT", saved.getJSONObject(0).getString("account_bank"));
        assertEquals("TRC20", saved.getJSONObject(0).getString("name"));
        assertEquals(7, saved.getJSONObject(1).getIntValue("type"));
        assertEquals(2, listedAccounts());
    }

    @Test
    public void anEmptyAccountNumberIsRefused() {
        // Only the name is typed, so the account number is empty. The refusal comes before any
        // save, which leaves the table empty.
        addAccount(2);
        LaunchApp.step("type:bank_realNameLabel=Li Lei");
        LaunchApp.step("tap:btn_add_bank_account");
        assertEquals("Please enter the account number", ShadowToast.getTextOfLatestToast());
        assertTrue(LaunchApp.backend.list("cash_accounts").isEmpty());
    }

    @Test
    public void aWithdrawalWithinTheBalanceGoesToTheChosenAccount() {
        addAccount(1);
        LaunchApp.step("type:bank_account=TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE");
        LaunchApp.step("tap:btn_add_bank_account");
        // Called so the list reloads with the new account before its first row is used.
        listedAccounts();
        ((RecyclerView) LaunchApp.view("recyclerView")).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bankselected).performClick();
        // 80 is above the 50 that setUp allows to be withdrawn, so it is refused.
        LaunchApp.step("type:et_money=80");
        LaunchApp.step("tap:btn_withdraw");
        assertEquals("The amount must be above 0 and within what you may withdraw", ShadowToast.getTextOfLatestToast());
        // 20 is within the limit, and the backend takes it off the coin: 50 - 20 = 30.
        LaunchApp.step("type:et_money=20");
        LaunchApp.step("tap:btn_withdraw");
        assertEquals("Withdrawal submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("30", mUser.getString("coin"));
    }
}
