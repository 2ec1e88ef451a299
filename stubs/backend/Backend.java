// Stand-in for the app's backend (not in this repository): a small HTTP server on 127.0.0.1
// answering the "?service=Module.method" calls of HttpUtil in the envelope HttpCallback parses,
// from the seed files in stubs/backend/seed/, keeping the state the flows need.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.glide.ImgLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Each area registers its services in its own Area class; AREAS lists them. The seed directory
 * (setting "backend.seed", default stubs/backend/seed) holds one JSON file per area; their
 * top-level keys are merged into one state, which the services read and change.
 */
public class Backend {
    // One line per area.
    private static final Area[] AREAS = {
            new CoreArea(),
            new LotteryArea(),
            new WalletArea(),
            new StatisticsArea(),
            new LongVideoArea(),
            new CreatorArea(),
            new ShortVideoArea(),
            new Home2Area(),
            new LiveArea(),
            new MsgSearchArea(),
            new GameArea(),
            new HomeArea(),
    };

    public interface Service {
        Reply call(Request request);
    }

    public interface Area {
        void register(Backend backend);
    }

    private final Map<String, Service> mServices = new HashMap<>();
    private final Map<String, Service> mPages = new HashMap<>();
    // The state: the seed files' keys, changed by the services. Lock it while using it.
    public final JSONObject state = new JSONObject(true);
    private HttpServer mServer;
    // The placeholder cover, encrypted once, for every /media/ request.
    private volatile byte[] mMedia;

    public Backend() {
        File dir = new File(System.getProperty("backend.seed", "stubs/backend/seed"));
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                try {
                    state.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    throw new IllegalStateException("seed " + file, e);
                }
            }
        }
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    public void service(String name, Service service) {
        mServices.put(name, service);
    }

    /**
     * A plain page under a path (such as the customer-service page); the reply's msg is its html.
     */
    public void page(String path, Service page) {
        mPages.put(path, page);
    }

    /**
     * Starts listening on 127.0.0.1:port (0: any free port); returns the port.
     */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.createContext("/media/", this::media);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.start();
        return mServer.getAddress().getPort();
    }

    /**
     * The port it listens on.
     */
    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        // A web page's request that hides its path in the "eh" header (Base64, as ListDomainSort's
        // encodeHeader makes it) is served as that path, and its answer goes back Base64 encoded.
        String eh = exchange.getRequestHeaders().getFirst("eh");
        URI hidden = eh == null ? null : URI.create("/" + new String(Base64.getDecoder().decode(eh), StandardCharsets.UTF_8));
        if (hidden != null) {
            parse(hidden.getRawQuery(), params);
        }
        Request request = new Request(this, params, body, exchange.getRemoteAddress().getAddress().getHostAddress());
        String path = hidden == null ? exchange.getRequestURI().getPath() : hidden.getPath();
        String service = params.get("service");
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        String text;
        if (path.startsWith("/api/public")) {
            Service s = service == null ? null : mServices.get(service);
            Reply reply;
            if (s == null) {
                reply = Reply.envelope(400, "unknown service: " + service);
            } else {
                try {
                    synchronized (state) {
                        reply = s.call(request);
                    }
                } catch (RuntimeException e) {
                    reply = Reply.envelope(500, String.valueOf(e));
                }
            }
            // A media path in the seeds (a cover) is answered as an address on this stand-in.
            text = reply.toJson().replace("\"/media/", "\"http://127.0.0.1:" + port() + "/media/");
        } else if (mPages.containsKey(path)) {
            contentType = "text/html; charset=utf-8";
            synchronized (state) {
                text = mPages.get(path).call(request).msg;
            }
        } else {
            status = 404;
            contentType = "text/plain";
            text = "not found";
        }
        if (hidden != null) {
            text = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The media server's part: every cover under /media/ is one placeholder PNG (a solid
     * rectangle), encrypted as the app's media images are (AES/ECB/PKCS5Padding with
     * ImgLoader.AES_KEY, which DptDownload decrypts with).
     */
    private void media(HttpExchange exchange) throws IOException {
        if (mMedia == null) {
            mMedia = placeholder();
        }
        exchange.sendResponseHeaders(200, mMedia.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(mMedia);
        }
    }

    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 90 * 120; i++) {
            image.setRGB(i % 90, i / 90, 0x5C6BC0);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ImgLoader.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(png.toByteArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * A list in the state (created empty when missing).
     */
    public JSONArray list(String key) {
        JSONArray array = state.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            state.put(key, array);
        }
        return array;
    }

    /**
     * The user of a list whose field equals value, or null.
     */
    public JSONObject find(String key, String field, String value) {
        for (int i = 0; i < list(key).size(); i++) {
            JSONObject item = list(key).getJSONObject(i);
            if (value != null && value.equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    /**
     * The service registered under a name (null when none), for an area that adds to it.
     */
    public Service serviceOf(String name) {
        return mServices.get(name);
    }
}
