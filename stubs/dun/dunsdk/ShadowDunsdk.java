/*
 * Stand-in for the native dunsdk shield library (a gomobile build that can't be had): a Robolectric
 * shadow of Dunsdk's natives, registered in src/test/resources/robolectric.properties for the tests
 * and the start. The key is plain JSON naming each local service and the address it leads to, e.g.
 * {"webapi":"127.0.0.1:8080"}. start opens one port per name on 127.0.0.1 that really listens and
 * passes each connection's bytes on to that address; getPorts names those ports.
 */
package dun.dunsdk;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(Dunsdk.class)
public class ShadowDunsdk {
    private static JSONObject config;
    private static LoggerWriter logger;
    private static final Map<String, ServerSocket> servers = new LinkedHashMap<>();

    @Implementation
    protected static void _init() {
    }

    @Implementation
    protected static String version() {
        return "stand-in";
    }

    @Implementation
    protected static String platform() {
        return "robolectric/" + System.getProperty("os.arch");
    }

    @Implementation
    protected static void setStorageDir(String storagePath) {
    }

    @Implementation
    protected static String setInfoJSON(String infoJSON) {
        return "";
    }

    @Implementation
    protected static void setLoggerWriter(LoggerWriter lw) {
        logger = lw;
    }

    @Implementation
    protected static synchronized String setKey(String key) {
        try {
            config = new JSONObject(key);
            return "";
        } catch (Exception e) {
            return "invalid key";
        }
    }

    @Implementation
    protected static void asyncStart(StartCallback callback) {
        new Thread(() -> callback.onDone(start())).start();
    }

    @Implementation
    protected static synchronized String start() {
        if (config == null) {
            return "no key";
        }
        stop();
        try {
            for (Iterator<String> names = config.keys(); names.hasNext(); ) {
                String name = names.next();
                String[] target = config.getString(name).split(":");
                ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                servers.put(name, server);
                new Thread(() -> accept(server, target[0], Integer.parseInt(target[1]))).start();
                if (logger != null) {
                    logger.write("盾日志 " + name + " 127.0.0.1:" + server.getLocalPort() + " -> " + config.getString(name));
                }
            }
            return "";
        } catch (Exception e) {
            stop();
            return e.toString();
        }
    }

    @Implementation
    protected static synchronized String getPorts() {
        JSONObject ports = new JSONObject();
        try {
            for (Map.Entry<String, ServerSocket> entry : servers.entrySet()) {
                ports.put(entry.getKey(), String.valueOf(entry.getValue().getLocalPort()));
            }
        } catch (Exception e) {
        }
        return servers.isEmpty() ? "" : ports.toString();
    }

    @Implementation
    protected static synchronized void stop() {
        for (ServerSocket server : servers.values()) {
            close(server);
        }
        servers.clear();
    }

    private static void accept(ServerSocket server, String host, int port) {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                try {
                    Socket target = new Socket(host, port);
                    pipe(client, target);
                    pipe(target, client);
                } catch (IOException e) {
                    close(client);
                }
            } catch (IOException e) {
                // closed by stop
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // either side closed
            }
            close(from);
            close(to);
        }).start();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
