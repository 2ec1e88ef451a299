// Part of the backend stand-in (see Backend): live rooms (info, entering, chat with its level
// rule, red packets and gifts paid from the viewer's coins, the day's gift ranking, the anchor's
// contact card unlocked by what a viewer gave), going live and stopping, the anchor's toy
// commands, live tasks, the profit and spending rankings, and a user's home page with
// impressions, contributors and past lives. Seed: seed/live.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveArea implements Backend.Area {

    private interface UserService {
        Reply call(JSONObject user);
    }

    private static Reply loggedIn(Request r, UserService service) {
        JSONObject user = r.user();
        return user == null ? Reply.loginInvalid() : service.call(user);
    }

    @Override
    public void register(Backend b) {
        // The seed's anchors join the one user list.
        for (Object anchor : b.list("live_anchors")) {
            if (b.find("users", "id", ((JSONObject) anchor).getString("id")) == null) {
                b.list("users").add(anchor);
            }
        }
        b.service("Live.getLiveInfo", r -> {
            JSONObject room = b.find("live_rooms", "uid", r.param("liveuid"));
            if (room == null) {
                return Reply.of(1001, "The anchor is not live");
            }
            JSONObject info = new JSONObject();
            info.put("info", new JSONArray(Arrays.asList(roomInfo(room))));
            return Reply.ok(info);
        });
        b.service("Live.enterRoom", r -> loggedIn(r, user -> {
            JSONObject room = b.find("live_rooms", "stream", r.param("stream"));
            if (room == null) {
                return Reply.of(1001, "The live has ended");
            }
            // The room's viewers get its chat through their lobby sockets.
            if (!room.containsKey("viewers")) {
                room.put("viewers", new JSONArray());
            }
            if (!room.getJSONArray("viewers").contains(user.getString("id"))) {
                room.getJSONArray("viewers").add(user.getString("id"));
            }
            JSONObject info = new JSONObject();
            info.put("isattention", follows(b, user.getString("id"), room.getString("uid")) ? "1" : "0");
            info.put("chat", room.getJSONArray("chat"));
            return Reply.ok(info);
        }));
        b.service("Live.sendMsg", r -> loggedIn(r, user -> sendMsg(b, r, user)));
        b.service("Live.sendRed", r -> loggedIn(r, user -> sendRed(b, r, user)));
        b.service("Live.getGiftList", r -> Reply.ok(b.list("live_gifts").toArray()));
        b.service("Live.sendGift", r -> loggedIn(r, user -> sendGift(b, r, user)));
        b.service("Live.getDayGiftRank", r -> {
            JSONObject info = new JSONObject();
            info.put("data", ranking(b, b.state.getJSONObject("live_received")));
            return Reply.ok(info);
        });
        b.service("Live.getContact", r -> loggedIn(r, user -> contact(b, r, user)));
        b.service("Live.createRoom", r -> loggedIn(r, user -> createRoom(b, r, user)));
        b.service("Live.stopRoom", r -> loggedIn(r, user -> {
            JSONObject room = b.find("live_rooms", "stream", r.param("stream"));
            if (room == null || !user.getString("id").equals(room.getString("uid"))) {
                return Reply.of(1001, "No such live");
            }
            b.list("live_rooms").remove(room);
            JSONObject record = new JSONObject(true);
            record.put("uid", room.getString("uid"));
            record.put("title", room.getString("title"));
            record.put("datestarttime", room.getString("starttime"));
            record.put("dateendtime", now());
            record.put("nums", room.getString("nums"));
            b.list("live_records").add(record);
            return Reply.of(0, "The live has ended");
        }));
        b.service("Live.getToyInfo", r -> loggedIn(r, user -> {
            JSONObject info = new JSONObject();
            info.put("toylist", b.list("live_toy_commands"));
            info.put("cmd_list", own(b.list("live_user_commands"), user.getString("id")));
            return Reply.ok(info);
        }));
        b.service("Live.addToyCmd", r -> loggedIn(r, user -> saveCommand(b, r, user, null)));
        b.service("Live.editToyCmd", r -> loggedIn(r, user -> {
            JSONObject command = b.find("live_user_commands", "id", r.param("id"));
            if (command == null || !user.getString("id").equals(command.getString("uid"))) {
                return Reply.of(1002, "System commands can't be changed");
            }
            return saveCommand(b, r, user, command);
        }));
        b.service("Live.getTaskList", r -> loggedIn(r, user -> {
            List<JSONObject> tasks = new ArrayList<>();
            for (Object t : b.list("live_tasks")) {
                JSONObject task = (JSONObject) ((JSONObject) t).clone();
                task.put("can_get", task.getBooleanValue("done") && !claimed(b, user, task.getString("id")));
                tasks.add(task);
            }
            return Reply.ok(tasks.toArray());
        }));
        b.service("Live.getTaskReward", r -> loggedIn(r, user -> {
            JSONObject task = b.find("live_tasks", "id", r.param("id"));
            if (task == null || !task.getBooleanValue("done")) {
                return Reply.of(1001, "This task isn't done yet");
            }
            if (claimed(b, user, task.getString("id"))) {
                return Reply.of(1002, "Already claimed");
            }
            b.list("live_task_claims").add(user.getString("id") + ":" + task.getString("id"));
            return Reply.of(0, "Reward claimed: " + task.getString("reward"));
        }));
        b.service("Live.getCoinRecord", r -> Reply.ok(ranking(b, b.state.getJSONObject("live_spent").getJSONObject(r.param("touid"))).toArray()));
        b.service("Live.getGuardList", r -> Reply.ok(own(b.list("live_guards"), r.param("liveuid")).toArray()));
        b.service("Home.profitList", r -> Reply.ok(ranking(b, b.state.getJSONObject("live_rankings").getJSONObject("profit_" + r.param("type"))).toArray()));
        b.service("Home.consumeList", r -> Reply.ok(ranking(b, b.state.getJSONObject("live_rankings").getJSONObject("consume_" + r.param("type"))).toArray()));
        b.service("User.getUserHome", r -> userHome(b, r));
        b.service("User.getUserLabel", r -> loggedIn(r, user -> {
            List<String> mine = labels(b, user.getString("id"), r.param("touid"));
            JSONArray all = new JSONArray();
            for (Object l : b.list("live_impressions")) {
                JSONObject label = (JSONObject) ((JSONObject) l).clone();
                label.put("check", mine.contains(label.getString("id")) ? 1 : 0);
                all.add(label);
            }
            return Reply.ok(all.toJSONString());
        }));
        b.service("User.setUserLabel", r -> loggedIn(r, user -> {
            List<String> ids = r.param("labels").isEmpty() ? new ArrayList<>() : Arrays.asList(r.param("labels").split(","));
            if (ids.size() > 3) {
                return Reply.of(1001, "Choose up to 3 impressions");
            }
            b.state.getJSONObject("live_given_labels").put(user.getString("id") + ":" + r.param("touid"), new JSONArray(new ArrayList<>(ids)));
            return Reply.of(0, "Impressions saved");
        }));
        b.service("User.getTaskList", r -> loggedIn(r, user -> Reply.ok(b.list("user_tasks").toArray())));
        b.service("User.getLiverecord", r -> Reply.ok(own(b.list("live_records"), r.param("touid")).toArray()));
    }

    private static JSONObject roomInfo(JSONObject room) {
        JSONObject info = (JSONObject) room.clone();
        info.remove("chat");
        return info;
    }

    private static boolean follows(Backend b, String uid, String touid) {
        for (Object f : b.list("follows")) {
            if (uid.equals(((JSONObject) f).getString("uid")) && touid.equals(((JSONObject) f).getString("touid"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A chat message, from the room's say level on (the level needed is the msg of code 1002).
     */
    private static Reply sendMsg(Backend b, Request r, JSONObject user) {
        JSONObject room = b.find("live_rooms", "stream", r.param("stream"));
        if (room == null) {
            return Reply.of(1001, "The live has ended");
        }
        if (r.param("content").trim().isEmpty()) {
            return Reply.of(1001, "Say something first");
        }
        if (user.getIntValue("level") < room.getIntValue("say_level")) {
            return Reply.of(1002, room.getString("say_level"));
        }
        chat(room, user, 0, user.getString("user_nicename"), r.param("content").trim());
        return Reply.ok();
    }

    private static void chat(JSONObject room, JSONObject user, int type, String name, String content) {
        JSONObject row = new JSONObject(true);
        row.put("type", type);
        row.put("userNiceName", name);
        row.put("content", content);
        room.getJSONArray("chat").add(row);
        JSONObject message = (JSONObject) row.clone();
        message.put("_method_", "SendMsg");
        message.put("stream", room.getString("stream"));
        for (Object viewer : room.getJSONArray("viewers") == null ? new JSONArray() : room.getJSONArray("viewers")) {
            if (!viewer.equals(user.getString("id"))) {
                HomeArea.push((String) viewer, message);
            }
        }
    }

    /**
     * Takes coins from the user; null when they lack them.
     */
    private static Reply pay(JSONObject user, String amount) {
        long coins;
        try {
            coins = Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return Reply.of(1001, "Enter a whole number of coins");
        }
        if (coins <= 0) {
            return Reply.of(1001, "Enter a whole number of coins");
        }
        if (user.getLongValue("coin") < coins) {
            return Reply.of(1003, "Not enough coins, please recharge");
        }
        user.put("coin", String.valueOf(user.getLongValue("coin") - coins));
        return null;
    }

    private static Reply sendRed(Backend b, Request r, JSONObject user) {
        JSONObject room = b.find("live_rooms", "stream", r.param("stream"));
        if (room == null) {
            return Reply.of(1001, "The live has ended");
        }
        Reply refused = pay(user, r.param("coin"));
        if (refused != null) {
            return refused;
        }
        chat(room, user, 5, user.getString("user_nicename"), "sent a red packet of " + r.param("coin") + " coins");
        return Reply.of(0, "Red packet sent");
    }

    private static Reply sendGift(Backend b, Request r, JSONObject user) {
        JSONObject room = b.find("live_rooms", "stream", r.param("stream"));
        JSONObject gift = b.find("live_gifts", "id", r.param("giftid"));
        if (room == null || gift == null) {
            return Reply.of(1001, room == null ? "The live has ended" : "No such gift");
        }
        long total = gift.getLongValue("needcoin") * Math.max(1, Integer.parseInt(r.param("giftcount")));
        Reply refused = pay(user, String.valueOf(total));
        if (refused != null) {
            return refused;
        }
        String anchor = room.getString("uid");
        JSONObject received = b.state.getJSONObject("live_received");
        received.put(anchor, received.getLongValue(anchor) + total);
        JSONObject spent = b.state.getJSONObject("live_spent");
        if (spent.getJSONObject(anchor) == null) {
            spent.put(anchor, new JSONObject());
        }
        spent.getJSONObject(anchor).put(user.getString("id"), spent.getJSONObject(anchor).getLongValue(user.getString("id")) + total);
        chat(room, user, 3, user.getString("user_nicename"), "sent " + gift.getString("giftname"));
        return Reply.of(0, "Gift sent");
    }

    /**
     * Users and their coins (uid to coins), most first.
     */
    private static JSONArray ranking(Backend b, JSONObject coins) {
        List<String> uids = new ArrayList<>(coins == null ? new ArrayList<>() : coins.keySet());
        uids.sort((x, y) -> Long.compare(coins.getLongValue(y), coins.getLongValue(x)));
        JSONArray rows = new JSONArray();
        for (String uid : uids) {
            JSONObject user = b.find("users", "id", uid);
            JSONObject row = new JSONObject(true);
            row.put("uid", uid);
            row.put("user_nicename", user == null ? uid : user.getString("user_nicename"));
            row.put("avatar", user == null ? "" : user.getString("avatar"));
            row.put("coin", coins.getString(uid));
            rows.add(row);
        }
        return rows;
    }

    /**
     * The anchor's contact card: hidden (contact_info null) until the viewer gave contact_cost;
     * contact_info "" when the anchor has none.
     */
    private static Reply contact(Backend b, Request r, JSONObject user) {
        String liveUid = r.param("liveuid");
        JSONObject card = b.state.getJSONObject("live_contacts").getJSONObject(liveUid);
        JSONObject spentTo = b.state.getJSONObject("live_spent").getJSONObject(liveUid);
        long spent = spentTo == null ? 0 : spentTo.getLongValue(user.getString("id"));
        JSONObject info = new JSONObject(true);
        JSONArray list = new JSONArray();
        if (card == null) {
            info.put("contact_info", "");
            info.put("contact_cost_f", "0");
        } else {
            boolean unlocked = spent >= card.getLongValue("cost");
            StringBuilder all = new StringBuilder();
            for (Object c : card.getJSONArray("list")) {
                JSONObject item = (JSONObject) ((JSONObject) c).clone();
                all.append(item.getString("app_name")).append(':').append(item.getString("info")).append(' ');
                if (!unlocked) {
                    item.put("info", "");
                }
                list.add(item);
            }
            info.put("contact_info", unlocked ? all.toString().trim() : null);
            info.put("contact_cost_f", card.getString("cost"));
        }
        info.put("consumption_f", String.valueOf(spent));
        info.put("contact_list", list);
        return Reply.ok(JSON.toJSONString(info, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    private static Reply createRoom(Backend b, Request r, JSONObject user) {
        if (r.param("title").trim().isEmpty()) {
            return Reply.of(1001, "Give your live a title");
        }
        String uid = user.getString("id");
        JSONObject old = b.find("live_rooms", "uid", uid);
        if (old != null) {
            b.list("live_rooms").remove(old);
        }
        String stream = uid + "_" + System.currentTimeMillis();
        JSONObject room = new JSONObject(true);
        room.put("uid", uid);
        room.put("avatar", user.getString("avatar"));
        room.put("avatar_thumb", user.getString("avatar"));
        room.put("user_nicename", user.getString("user_nicename"));
        room.put("title", r.param("title").trim());
        room.put("stream", stream);
        room.put("pull", "rtmp://127.0.0.1/live/" + stream);
        room.put("push", "rtmp://127.0.0.1/live/" + stream + "?token=" + user.getString("token"));
        room.put("thumb", "");
        room.put("nums", "0");
        room.put("type", 0);
        room.put("live_pos", 0);
        room.put("encryption", false);
        room.put("say_level", 0);
        room.put("cmd_ids", r.param("cmd_ids"));
        room.put("user_cmd_ids", r.param("user_cmd_ids"));
        room.put("starttime", now());
        room.put("chat", new JSONArray());
        b.list("live_rooms").add(room);
        return Reply.ok(roomInfo(room));
    }

    private static List<JSONObject> own(JSONArray list, String uid) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : list) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                mine.add((JSONObject) o);
            }
        }
        return mine;
    }

    /**
     * An own command: a name, and price and duration as whole numbers above 0.
     */
    private static Reply saveCommand(Backend b, Request r, JSONObject user, JSONObject command) {
        String name = r.param("name");
        if (name.isEmpty() || !r.param("price").matches("[1-9][0-9]*") || !r.param("duration").matches("[1-9][0-9]*")) {
            return Reply.of(1001, "Give a name, and a price and a duration above 0");
        }
        if (command == null) {
            command = new JSONObject(true);
            int id = b.state.getIntValue("live_next_command_id");
            b.state.put("live_next_command_id", id + 1);
            command.put("id", id);
            command.put("uid", user.getString("id"));
            b.list("live_user_commands").add(command);
        }
        command.put("giftname", name);
        command.put("needcoin", r.param("price"));
        command.put("shocktime", r.param("duration"));
        return Reply.ok(command);
    }

    private static boolean claimed(Backend b, JSONObject user, String taskId) {
        return b.list("live_task_claims").contains(user.getString("id") + ":" + taskId);
    }

    private static List<String> labels(Backend b, String uid, String touid) {
        JSONArray ids = b.state.getJSONObject("live_given_labels").getJSONArray(uid + ":" + touid);
        return ids == null ? new ArrayList<>() : ids.toJavaList(String.class);
    }

    /**
     * A user's home page: counts, whether the caller follows them, whether they are live, and the
     * impressions given to them, most given first.
     */
    private static Reply userHome(Backend b, Request r) {
        String touid = r.param("touid");
        JSONObject user = b.find("users", "id", touid);
        if (user == null) {
            return Reply.of(1001, "No such user");
        }
        int fans = 0;
        int follows = 0;
        for (Object f : b.list("follows")) {
            fans += touid.equals(((JSONObject) f).getString("touid")) ? 1 : 0;
            follows += touid.equals(((JSONObject) f).getString("uid")) ? 1 : 0;
        }
        JSONObject caller = r.user();
        JSONObject home = new JSONObject(true);
        home.put("id", touid);
        home.put("user_nicename", user.getString("user_nicename"));
        home.put("avatar", user.getString("avatar"));
        home.put("fans", fans);
        home.put("follows", follows);
        home.put("isattention", caller != null && follows(b, caller.getString("id"), touid) ? "1" : "0");
        home.put("isLive", b.find("live_rooms", "uid", touid) == null ? 0 : 1);
        long likes = 0;
        for (Object v : b.list("videos")) {
            likes += touid.equals(((JSONObject) v).getString("uid")) ? ((JSONObject) v).getLongValue("likes_count") : 0;
        }
        home.put("short_video_total_like_count", likes);
        JSONObject given = b.state.getJSONObject("live_given_labels");
        JSONArray label = new JSONArray();
        for (Object l : b.list("live_impressions")) {
            JSONObject impression = (JSONObject) l;
            int count = 0;
            for (String key : given.keySet()) {
                count += key.endsWith(":" + touid) && given.getJSONArray(key).contains(impression.getString("id")) ? 1 : 0;
            }
            if (count > 0) {
                JSONObject item = (JSONObject) impression.clone();
                item.put("nums", count);
                label.add(item);
            }
        }
        label.sort((x, y) -> ((JSONObject) y).getIntValue("nums") - ((JSONObject) x).getIntValue("nums"));
        home.put("label", label.toJSONString());
        return Reply.ok(home);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }
}
