/*
 * Logs in from the login screen through the app's real http layer and checks both the screen
 * reached and the backend's records. Before each test, setUp starts a fresh backend, clears the
 * stored login and launches to LoginActivity. Verification codes are read back from the toast the
 * app shows after sending, so sendCode has to run before a code is typed. The tests cover phone
 * and email codes, the send button's countdown, an empty number, the web links, a wrong code, a
 * repeated guest login and a token the server rejects.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.LoginInvalidActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Logging in from the login screen against the backend stand-in, through the app's http layer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // startBackend sets the host property, so it must run before launch.
        LaunchApp.startBackend();
        // With no stored login, the launcher ends on LoginActivity, which the assertion below
        // requires.
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        assertTrue(LaunchApp.launch() instanceof LoginActivity);
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    private String sendCode() {
        return sendCode("5551234567");
    }

    private String sendCode(String account) {
        LaunchApp.step("type:et_phone=" + account);
        LaunchApp.step("tap:tv_send_verify");
        String toast = ShadowToast.getTextOfLatestToast();
        // The code is the text between ": " and the first ')'; for example, "Sent (code: 482913)"
        // gives "482913". If no toast was shown, toast is null and this line throws.
        return toast.substring(toast.indexOf(": ") + 2, toast.indexOf(')'));
    }

    @Test
    public void phoneCodeRegistersAndOpensMainScreen() {
        String code = sendCode();
        LaunchApp.step("type:et_verify_code=" + code);
        assertTrue(LaunchApp.step("tap:iv_login") instanceof MainActivity);
        String uid = AppConfig.getInstance().getUid();
        // The spaces are removed, so the expected value is the typed number, stored by the backend
        // as user_login.
        assertEquals("555 1234 567".replace(" ", ""), LaunchApp.backend.find("users", "id", uid).getString("user_login"));
        assertNotNull(AppConfig.getInstance().getUserBean());
        // The first op_reports record carries the new uid, so registering also sends a report.
        assertEquals(uid, LaunchApp.backend.list("op_reports").getJSONObject(0).getString("uid"));
    }

    @Test
    public void emailCodeLogsInAndTheCodeButtonCountsDown() {
        LaunchApp.step("tap:tv_login_register_email");
        String code = sendCode("ann@example.com");
        TextView button = (TextView) LaunchApp.view("tv_send_verify");
        // Right after the send, the button reads 59s and is disabled. idleFor(60 s) runs the
        // countdown's posted ticks on the looper's clock, and after that the label and the enabled
        // state come back.
        assertEquals("59s", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loginActivity_sendmsgcode), button.getText().toString());
        assertTrue(button.isEnabled());
        LaunchApp.step("type:et_verify_code=" + code);
        assertTrue(LaunchApp.step("tap:iv_login") instanceof MainActivity);
        assertEquals("ann@example.com", LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid()).getString("user_login"));
    }

    @Test
    public void anEmptyPhoneAsksForTheNumber() {
        LaunchApp.step("tap:tv_send_verify");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loginActivity_reg_input_phone),
                ((TextView) LaunchApp.view("et_phone")).getError().toString());
        // The backend's codes map is still empty, so no send-code request was made.
        assertTrue(LaunchApp.backend.state.getJSONObject("codes").isEmpty());
    }

    @Test
    public void supportChatAndPrivacyPolicyOpenInWebScreens() {
        // The support URL uses the first 8 characters of the device id as its uid.
        String device = AppConfig.getInstance().getPhoneDeviceId().substring(0, 8);
        Activity login = LaunchApp.current;
        assertTrue(LaunchApp.step("tap:tv_login_kefu") instanceof WebViewActivity);
        WebView web = (WebView) LaunchApp.view("webView");
        assertEquals(AppConfig.getHost() + "/kefu?uid=" + device + "&name=未登录用户android", shadowOf(web).getLastLoadedUrl());
        // btn_back finishes the web screen, and settle restarts the screen below it. That is why
        // step returns the very same login instance.
        assertSame(login, LaunchApp.step("tap:btn_back"));
        assertTrue(LaunchApp.step("tap:tv_login_txt") instanceof X5WebViewActivity);
        web = (WebView) LaunchApp.view("webView");
        // The privacy URL is HtmlConfig.LOGIN_PRIVCAY, followed by the language code ("en" here)
        // and the uid.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HtmlConfig.LOGIN_PRIVCAY + "en&uid="));
    }

    @Test
    public void wrongCodeKeepsTheLoginScreen() {
        sendCode();
        LaunchApp.step("type:et_verify_code=000000x");
        assertTrue(LaunchApp.step("tap:iv_login") instanceof LoginActivity);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // getUid returns "" while no login is stored.
        assertEquals("", AppConfig.getInstance().getUid());
    }

    @Test
    public void guestLoginOpensMainScreenAndKeepsOneAccountPerDevice() {
        assertTrue(LaunchApp.step("tap:tv_login_guest") instanceof MainActivity);
        String uid = AppConfig.getInstance().getUid();
        // A second guest login from the same device, with the result ignored. The uid left
        // unchanged afterward shows that the backend returned the same account.
        HttpUtil.guestlogin(RuntimeEnvironment.getApplication(), false, new com.albetix.phone.interfaces.CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean ok) {
            }
        });
        LaunchApp.settle(1000);
        assertEquals(uid, AppConfig.getInstance().getUid());
    }

    @Test
    public void aLoginTheServerRejectsOpensTheLoginInvalidAlert() {
        // This token does not match the one the backend holds for user 10000. getBaseInfo's reply
        // then opens LoginInvalidActivity.
        AppConfig.getInstance().setLoginInfo("10000", "stale", true);
        HttpUtil.getBaseInfo(null);
        assertTrue(LaunchApp.settle(1000) instanceof LoginInvalidActivity);
        // Back does not dismiss the alert; only btn_confirm does, returning to LoginActivity with
        // the user bean cleared.
        assertTrue(LaunchApp.step("back") instanceof LoginInvalidActivity);
        LaunchApp.step("tap:btn_confirm");
        assertTrue(LaunchApp.current instanceof LoginActivity);
        assertNull(AppConfig.getInstance().getUserBean());
    }
}
