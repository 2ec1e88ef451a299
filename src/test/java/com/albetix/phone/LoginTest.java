package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.LoginInvalidActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in from the login screen against the backend stand-in, through the app's http layer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        assertTrue(LaunchApp.launch() instanceof LoginActivity);
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    private String sendCode() {
        LaunchApp.step("type:et_phone=5551234567");
        LaunchApp.step("tap:tv_send_verify");
        String toast = ShadowToast.getTextOfLatestToast();
        return toast.substring(toast.indexOf(": ") + 2, toast.indexOf(')'));
    }

    @Test
    public void phoneCodeRegistersAndOpensMainScreen() {
        String code = sendCode();
        LaunchApp.step("type:et_verify_code=" + code);
        assertTrue(LaunchApp.step("tap:iv_login") instanceof MainActivity);
        String uid = AppConfig.getInstance().getUid();
        assertEquals("555 1234 567".replace(" ", ""), LaunchApp.backend.find("users", "id", uid).getString("user_login"));
        assertNotNull(AppConfig.getInstance().getUserBean());
    }

    @Test
    public void wrongCodeKeepsTheLoginScreen() {
        sendCode();
        LaunchApp.step("type:et_verify_code=000000x");
        assertTrue(LaunchApp.step("tap:iv_login") instanceof LoginActivity);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig.getInstance().getUid());
    }

    @Test
    public void guestLoginOpensMainScreenAndKeepsOneAccountPerDevice() {
        assertTrue(LaunchApp.step("tap:tv_login_guest") instanceof MainActivity);
        String uid = AppConfig.getInstance().getUid();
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
        AppConfig.getInstance().setLoginInfo("10000", "stale", true);
        HttpUtil.getBaseInfo(null);
        assertTrue(LaunchApp.settle(1000) instanceof LoginInvalidActivity);
        LaunchApp.step("tap:btn_confirm");
        assertTrue(LaunchApp.current instanceof LoginActivity);
        assertNull(AppConfig.getInstance().getUserBean());
    }
}
