package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.utils.SpDeviceUtil;
import com.alibaba.fastjson.JSONObject;
import com.renvario.statisticslib.utils.StartWithChannelUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The install statistics from the app's start: the login screen's install trace reports the
 * install to the backend's trace server and keeps the trace id as the user's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallTraceTest {

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    @Test
    public void loginScreenReportsTheInstallAndKeepsItsTraceId() throws Exception {
        // The trace id an earlier test's start left in memory.
        ReflectionHelpers.setStaticField(StartWithChannelUtils.class, "mTid", null);
        backend.Backend backend = LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        assertTrue(LaunchApp.launch() instanceof LoginActivity);
        LaunchApp.waitFor(() -> !SpDeviceUtil.getInstance().getStringValue("new_user_channel").isEmpty());
        JSONObject install = backend.list("installs").getJSONObject(0);
        assertEquals(1, backend.list("installs").size());
        assertTrue(install.getString("device"), install.getString("device").startsWith("albetix|"));
        assertEquals(install.getString("tid"), SpDeviceUtil.getInstance().getStringValue("new_user_channel"));
    }
}
