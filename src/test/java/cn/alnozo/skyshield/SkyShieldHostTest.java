/*
 * Tests how SkyShield finds a working API host. It fetches a newline-separated host list from the
 * source's /test/adnew path, tries its lines, and returns a local proxy URL through a callback of
 * state, type and URL. A list cached under adnewtest is tried first, and the source is fetched
 * only when the cached host fails. The fetched list is cached verbatim, while a list with no
 * usable host, or a missing list, is reported as state 2. Local HttpServers from ShieldTestSupport
 * play both the source and the API.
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

import cn.alnozo.skyshield.proxy.ProxyServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkyShieldHostTest {

    /**
     * Seeds the cache when given a value, asks for a host, and blocks in await until the callback
     * has set the joined "state type url" string.
     */
    private static String hostOf(String cached) throws Exception {
        if (cached != null) {
            SkyShieldTool.saveToPrefs("adnewtest", cached);
        }
        AtomicReference<String> result = new AtomicReference<>();
        SkyShield.getInstance().getSkyShieldHost((state, type, url) -> result.set(state + " " + type + " " + url), null, null);
        return await(result);
    }

    @Test
    public void fetchesTheHostListAndProxiesAWorkingLine() throws Exception {
        HttpServer api = serveText(200, "api up");
        // The first line points at port 1, and the test expects the second line, the running API
        // server, to be the one that gets picked.
        String list = "http://127.0.0.1:1\n" + url(api);
        HttpServer source = serve("/test/adnew", exchange -> reply(exchange, 200, list));
        freshShield(url(source));

        String result = hostOf(null);

        assertTrue(result, result.startsWith("0 0 http://127.0.0.1:"));
        // substring(4) strips the "0 0 " prefix and leaves the proxy URL; a GET through it must
        // reach the API server.
        assertEquals("200 api up", get(result.substring(4) + "/"));
        // The fetched list is cached exactly as the source sent it.
        assertEquals(list, SkyShield.getInstance().getCachedHosts());
    }

    @Test
    public void triesTheCacheFirstThenAFreshList() throws Exception {
        HttpServer api = serveText(200, "api up");
        AtomicInteger fetches = new AtomicInteger();
        HttpServer source = serve("/test/adnew", exchange -> {
            fetches.incrementAndGet();
            reply(exchange, 200, url(api));
        });
        freshShield(url(source));

        // The cached API URL works, so the source is never fetched and the current host is that
        // proxy URL.
        String fromCache = hostOf(url(api));
        assertEquals(0, fetches.get());
        assertEquals(fromCache.substring(4), SkyShieldTool.getInstance().getCurrentHost());

        // A dead cached host makes the shield fetch the source once and use its answer.
        String afterDeadCache = hostOf("http://127.0.0.1:1");
        assertTrue(afterDeadCache, afterDeadCache.startsWith("0 0 http://127.0.0.1:"));
        assertEquals(1, fetches.get());
    }

    @Test
    public void aRequestThatFailsIsRetriedOnceTheHostIsReloaded() throws Exception {
        int port;
        // Opening and closing a ServerSocket on port 0 yields a free port number that nothing
        // listens on afterwards.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String target = "http://127.0.0.1:" + port;
        // the target comes up while the host list is fetched again
        HttpServer source = serve("/test/adnew", exchange -> {
            // The target starts only inside the source handler, so it is down when the proxy first
            // forwards and up once the host list has been fetched again.
            HttpServer revived = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            revived.createContext("/", up -> reply(up, 200, "back up"));
            revived.start();
            reply(exchange, 200, target);
        });
        freshShield(url(source));
        // The proxy is built directly, so only its own retry after the host reload can bring back
        // the "back up" answer.
        ProxyServer proxy = new ProxyServer(target, 0);
        proxy.start();

        assertEquals("200 back up", get(proxy.getProxyUrl() + "/"));
    }

    @Test
    public void reportsAListWithoutHostsAndAMissingList() throws Exception {
        HttpServer source = serve("/test/adnew", exchange -> reply(exchange, 200, "none here"));
        freshShield(url(source));
        // "none here" holds no host, so state 2 carries the source's body back as the message.
        assertEquals("2 0 none here", hostOf(null));

        freshShield(url(source) + "/missing");
        // A path that does not exist on the source gives state 2 with the fixed failure message
        // naming adnew.
        assertEquals("2 0 获取失败:adnew", hostOf(null));
    }
}
