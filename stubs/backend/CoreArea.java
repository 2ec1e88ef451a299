// Part of the backend stand-in (see Backend): the start's services (host check, configuration,
// IP lookup), login and registration, and the user's base info. Login codes come from a plain
// SMS/email stand-in that names the code in its answer instead of sending it.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

public class CoreArea implements Backend.Area {
    private final Random mRandom = new Random();

    @Override
    public void register(Backend b) {
        b.service("Home.ping", r -> Reply.of(0, "pong"));
        b.service("Home.getConfig", r -> {
            // The chat page ("chat_server_url", a path in the seed) is this stand-in's own.
            JSONObject config = (JSONObject) b.state.getJSONObject("config").clone();
            config.put("chat_server_url", "http://127.0.0.1:" + b.port() + config.getString("chat_server_url"));
            return Reply.ok(config);
        });
        b.service("Home.getAppConfig", r -> Reply.ok(b.state.getJSONObject("home_config")));
        b.service("Home.getIpInfo", r -> {
            JSONObject ip = new JSONObject();
            ip.put("ip", r.remoteAddress);
            ip.put("country_code", b.state.getJSONObject("config").getString("country_code"));
            return Reply.ok(ip);
        });
        b.service("Login.getCode", r -> sendCode(b, r.param("mobile")));
        b.service("Login.getEmailCode", r -> sendCode(b, r.param("email")));
        b.service("Login.userLogin", r -> userLogin(b, r));
        b.service("Login.guestLogin", r -> guestLogin(b, r));
        b.service("User.getBaseInfo", r -> {
            JSONObject user = r.user();
            return user == null ? Reply.loginInvalid() : Reply.ok(baseInfo(b, user));
        });
        b.service("User.reportOP", r -> {
            if (r.user() == null) {
                return Reply.loginInvalid();
            }
            JSONObject report = new JSONObject(true);
            report.put("uid", r.param("touid"));
            report.put("normal", r.param("normal"));
            report.put("channel", r.param("channel"));
            b.list("op_reports").add(report);
            return Reply.ok();
        });
        b.page("/kefu", r -> Reply.of(0, "<html><body><h1>Customer service</h1><p>Ask us anything.</p></body></html>"));
        b.page("/index.php", r -> {
            String page = b.state.getJSONObject("pages").getString(r.param("g") + "/" + r.param("m"));
            return Reply.of(0, "<html><body>" + (page == null ? "<p>No such page.</p>" : page) + "</body></html>");
        });
    }

    /**
     * A 6-digit code for the account, kept until it is used.
     */
    private Reply sendCode(Backend b, String account) {
        if (account.isEmpty()) {
            return Reply.of(1001, "No account given");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        b.state.getJSONObject("codes").put(account, code);
        return Reply.of(0, "Code sent (stand-in SMS: " + code + ")");
    }

    /**
     * Type 0 (phone) and 1 (email) log in with the code sent to the account, registering a new
     * account; type 2 logs in with the user's password.
     */
    private Reply userLogin(Backend b, Request r) {
        String account = r.param("user_login");
        String code = r.param("code");
        JSONObject user = b.find("users", "user_login", account);
        boolean registered = false;
        if ("2".equals(r.param("type"))) {
            if (user == null || !code.equals(user.getString("password"))) {
                return Reply.of(1002, "Wrong user name or password");
            }
        } else {
            if (account.isEmpty() || !code.equals(b.state.getJSONObject("codes").getString(account))) {
                return Reply.of(1001, "Wrong verification code");
            }
            b.state.getJSONObject("codes").remove(account);
            if (user == null) {
                user = newUser(b, account, "User" + account.substring(Math.max(0, account.length() - 4)));
                registered = true;
            }
        }
        return Reply.ok(login(user, registered));
    }

    /**
     * The device's guest account, made on its first guest login.
     */
    private Reply guestLogin(Backend b, Request r) {
        String device = r.param("device_id");
        if (device.isEmpty()) {
            return Reply.of(1003, "No device id");
        }
        JSONObject user = b.find("users", "device_id", device);
        boolean registered = user == null;
        if (registered) {
            user = newUser(b, "", "Guest" + device.substring(0, Math.min(6, device.length())));
            user.put("device_id", device);
        }
        return Reply.ok(login(user, registered));
    }

    private JSONObject newUser(Backend b, String account, String name) {
        int id = b.state.getIntValue("next_uid");
        b.state.put("next_uid", id + 1);
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(id));
        user.put("user_login", account);
        user.put("user_nicename", name);
        user.put("avatar", "");
        user.put("coin", "0");
        b.list("users").add(user);
        return user;
    }

    /**
     * A new token for the user: what the login answers.
     */
    private JSONObject login(JSONObject user, boolean registered) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject info = new JSONObject(true);
        info.put("id", user.getString("id"));
        info.put("token", user.getString("token"));
        info.put("isreg", registered ? 1 : 0);
        info.put("isagent", 0);
        info.put("dfk", false);
        info.put("dsm", false);
        return info;
    }

    /**
     * The user's profile (no password or token), with the home page's ads and messages and the
     * user menu from the seed's "base_info".
     */
    private JSONObject baseInfo(Backend b, JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(b.state.getJSONObject("base_info"));
        info.putAll(user);
        info.remove("password");
        info.remove("token");
        info.remove("device_id");
        // A menu entry's page ("href", a path in the seed) is this stand-in's, for this user.
        JSONArray items = new JSONArray();
        for (Object o : info.getJSONArray("user_item_list")) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            if (item.containsKey("href")) {
                item.put("href", "http://127.0.0.1:" + b.port() + item.getString("href") + "?uid=" + user.getString("id"));
            }
            items.add(item);
        }
        info.put("user_item_list", items);
        return info;
    }
}
