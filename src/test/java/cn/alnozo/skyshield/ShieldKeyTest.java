/*
 * Robolectric tests for SkyShield.getSkyShieldWithKey. The URL source is a local server whose
 * /test/ccnew answer the shield keeps as its key text, and withKey runs one request and returns
 * the callback's state, type and third value joined by spaces.
 */
package cn.alnozo.skyshield;

import static cn.alnozo.skyshield.ShieldTestSupport.await;
import static cn.alnozo.skyshield.ShieldTestSupport.freshShield;
import static cn.alnozo.skyshield.ShieldTestSupport.get;
import static cn.alnozo.skyshield.ShieldTestSupport.reply;
import static cn.alnozo.skyshield.ShieldTestSupport.serve;
import static cn.alnozo.skyshield.ShieldTestSupport.serveText;
import static cn.alnozo.skyshield.ShieldTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShieldKeyTest {

    private static String withKey(String proxyKey) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // The third callback value is a proxy URL on success and a reason text on refusal.
        SkyShield.getInstance().getSkyShieldWithKey(proxyKey, (state, type, url) -> result.set(state + " " + type + " " + url), null);
        return await(result);
    }

    @Test
    public void startsTheShieldAndProxiesItsPort() throws Exception {
        HttpServer api = serveText(200, "api up");
        // JSON key that maps the name webapi to the api server's loopback host and port.
        String key = "{\"webapi\":\"127.0.0.1:" + api.getAddress().getPort() + "\"}";
        HttpServer source = serve("/test/ccnew", exchange -> reply(exchange, 200, key));
        freshShield(url(source));

        String result = withKey("webapi");

        // State 0, type 1, and a loopback proxy URL whose port is chosen at run time.
        assertTrue(result, result.startsWith("0 1 http://127.0.0.1:"));
        // substring(4) strips "0 1 ", and a GET of the proxy root must return the api server's own
        // reply.
        assertEquals("200 api up", get(result.substring(4) + "/"));
        // The fetched key text is kept exactly as served.
        assertEquals(key, SkyShieldTool.getInstance().getDunKey());
        assertTrue(SkyShieldTool.getInstance().proxyReady);
    }

    @Test
    public void refusesAnEmptyTargetAndABadKey() throws Exception {
        HttpServer source = serve("/test/ccnew", exchange -> reply(exchange, 200, "not a key"));
        freshShield(url(source));

        // An empty name gives state 2 with a fixed message; a non-empty name, with a source
        // serving non-JSON text, gives state 2 with that text appended to the reason.
        assertEquals("2 1 skyDunKey can't empty", withKey(""));
        assertEquals("2 1 盾key无效:not a key", withKey("im"));
    }
}
