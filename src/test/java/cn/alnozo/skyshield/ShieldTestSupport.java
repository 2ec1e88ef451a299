/*
 * Test helpers shared by the SkyShield tests. serve and serveText start loopback HttpServers on
 * free ports, reply writes a complete response, and freshShield resets SkyShield and SkyShieldTool
 * and points them at one URL source. await pumps the Robolectric main looper until a callback
 * fills a reference, and get fetches a URL with OkHttp.
 */
package cn.alnozo.skyshield;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Local servers on 127.0.0.1, a fresh SkyShield whose URL source is one of them, and waiting. */
final class ShieldTestSupport {
    /**
     * One client reused by every get call.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    static HttpServer serve(String path, HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress; a backlog of 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    static HttpServer serveText(int code, String text) throws IOException {
        return serve("/", exchange -> reply(exchange, code, text));
    }

    static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // A non-empty text is sent with a fixed length; for empty text, a length of 0 makes
        // HttpServer use chunked encoding instead.
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        // Closing the exchange ends the response and frees the connection.
        exchange.close();
    }

    static String url(HttpServer server) {
        // No trailing slash here; freshShield adds one when it registers a source.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** SkyShield as the app starts it, with appId "test" and urlSource as its only source. */
    static void freshShield(String urlSource) throws Exception {
        // The private static manager is cleared by reflection, and the tool instance is cleared
        // directly, so initApplication below starts with both set to null.
        Field manager = SkyShield.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        SkyShieldTool.instance = null;
        SkyShield.initApplication(RuntimeEnvironment.getApplication(), "test");
        // The bucket and random source lists are emptied, and the URL list holds only urlSource
        // with a slash appended.
        SkyShield.getInstance().setBucketSources(new ArrayList<>());
        SkyShield.getInstance().setUrlRandomSources(new ArrayList<>());
        SkyShield.getInstance().setUrlSources(Arrays.asList(urlSource + "/"));
    }

    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // At most 1000 rounds of 20 ms, about 20 s in all; each round runs the tasks posted to the
        // main looper, which Robolectric executes only when idled here. Returns null on timeout.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ref.get();
    }

    static String get(String url) throws IOException {
        // try-with-resources closes the response; the result is the status and body joined by a
        // space, such as "200 api up".
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code() + " " + response.body().string();
        }
    }
}
