package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/**
 * The start: the manifest's launcher finds the host, then opens the login or the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    @Test
    public void freshInstallReachesLoginWithTheConfiguredWays() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        assertTrue(LaunchApp.launch() instanceof LoginActivity);
        assertEquals(View.VISIBLE, LaunchApp.view("tv_login_register").getVisibility());
        assertEquals(View.VISIBLE, LaunchApp.view("tv_login_guest").getVisibility());
        assertEquals(AppConfig.getHost() + "/api/public/?service=",
                com.albetix.phone.http.HttpClient.InstanceGet().getUrl());
    }

    @Test
    public void storedLoginReachesMainScreen() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.backend.find("users", "id", "10000").put("token", "t");
        AppConfig.getInstance().setLoginInfo("10000", "t", true);
        assertTrue(LaunchApp.launch() instanceof MainActivity);
    }

    @Test
    public void withoutAnAnsweringHostTheLauncherOffersToRetry() throws Exception {
        LaunchApp.startBackend();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("albetix.hosts", "http://127.0.0.1:" + closedPort);
        assertTrue(LaunchApp.launch() instanceof LauncherActivity);
        TextView tip = (TextView) LaunchApp.view("launcher_tip");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.launcher_no_host), tip.getText().toString());
        assertTrue(tip.isClickable());
    }
}
