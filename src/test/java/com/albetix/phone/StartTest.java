/*
 * Drives the app's start through LaunchApp against a local backend and checks which activity ends
 * up in front. Each test starts the backend itself and tearDown stops it. Login state is cleared
 * through AppConfig before launching, and is then either left empty, filled with a user whose
 * token matches the backend row, or combined with a host setting that points at a port with no
 * listener. One test swaps AppConfig's singleton field by reflection and puts it back in a finally
 * block, so later tests get the instance they had.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.utils.SpUtil;

import backend.Reply;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/**
 * The start: the manifest's launcher finds the host, then opens the login or the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Each test starts its own backend, so stopping it here keeps one test's server from
        // outliving it.
        LaunchApp.backend.stop();
    }

    @Test
    public void freshInstallReachesLoginWithTheConfiguredWays() throws Exception {
        LaunchApp.startBackend();
        // Clearing first means launch starts from the logged-out state whatever an earlier step
        // stored.
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        assertTrue(LaunchApp.launch() instanceof LoginActivity);
        assertEquals(View.VISIBLE, LaunchApp.view("tv_login_register").getVisibility());
        assertEquals(View.VISIBLE, LaunchApp.view("tv_login_guest").getVisibility());
        // The HTTP client's base URL must be the configured host followed by the service query
        // prefix, which shows the host found at start reached the client.
        assertEquals(AppConfig.getHost() + "/api/public/?service=",
                com.albetix.phone.http.HttpClient.InstanceGet().getUrl());
    }

    @Test
    public void storedLoginReachesMainScreen() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        // The stored token must equal the backend row's token "t", otherwise the stored login
        // would not match user 10000.
        LaunchApp.backend.find("users", "id", "10000").put("token", "t");
        AppConfig.getInstance().setLoginInfo("10000", "t", true);
        assertTrue(LaunchApp.launch() instanceof MainActivity);
    }

    @Test
    public void aStoredHomeLayoutThatNoLongerParsesGivesWayToTheBundledOne() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.backend.find("users", "id", "10000").put("token", "t");
        AppConfig.getInstance().setLoginInfo("10000", "t", true);
        String stored = SpUtil.getInstance().getStringValue(AppConfig.HomeConfigKey);
        // An array that is opened and never closed, so reading the stored layout fails to parse.
        SpUtil.getInstance().setStringValue(AppConfig.HomeConfigKey, "{\"MainPage\":[");
        // the server's layout doesn't come this time
        LaunchApp.backend.service("Home.getAppConfig", r -> Reply.of(1, "Busy"));
        // read afresh, as a new process reads it
        Field instance = AppConfig.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The current singleton is kept and the field nulled, so the next getInstance builds a new
        // AppConfig that reads preferences again.
        Object kept = instance.get(null);
        instance.set(null, null);
        try {
            assertTrue(LaunchApp.launch() instanceof MainActivity);
        } finally {
            // Restoring both the singleton and the stored layout keeps the broken JSON and the
            // fresh instance from leaking into other tests.
            instance.set(null, kept);
            SpUtil.getInstance().setStringValue(AppConfig.HomeConfigKey, stored);
        }
    }

    @Test
    public void withoutAnAnsweringHostTheLauncherOffersToRetry() throws Exception {
        LaunchApp.startBackend();
        int closedPort;
        // Binding to port 0 gets a free port, and leaving the try block closes the socket, so
        // nothing listens on that port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The albetix.hosts property is given only the closed port's address; the asserts below
        // expect the launcher to stay in front with its no-host tip.
        System.setProperty("albetix.hosts", "http://127.0.0.1:" + closedPort);
        assertTrue(LaunchApp.launch() instanceof LauncherActivity);
        TextView tip = (TextView) LaunchApp.view("launcher_tip");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.launcher_no_host), tip.getText().toString());
        // The tip being clickable is the retry offer the test name refers to.
        assertTrue(tip.isClickable());
    }
}
