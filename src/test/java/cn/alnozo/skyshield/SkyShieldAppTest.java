/*
 * Checks, under Robolectric, that the app's own settings give SkyShield its source list and that
 * terminating the application stops its proxies. The test reads SkyShieldTool's singleton state
 * before any start, then runs a restart. It advances the paused main looper, creates a proxy and
 * calls onTerminate, expecting the proxy's server channel to be cleared.
 */
package cn.alnozo.skyshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.alnozo.skyshield.proxy.ProxyServer;

import com.albetix.phone.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SkyShield in the app: App starts it on the settings, MyApplicationAssistant stops it. */
@RunWith(RobolectricTestRunner.class)
public class SkyShieldAppTest {

    @Test
    public void theAppStartsItOnTheSettingsAndStopsItOnTerminate() {
        // The default source list is the single string resource wrapped in a one-element list, and
        // no OSS hosts or URL host models exist before a start.
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.skyshield_url_sources)),
                SkyShieldTool.getInstance().rawUrls);
        assertTrue(SkyShieldTool.getInstance().ossHosts.isEmpty());
        assertTrue(SkyShieldTool.getInstance().urlHostModels.isEmpty());

        SkyShield.getInstance().SkyShield_restart();
        // Ten seconds of main-looper time carry the shield past its restart window;
        // SkyShieldControlsTest shows that a stop inside that window leaves proxies running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProxyServer proxy = SkyShieldTool.getInstance().createProxyServer(0, "http://127.0.0.1:1");
        // A null serverChannel is how this test sees that onTerminate stopped the proxy.
        RuntimeEnvironment.getApplication().onTerminate();
        assertNull(proxy.serverChannel);
    }
}
