/*
 * Robolectric tests for SkyShieldTool.checkProxyLines against local HTTP servers. Each test resets
 * the shield with freshShield and passes a newline-separated list of line URLs together with a
 * callback that joins state, type and the third value into one string. It then checks that string
 * and the tool's state afterwards: the proxy servers kept, the saved last-tested host, the webapi
 * port, the pending calls and the busy flag.
 */
package cn.alnozo.skyshield;

import static cn.alnozo.skyshield.ShieldTestSupport.await;
import static cn.alnozo.skyshield.ShieldTestSupport.freshShield;
import static cn.alnozo.skyshield.ShieldTestSupport.reply;
import static cn.alnozo.skyshield.ShieldTestSupport.serve;
import static cn.alnozo.skyshield.ShieldTestSupport.serveText;
import static cn.alnozo.skyshield.ShieldTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import cn.alnozo.skyshield.proxy.ProxyServer;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application so that shared preferences and the main looper are Robolectric's;
 * await relies on idling that looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainRequestManagerTest {
    /** POSTs token=t with header X-Check: 1 to /check and passes only on the body "ok". */
    private final CheckModel model = new CheckModel(true, new CheckModel.VerifyCallback() {
        public CheckModel.RequestModel getRequestModel() {
            return new CheckModel.RequestModel("/check", Collections.singletonMap("X-Check", "1"), Collections.singletonMap("token", "t"));
        }

        public boolean verifyContent(Response response) throws java.io.IOException {
            // Reads the whole body, so the check passes only for the exact text ok.
            return response.body().string().equals("ok");
        }
    });

    private static HttpServer checked(long delayMillis) throws Exception {
        // Reads the request body before sleeping, then answers ok only to a POST whose body is
        // token=t and whose X-Check header is 1; anything else gets "wrong request", still with
        // status 200.
        return serve("/check", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            boolean asked = exchange.getRequestMethod().equals("POST") && body.equals("token=t")
                    && "1".equals(exchange.getRequestHeaders().getFirst("X-Check"));
            reply(exchange, 200, asked ? "ok" : "wrong request");
        });
    }

    @Test
    public void firstVerifiedLineWinsAndTheOthersStop() throws Exception {
        // Port 1 serves as the URL source here; the lines under test come from the list passed to
        // checkProxyLines.
        freshShield("http://127.0.0.1:1");
        HttpServer rejecting = serveText(200, "not ok");
        HttpServer slow = checked(8000);
        HttpServer good = checked(0);
        AtomicReference<String> result = new AtomicReference<>();
        long start = System.currentTimeMillis();

        // The list holds a line that answers not ok to everything, one that answers correctly
        // after 8 s, a blank entry, and one that answers correctly at once.
        SkyShieldTool.getInstance().checkProxyLines(false, url(rejecting) + "\n" + url(slow) + "\n\n" + url(good), model,
                (state, type, proxyUrl) -> result.set(state + " " + type + " " + proxyUrl), null);

        ProxyServer winner = SkyShieldTool.getInstance().proxyServers.get(url(good));
        // Expects state 0, type 0 and the winner's proxy URL; await returns null if nothing
        // arrives within about 20 s.
        assertEquals("0 0 " + winner.getProxyUrl(), await(result));
        // Finishing in under 6 s shows that the 8 s line was not waited for.
        assertTrue("waited for the slow line", System.currentTimeMillis() - start < 6000);
        // Only the winning line's proxy server stays registered.
        assertEquals(1, SkyShieldTool.getInstance().proxyServers.size());
        assertEquals(url(good), RuntimeEnvironment.getApplication().getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
                .getString("HostUrl_lasttest", ""));
        assertEquals((Integer) winner.port, SkyShieldTool.getInstance().getPort("webapi"));
        // No calls remain pending in the domain request manager once a line has won.
        assertTrue(SkyShieldTool.domainRequestManager.calls.isEmpty());
    }

    @Test
    public void reportsWhenNoLinePasses() throws Exception {
        freshShield("http://127.0.0.1:1");
        // Status 500 with the body ok, so the body alone cannot pass; the second line is port 1.
        HttpServer failing = serveText(500, "ok");
        AtomicReference<String> result = new AtomicReference<>();

        SkyShieldTool.getInstance().checkProxyLines(true, url(failing) + "\nhttp://127.0.0.1:1", null,
                (state, type, reason) -> result.set(state + " " + type + " " + reason), null);

        assertEquals("1 0 All domains failed", await(result));
        // Both failed lines keep their proxy servers, unlike in the success case.
        assertEquals(2, SkyShieldTool.getInstance().proxyServers.size());
        // busy is cleared after the failure report, so another check can start.
        assertTrue(!SkyShieldTool.getInstance().busy);
    }

    @Test
    public void reportsAnEmptyLineListAndFreesTheNextCheck() throws Exception {
        freshShield("http://127.0.0.1:1");
        AtomicReference<String> result = new AtomicReference<>();

        SkyShieldTool.getInstance().checkProxyLines(true, "\n", null,
                (state, type, reason) -> result.set(state + " " + type + " " + reason), null);

        // Read without await, so the report of an empty list has to arrive synchronously inside
        // checkProxyLines.
        assertEquals("1 0 Domain list is empty", result.get());
        assertTrue(!SkyShieldTool.getInstance().busy);
    }
}
