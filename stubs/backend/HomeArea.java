// Part of the backend stand-in (see Backend): the home area. The lobby socket: a WebSocket server
// on 127.0.0.1 (port from the setting "backend.lobby.port", any free one by default) that every
// user's base info names as lobby_server; a client signs in with its uid and token, and push()
// sends a message to a user's open sockets in the frame the app reads,
// {"retcode":"0","retmsg":"","msg":[message]}.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeArea implements Backend.Area {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    // The running backend's lobby (a new backend replaces the last one's).
    private static ServerSocket sServer;
    private static final Map<String, List<Socket>> sSockets = new HashMap<>();

    @Override
    public void register(Backend b) {
        // The rewards centre: tasks of a type ("reward" or "mission"); a completed task's reward is
        // claimed once per user.
        b.service("Task.getList", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            List<JSONObject> tasks = new ArrayList<>();
            for (Object t : b.list("rewards_tasks")) {
                JSONObject task = (JSONObject) ((JSONObject) t).clone();
                if (task.getString("type").equals(r.param("type"))) {
                    if (b.list("rewards_claims").contains(user.getString("id") + ":" + task.getString("id"))) {
                        task.put("status", "claimed");
                    }
                    tasks.add(task);
                }
            }
            return Reply.ok(tasks.toArray());
        });
        b.service("Task.getReward", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            JSONObject task = b.find("rewards_tasks", "id", r.param("id"));
            if (task == null || !"completed".equals(task.getString("status"))) {
                return Reply.of(1001, "This task isn't done yet");
            }
            String claim = user.getString("id") + ":" + task.getString("id");
            if (b.list("rewards_claims").contains(claim)) {
                return Reply.of(1002, "Already claimed");
            }
            b.list("rewards_claims").add(claim);
            return Reply.of(0, "Reward claimed: " + task.getString("title"));
        });
        try {
            stopLobby();
            ServerSocket server = new ServerSocket(Integer.getInteger("backend.lobby.port", 0), 50, InetAddress.getByName("127.0.0.1"));
            sServer = server;
            b.state.getJSONObject("base_info").put("lobby_server", "ws://127.0.0.1:" + server.getLocalPort() + "/lobby");
            Thread accept = new Thread(() -> accept(b, server), "lobby");
            accept.setDaemon(true);
            accept.start();
        } catch (IOException e) {
            throw new IllegalStateException("lobby socket", e);
        }
    }

    private static synchronized void stopLobby() throws IOException {
        if (sServer != null) {
            sServer.close();
        }
        for (List<Socket> list : sSockets.values()) {
            for (Socket socket : list) {
                socket.close();
            }
        }
        sSockets.clear();
    }

    private void accept(Backend b, ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(b, socket), "lobby-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Backend b, Socket socket) {
        String uid = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String target = in.readLine().split(" ")[1];
            String key = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            Map<String, String> query = new HashMap<>();
            String raw = URI.create(target).getQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            JSONObject user;
            synchronized (b.state) {
                user = b.find("users", "id", query.get("uid"));
            }
            OutputStream out = socket.getOutputStream();
            if (key == null || user == null || query.get("token") == null || !query.get("token").equals(user.getString("token"))) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            uid = query.get("uid");
            synchronized (HomeArea.class) {
                sSockets.computeIfAbsent(uid, k -> new ArrayList<>()).add(socket);
            }
            // The handshake's reader buffered nothing more: the client waits for the answer first.
            DataInputStream frames = new DataInputStream(socket.getInputStream());
            while (true) {
                int opcode = frames.readUnsignedByte() & 0x0f;
                int second = frames.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = frames.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 0x8) {
                    send(socket, 0x8, payload);
                    break;
                } else if (opcode == 0x9) {
                    send(socket, 0xA, payload);
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            synchronized (HomeArea.class) {
                if (uid != null && sSockets.containsKey(uid)) {
                    sSockets.get(uid).remove(socket);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void send(Socket socket, int opcode, byte[] payload) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) {
                    out.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                }
            }
            out.write(payload);
            out.flush();
        }
    }

    /**
     * Sends message (one entry of the frame's msg, with its "_method_") to the user's open lobby
     * sockets; returns how many got it.
     */
    public static int push(String uid, JSONObject message) {
        JSONObject frame = new JSONObject(true);
        frame.put("retcode", "0");
        frame.put("retmsg", "");
        JSONArray msg = new JSONArray();
        msg.add(message);
        frame.put("msg", msg);
        byte[] payload = frame.toJSONString().getBytes(StandardCharsets.UTF_8);
        List<Socket> targets;
        synchronized (HomeArea.class) {
            targets = new ArrayList<>(sSockets.getOrDefault(uid, new ArrayList<>()));
        }
        int sent = 0;
        for (Socket socket : targets) {
            try {
                send(socket, 0x1, payload);
                sent++;
            } catch (IOException ignored) {
            }
        }
        return sent;
    }
}
