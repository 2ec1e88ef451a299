package com.netease.htprotect.necrash.nis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.netease.htprotect.network.HttpUtil2;
import com.netease.htprotect.network.NetworkRequester;
import com.renvario.statisticslib.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProtectNetworkTest {

    @Test
    public void httpUtil2SendsToTheGivenUrlAndMarksFailures() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer = "pong";
            HashMap<String, String> headers = new HashMap<>();
            headers.put("X-Test", "1");
            // The recorded "POST /p\nping" shows the path is kept from the URL and the body bytes
            // arrive unchanged.
            assertEquals("pong", new String(HttpUtil2.httpPost(null, "ping".getBytes(), server.url() + "/p", headers, 1)));
            assertEquals("POST /p\nping", server.next());
            server.status = 404;
            // Here the test expects a non-2xx answer to come back as "code:" plus the status in
            // place of the body.
            assertEquals("code:404", new String(HttpUtil2.httpGet(null, server.url() + "/g", headers, 1)));
            // With null headers and a URL with no path, the failure is expected as returned text
            // starting "Exception:", not as a thrown exception.
            assertTrue(new String(HttpUtil2.httpGet(null, server.url(), null, 1)).startsWith("Exception:"));
        }
    }

    @Test
    public void networkRequesterSendsOverTheNetworkItIsGiven() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer = "via cellular";
            Context context = RuntimeEnvironment.getApplication();
            // The request runs on its own thread because it waits for a network callback that only
            // this test thread delivers.
            FutureTask<byte[]> request = new FutureTask<>(() ->
                    NetworkRequester.requestViaNetwork(context, 0, null, server.url() + "/n", new HashMap(), 1));
            new Thread(request).start();
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            // This polls for up to 3000 × 10 ms = 30 s until the request has registered a
            // callback. If none appears, iterator().next() below throws NoSuchElementException.
            for (int i = 0; i < 3000 && shadowOf(cm).getNetworkCallbacks().isEmpty(); i++) Thread.sleep(10);
            // The host hands over its default route as the network.
            shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(null);
            // The 10-second bound makes a request that never finishes fail the test instead of
            // hanging it.
            assertEquals("via cellular", new String(request.get(10, TimeUnit.SECONDS)));
        }
    }

    @Test
    public void crashReportRunnablesPostAndGetTheirUrls() throws Exception {
        // The runnables below are called with run() on this thread, so each callback has already
        // fired when poll() reads its result.
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        NetworkClient.ResponseCallback callback = new NetworkClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                results.add("ok:" + body);
            }

            @Override
            public void onError(int code, String message) {
                results.add("error:" + code);
            }
        };
        try (LocalServer server = new LocalServer()) {
            server.answer = "done";
            Map<String, String> params = new LinkedHashMap<>();
            params.put("app", "a b");
            params.put("crash", "x&y");
            new PostRequestRunnable(server.url() + "/crash", params, callback).run();
            // LinkedHashMap keeps the insertion order, so the body is fixed: the space becomes "+"
            // and "&" becomes "%26".
            assertEquals("POST /crash\napp=a+b&crash=x%26y", server.next());
            assertEquals("ok:done", results.poll());
            server.status = 500;
            new NetworkRunnable(server.url() + "/cfg", callback).run();
            assertEquals("error:500", results.poll());
        }
        // The server is closed by now, and nothing is expected on port 1. The connection failure
        // is expected to reach onError with code -1, since no HTTP status exists.
        new NetworkRunnable("http://127.0.0.1:1/closed", callback).run();
        assertEquals("error:-1", results.poll());
    }
}
