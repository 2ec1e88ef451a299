// Part of the backend stand-in (see Backend): messages (categories with unread counts, pages of
// a category, read and delete; a reply to a comment or a like of it sends the comment's author an
// interactive message), and search (users, media by kind, hot words counted from the
// searches made, guesses from the most liked titles the user hasn't searched yet).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MsgSearchArea implements Backend.Area {
    private static final int PAGE = 10;

    @Override
    public void register(Backend b) {
        // The seed's anchors join the one user list.
        for (Object anchor : b.list("anchors")) {
            JSONObject user = (JSONObject) anchor;
            if (b.find("users", "id", user.getString("id")) == null) {
                b.list("users").add(user);
            }
        }
        b.service("Message.getList", r -> r.user() == null ? Reply.loginInvalid() : messageTypes(b, r.user()));
        b.service("Message.getListByType", r -> r.user() == null ? Reply.loginInvalid() : messagePage(b, r));
        b.service("Message.markRead", r -> r.user() == null ? Reply.loginInvalid() : mark(b, r, "message_read", "Marked as read"));
        b.service("Message.delete", r -> r.user() == null ? Reply.loginInvalid() : mark(b, r, "message_deleted", "Deleted"));
        // A reply to a comment or a like of it (the short-video area's services) also tells the
        // comment's author.
        Backend.Service setComment = b.serviceOf("Video.setComment");
        b.service("Video.setComment", r -> {
            JSONObject parent = b.find("comments", "id", r.param("commentid"));
            Reply reply = setComment.call(r);
            JSONArray comments = b.list("comments");
            if (reply.code == 0 && parent != null && !parent.getString("uid").equals(r.user().getString("id"))) {
                sendInteraction(b, r.user(), parent.getString("uid"), "2", r.param("content").trim(), comments.getJSONObject(comments.size() - 1));
            }
            return reply;
        });
        Backend.Service likeComment = b.serviceOf("Video.addCommentLike");
        b.service("Video.addCommentLike", r -> {
            Reply reply = likeComment.call(r);
            JSONObject c = b.find("comments", "id", r.param("commentid"));
            if (reply.code == 0 && "1".equals(r.param("like")) && !c.getString("uid").equals(r.user().getString("id"))) {
                sendInteraction(b, r.user(), c.getString("uid"), "1", c.getString("content"), c);
            }
            return reply;
        });
        b.service("Home.search", r -> searchUsers(b, r));
        b.service("Home.searchMedia", r -> searchMedia(b, r));
        b.service("Home.getHotSearchKey", r -> hotWords(b));
        b.service("Home.guessUserLike", r -> guesses(b, r));
    }

    // ------------------------------------------------------------------ messages

    /**
     * The user's messages of a category (all when category is null), newest first: those sent
     * to them and those sent to everyone ("to_uid" empty), less the ones they deleted.
     */
    private List<JSONObject> messages(Backend b, String uid, String category) {
        List<String> deleted = ids(b, "message_deleted", uid);
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = b.list("messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject m = all.getJSONObject(i);
            String to = m.getString("to_uid");
            if ((to == null || to.isEmpty() || to.equals(uid)) && !deleted.contains(m.getString("id"))
                    && (category == null || category.equals(m.getString("category")))) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * The ids a user has in a per-user list of the state (read or deleted messages).
     */
    private List<String> ids(Backend b, String key, String uid) {
        JSONObject byUser = b.state.getJSONObject(key);
        if (byUser == null) {
            byUser = new JSONObject();
            b.state.put(key, byUser);
        }
        JSONArray ids = byUser.getJSONArray(uid);
        if (ids == null) {
            ids = new JSONArray();
            byUser.put(uid, ids);
        }
        return (List) ids;
    }

    private JSONObject asRow(Backend b, JSONObject m, String uid) {
        JSONObject row = new JSONObject(true);
        row.putAll(m);
        row.remove("to_uid");
        row.remove("category");
        row.put("is_read", ids(b, "message_read", uid).contains(m.getString("id")));
        JSONObject comment = b.find("comments", "id", m.getString("comment_id"));
        row.put("is_like", comment != null && comment.getJSONArray("likes").contains(uid));
        return row;
    }

    private Reply messageTypes(Backend b, JSONObject user) {
        String uid = user.getString("id");
        List<String> read = ids(b, "message_read", uid);
        List<Object> info = new ArrayList<>();
        for (Object t : b.list("message_types")) {
            JSONObject type = new JSONObject(true);
            type.putAll((JSONObject) t);
            List<JSONObject> list = messages(b, uid, type.getString("type"));
            int unread = 0;
            for (JSONObject m : list) {
                if (!read.contains(m.getString("id"))) {
                    unread++;
                }
            }
            type.put("unread_count", unread);
            if (!list.isEmpty()) {
                type.put("first_message", asRow(b, list.get(0), uid));
            }
            info.add(type);
        }
        return Reply.ok(info.toArray());
    }

    private Reply messagePage(Backend b, Request r) {
        String uid = r.user().getString("id");
        List<JSONObject> list = messages(b, uid, r.param("type"));
        JSONArray rows = new JSONArray();
        for (JSONObject m : page(list, r.param("p"))) {
            rows.add(asRow(b, m, uid));
        }
        JSONObject info = new JSONObject();
        info.put("messages", rows);
        return Reply.ok(info);
    }

    /**
     * Adds the given message ids ("0": all of the category) to the user's read or deleted list.
     */
    private Reply mark(Backend b, Request r, String key, String done) {
        String uid = r.user().getString("id");
        List<String> marked = ids(b, key, uid);
        List<String> wanted = new ArrayList<>();
        if ("0".equals(r.param("ids"))) {
            for (JSONObject m : messages(b, uid, r.param("type"))) {
                wanted.add(m.getString("id"));
            }
        } else {
            List<String> own = new ArrayList<>();
            for (JSONObject m : messages(b, uid, null)) {
                own.add(m.getString("id"));
            }
            for (String id : r.param("ids").split(",")) {
                if (!own.contains(id.trim())) {
                    return Reply.of(1001, "No such message");
                }
                wanted.add(id.trim());
            }
        }
        for (String id : wanted) {
            if (!marked.contains(id)) {
                marked.add(id);
            }
        }
        return Reply.of(0, done);
    }

    /**
     * An interactive message (category "1") to a user: kind "1" a like of their comment, "2" a
     * reply to it.
     */
    private void sendInteraction(Backend b, JSONObject from, String toUid, String kind, String content, JSONObject comment) {
        JSONObject video = b.find("videos", "id", comment.getString("video_id"));
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(b.list("messages").size() + 1));
        m.put("category", "1");
        m.put("to_uid", toUid);
        m.put("type", kind);
        m.put("from_uid", from.getString("id"));
        m.put("name", from.getString("user_nicename"));
        m.put("avater", from.getString("avatar"));
        m.put("content", content);
        m.put("video_id", comment.getString("video_id"));
        m.put("comment_id", comment.getString("id"));
        m.put("coverPath", video == null ? "" : video.getString("cover_path"));
        m.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        b.list("messages").add(m);
    }

    private int count(Backend b, String field, String value) {
        int n = 0;
        for (Object f : b.list("follows")) {
            if (value.equals(((JSONObject) f).getString(field))) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ search

    private static boolean matches(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private static <T> List<T> page(List<T> list, String p) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    /**
     * A first-page search counts towards the hot words and the user's searched words.
     */
    private void count(Backend b, Request r, String key) {
        if (!"1".equals(r.param("p"))) {
            return;
        }
        JSONObject counts = b.state.getJSONObject("search_counts");
        counts.put(key, counts.getIntValue(key) + 1);
        JSONObject user = r.user();
        if (user != null) {
            List<String> searched = ids(b, "searched", user.getString("id"));
            if (!searched.contains(key)) {
                searched.add(key);
            }
        }
    }

    private Reply searchUsers(Backend b, Request r) {
        String key = r.param("key").trim();
        if (key.isEmpty()) {
            return Reply.of(1001, "Nothing to search");
        }
        count(b, r, key);
        JSONObject me = r.user();
        List<JSONObject> found = new ArrayList<>();
        for (Object u : b.list("users")) {
            JSONObject user = (JSONObject) u;
            if (user.getString("id").equals(key) || matches(user.getString("user_nicename"), key)) {
                found.add(user);
            }
        }
        List<Object> info = new ArrayList<>();
        for (JSONObject user : page(found, r.param("p"))) {
            String id = user.getString("id");
            JSONObject row = new JSONObject(true);
            row.put("id", id);
            row.put("user_nicename", user.getString("user_nicename"));
            row.put("avatar", user.getString("avatar"));
            row.put("sex", user.getIntValue("sex"));
            row.put("level", user.getString("level"));
            row.put("level_anchor", user.getString("level_anchor"));
            row.put("fans", String.valueOf(count(b, "touid", id)));
            row.put("islive", b.find("lives", "uid", id) != null ? 1 : 0);
            boolean following = false;
            if (me != null) {
                for (Object f : b.list("follows")) {
                    JSONObject fo = (JSONObject) f;
                    following |= me.getString("id").equals(fo.getString("uid")) && id.equals(fo.getString("touid"));
                }
            }
            row.put("isattention", following ? 1 : 0);
            info.add(row);
        }
        return Reply.ok(info.toArray());
    }

    /**
     * type: 0 all kinds, 1 skits, 2 short videos, 3 long videos, 4 live rooms.
     */
    private Reply searchMedia(Backend b, Request r) {
        String key = r.param("key").trim();
        if (key.isEmpty()) {
            return Reply.of(1001, "Nothing to search");
        }
        count(b, r, key);
        String type = r.param("type");
        // answer key, type, field searched, list (the short videos are the video area's published
        // ones, the skits the skit area's series)
        String[][] kinds = {{"short_videos", "2", "title", "videos"}, {"skits", "1", "title", "skit_series"}, {"movies", "3", "title", "movies"}, {"lives", "4", "title", "lives"}};
        JSONObject info = new JSONObject(true);
        for (String[] kind : kinds) {
            List<Object> found = new ArrayList<>();
            if ("0".equals(type) || kind[1].equals(type)) {
                for (Object item : b.list(kind[3])) {
                    JSONObject media = (JSONObject) item;
                    if (media.getString("status") != null && !"1".equals(media.getString("status"))) {
                        continue;
                    }
                    if (matches(media.getString(kind[2]), key) || matches(media.getString("user_nicename"), key)) {
                        found.add("videos".equals(kind[3]) ? ShortVideoArea.row(b, media, r.user(), false)
                                : "skit_series".equals(kind[3]) ? LongVideoArea.searchRow(b, media, r.user()) : media);
                    }
                }
            }
            info.put(kind[0], page(found, r.param("p")));
        }
        return Reply.ok(info);
    }

    private Reply hotWords(Backend b) {
        List<Map.Entry<String, Object>> entries = new ArrayList<>(b.state.getJSONObject("search_counts").entrySet());
        entries.sort((x, y) -> Integer.compare((Integer) y.getValue(), (Integer) x.getValue()));
        JSONObject icons = b.state.getJSONObject("hot_search_icons");
        List<Object> info = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries.subList(0, Math.min(PAGE, entries.size()))) {
            JSONObject word = new JSONObject(true);
            word.put("key", e.getKey());
            word.put("value", e.getValue());
            word.put("icon", icons.getString(e.getKey()));
            info.add(word);
        }
        return Reply.ok(info.toArray());
    }

    /**
     * Up to 6 titles of the most liked short videos and skits that the user hasn't searched yet.
     */
    private Reply guesses(Backend b, Request r) {
        List<String> searched = r.user() == null ? new ArrayList<>() : ids(b, "searched", r.user().getString("id"));
        List<JSONObject> media = new ArrayList<>();
        for (String kind : Arrays.asList("videos", "skits")) {
            for (Object item : b.list(kind)) {
                media.add((JSONObject) item);
            }
        }
        media.sort((x, y) -> Integer.compare(y.getIntValue("likes_count"), x.getIntValue("likes_count")));
        List<Object> info = new ArrayList<>();
        for (JSONObject m : media) {
            String title = m.containsKey("title") ? m.getString("title") : m.getString("name");
            if (info.size() < 6 && !searched.contains(title) && !info.contains(title)) {
                info.add(title);
            }
        }
        return Reply.ok(info.toArray());
    }
}
