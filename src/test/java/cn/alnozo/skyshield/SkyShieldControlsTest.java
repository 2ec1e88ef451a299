/*
 * Exercises SkyShield's control methods one rule at a time, each test starting from freshShield
 * with a chosen source URL. getInstance must throw SecurityException before initialization, and
 * setUrlSources must ignore null. SkyShield_stop must do nothing until the restart window has
 * passed on the main looper. SkyShield_reload must skip its callback while SkyShieldTool.busy is
 * set, and getTimeSynchronization must fall back to a stored offset.
 */
package cn.alnozo.skyshield;

import static cn.alnozo.skyshield.ShieldTestSupport.await;
import static cn.alnozo.skyshield.ShieldTestSupport.freshShield;
import static cn.alnozo.skyshield.ShieldTestSupport.reply;
import static cn.alnozo.skyshield.ShieldTestSupport.serve;
import static cn.alnozo.skyshield.ShieldTestSupport.serveText;
import static cn.alnozo.skyshield.ShieldTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.alnozo.skyshield.proxy.ProxyServer;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkyShieldControlsTest {

    @Test
    public void initComesFirstAndSourcesReplaceUnlessNull() throws Exception {
        // Clearing the static manager field by reflection puts SkyShield back in its uninitialized
        // state, where getInstance is expected to throw SecurityException.
        Field manager = SkyShield.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        try {
            SkyShield.getInstance();
            fail("usable before initApplication");
        } catch (SecurityException expected) {
        }

        freshShield("http://127.0.0.1:1");
        assertEquals(Arrays.asList("http://127.0.0.1:1/"), SkyShieldTool.getInstance().rawUrls);
        assertTrue(SkyShieldTool.getInstance().ossHosts.isEmpty());
        // Null keeps the existing one-source list in place instead of clearing it.
        SkyShield.getInstance().setUrlSources(null);
        assertEquals(1, SkyShieldTool.getInstance().rawUrls.size());
    }

    @Test
    public void stopWaitsOutTheRestartWindow() throws Exception {
        freshShield("http://127.0.0.1:1");
        // Port 0 lets the proxy bind any free local port.
        ProxyServer proxy = SkyShieldTool.getInstance().createProxyServer(0, "http://127.0.0.1:1");

        SkyShield.getInstance().SkyShield_restart();
        // A stop straight after a restart falls inside the restart window, so the proxy keeps its
        // channel.
        SkyShield.getInstance().SkyShield_stop();
        assertNotNull(proxy.serverChannel);

        // After ten seconds of looper time the window is over, and a second stop closes the proxy
        // and empties proxyServers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        SkyShield.getInstance().SkyShield_stop();
        assertNull(proxy.serverChannel);
        assertTrue(SkyShieldTool.getInstance().proxyServers.isEmpty());
    }

    @Test
    public void reloadIsDroppedWhileACheckRuns() throws Exception {
        HttpServer api = serveText(200, "api up");
        HttpServer source = serve("/test/adnew", exchange -> reply(exchange, 200, url(api)));
        freshShield(url(source));
        AtomicReference<String> dropped = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();

        // While busy is true the first reload is dropped, and its callback never fires. The null
        // check on dropped runs only after the second reload has finished, so a late call would
        // still be caught.
        SkyShieldTool.getInstance().busy = true;
        SkyShield.getInstance().SkyShield_reload(null, (state, type, url) -> dropped.set(url), null);
        SkyShieldTool.getInstance().busy = false;
        // The source answers with the API server's URL, so the check reports state 0, type 0 and a
        // local proxy URL.
        SkyShield.getInstance().SkyShield_reload(null, (state, type, url) -> result.set(state + " " + type + " " + url), null);

        assertTrue(await(result).startsWith("0 0 http://127.0.0.1:"));
        assertNull(dropped.get());
    }

    @Test
    public void timeOffsetFallsBackToTheStoredOne() throws Exception {
        // An offset of 500 stored under timeLocalCalculate before the shield starts must come back
        // unchanged from getTimeSynchronization.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
                .edit().putLong("timeLocalCalculate", 500L).apply();
        freshShield("http://127.0.0.1:1");
        assertEquals(Long.valueOf(500L), SkyShield.getInstance().getTimeSynchronization());
    }
}
