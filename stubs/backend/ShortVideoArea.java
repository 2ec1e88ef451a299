// Part of the backend stand-in (see Backend): the short-video feed's services. The hot feed (published
// "videos"), the feed of the users one follows ("follows": uid, touid), playing a video (its address
// only once it may play: free, bought, or VIP for a VIP video; a preview gives the address with
// can_play false), watch time, likes ("video_likes"), buying with coins and paying with a watch
// ticket (the user's "video_ticket"; "video_buys" keeps what was paid), following, the user's
// tickets, and comments ("comments": id, video_id, uid, parent_id, content, likes, deleted).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class ShortVideoArea implements Backend.Area {
    private static final int PAGE = 5;

    @Override
    public void register(Backend b) {
        b.service("Video.getHotList", r -> {
            JSONArray videos = new JSONArray();
            for (Object v : b.list("videos")) {
                if ("1".equals(((JSONObject) v).getString("status"))) {
                    videos.add(row(b, (JSONObject) v, r.user(), false));
                }
            }
            // the rooms live now follow the videos, as live pages of the feed
            for (Object room : b.list("live_rooms")) {
                JSONObject live = new JSONObject(true);
                live.putAll((JSONObject) room);
                live.remove("chat");
                live.put("video_type", "live");
                videos.add(live);
            }
            return Reply.ok(page(videos, r));
        });
        b.service("Video.getFollowList", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            JSONArray videos = new JSONArray();
            for (Object v : b.list("videos")) {
                JSONObject video = (JSONObject) v;
                if ("1".equals(video.getString("status")) && follows(b, user.getString("id"), video.getString("uid"))) {
                    videos.add(row(b, video, user, false));
                }
            }
            return Reply.ok(page(videos, r));
        });
        b.service("Video.play", r -> video(b, r, (user, video) -> {
            if ("1".equals(r.param("play_now"))) {
                video.put("browse_count", String.valueOf(video.getLongValue("browse_count") + 1));
            }
            return Reply.ok(row(b, video, user, true));
        }));
        b.service("Video.playEnd", r -> video(b, r, (user, video) -> {
            JSONObject watch = new JSONObject(true);
            watch.put("uid", user.getString("id"));
            watch.put("videoid", video.getString("id"));
            watch.put("time", r.param("time"));
            b.list("video_watch").add(watch);
            return Reply.ok();
        }));
        b.service("Video.like", r -> video(b, r, (user, video) -> {
            boolean like = "1".equals(r.param("like")) || "true".equals(r.param("like"));
            JSONObject old = like(b, user.getString("id"), video.getString("id"));
            if (like && old == null) {
                JSONObject l = new JSONObject(true);
                l.put("uid", user.getString("id"));
                l.put("videoid", video.getString("id"));
                b.list("video_likes").add(l);
                video.put("likes_count", String.valueOf(video.getIntValue("likes_count") + 1));
            } else if (!like && old != null) {
                b.list("video_likes").remove(old);
                video.put("likes_count", String.valueOf(Math.max(0, video.getIntValue("likes_count") - 1)));
            }
            JSONObject info = new JSONObject();
            info.put("is_like", like);
            info.put("likes_count", video.getString("likes_count"));
            return Reply.ok(info);
        }));
        b.service("Video.buy", r -> video(b, r, (user, video) -> {
            if (canPlay(b, video, user)) {
                return Reply.of(1001, "You can already watch this video");
            }
            BigDecimal cost = new BigDecimal(video.getString("coin_cost"));
            BigDecimal coin = new BigDecimal(user.getString("coin") == null ? "0" : user.getString("coin"));
            if (cost.signum() <= 0 || coin.compareTo(cost) < 0) {
                return Reply.of(1001, "Not enough coins");
            }
            user.put("coin", coin.subtract(cost).toPlainString());
            bought(b, user, video);
            return Reply.of(0, "Bought");
        }));
        b.service("Video.useTicket", r -> video(b, r, (user, video) -> {
            if (canPlay(b, video, user)) {
                return Reply.of(1001, "You can already watch this video");
            }
            int tickets = user.getIntValue("video_ticket");
            if (tickets <= 0) {
                return Reply.of(1001, "You have no watch tickets");
            }
            user.put("video_ticket", tickets - 1);
            bought(b, user, video);
            return Reply.of(0, "A ticket was used");
        }));
        b.service("User.getTicketInfo", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            JSONObject info = new JSONObject(true);
            info.put("video_ticket", user.getIntValue("video_ticket"));
            info.put("skit_ticket", user.getIntValue("skit_ticket"));
            return Reply.ok(info);
        });
        b.service("User.setAttent", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            String touid = r.param("touid");
            if (touid.isEmpty() || touid.equals(user.getString("id"))) {
                return Reply.of(1001, "You can't follow yourself");
            }
            JSONObject old = null;
            for (Object f : b.list("follows")) {
                if (user.getString("id").equals(((JSONObject) f).getString("uid")) && touid.equals(((JSONObject) f).getString("touid"))) {
                    old = (JSONObject) f;
                }
            }
            boolean attent = "1".equals(r.param("attent"));
            if (attent && old == null) {
                JSONObject f = new JSONObject(true);
                f.put("uid", user.getString("id"));
                f.put("touid", touid);
                b.list("follows").add(f);
            } else if (!attent && old != null) {
                b.list("follows").remove(old);
            }
            JSONObject info = new JSONObject();
            info.put("isattent", attent ? 1 : 0);
            return Reply.ok(info);
        });
        b.service("Video.getComments", r -> {
            JSONObject user = r.user();
            JSONArray list = new JSONArray();
            for (Object c : b.list("comments")) {
                JSONObject comment = (JSONObject) c;
                if (r.param("videoid").equals(comment.getString("video_id")) && comment.getString("parent_id").isEmpty()) {
                    JSONObject row = comment(b, comment, user);
                    JSONArray replies = new JSONArray();
                    for (Object o : b.list("comments")) {
                        if (comment.getString("id").equals(((JSONObject) o).getString("top_parent_id"))) {
                            replies.add(comment(b, (JSONObject) o, user));
                        }
                    }
                    row.put("replies", replies);
                    list.add(0, row);
                }
            }
            return Reply.ok(page(list, r));
        });
        b.service("Video.setComment", r -> video(b, r, (user, video) -> {
            String content = r.param("content").trim();
            if (content.isEmpty()) {
                return Reply.of(1001, "The comment is empty");
            }
            JSONObject parent = r.param("commentid").isEmpty() ? null : b.find("comments", "id", r.param("commentid"));
            if (!r.param("commentid").isEmpty() && parent == null) {
                return Reply.of(1001, "No such comment");
            }
            JSONObject c = new JSONObject(true);
            c.put("id", "c" + (b.list("comments").size() + 1));
            c.put("video_id", video.getString("id"));
            c.put("uid", user.getString("id"));
            c.put("parent_id", parent == null ? "" : parent.getString("id"));
            c.put("top_parent_id", parent == null ? "" : parent.getString("parent_id").isEmpty() ? parent.getString("id") : parent.getString("top_parent_id"));
            c.put("content", content);
            c.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            c.put("likes", new JSONArray());
            b.list("comments").add(c);
            video.put("comments_count", String.valueOf(video.getIntValue("comments_count") + 1));
            return Reply.ok(comment(b, c, user));
        }));
        b.service("Video.addCommentLike", r -> comment(b, r, (user, c) -> {
            JSONArray likes = c.getJSONArray("likes");
            likes.remove(user.getString("id"));
            if ("1".equals(r.param("like"))) {
                likes.add(user.getString("id"));
            }
            return Reply.ok(comment(b, c, user));
        }));
        b.service("Video.delComment", r -> comment(b, r, (user, c) -> {
            JSONObject video = b.find("videos", "id", c.getString("video_id"));
            boolean owner = video != null && user.getString("id").equals(video.getString("uid"));
            if (!user.getString("id").equals(c.getString("uid")) && !owner) {
                return Reply.of(1001, "You can only delete your own comments");
            }
            c.put("deleted", "1");
            return Reply.ok();
        }));
    }

    private interface VideoCall {
        Reply call(JSONObject user, JSONObject video);
    }

    private static Reply video(Backend b, Request r, VideoCall call) {
        JSONObject user = r.user();
        if (user == null) {
            return Reply.loginInvalid();
        }
        JSONObject video = b.find("videos", "id", r.param("videoid"));
        return video == null ? Reply.of(1001, "No such video") : call.call(user, video);
    }

    private static Reply comment(Backend b, Request r, VideoCall call) {
        JSONObject user = r.user();
        if (user == null) {
            return Reply.loginInvalid();
        }
        JSONObject c = b.find("comments", "id", r.param("commentid"));
        return c == null || "1".equals(c.getString("deleted")) ? Reply.of(1001, "No such comment") : call.call(user, c);
    }

    /**
     * A video as the app reads it, for the given user (null: not logged in); the address only when
     * it may play, or with play when it has a preview.
     */
    static JSONObject row(Backend b, JSONObject video, JSONObject user, boolean play) {
        JSONObject row = new JSONObject(true);
        row.putAll(video);
        JSONObject author = b.find("users", "id", video.getString("uid"));
        row.put("user_name", author != null ? author.getString("user_nicename") : video.getString("user_nicename"));
        row.put("user_avatar", author != null ? author.getString("avatar") : "");
        int comments = 0;
        for (Object c : b.list("comments")) {
            if (video.getString("id").equals(((JSONObject) c).getString("video_id"))) {
                comments++;
            }
        }
        row.put("comments_count", String.valueOf(comments));
        String uid = user == null ? "" : user.getString("id");
        row.put("is_like", like(b, uid, video.getString("id")) != null);
        row.put("is_follow", follows(b, uid, video.getString("uid")));
        boolean can = canPlay(b, video, user);
        row.put("can_play", can);
        if ((!play && !can) || (!can && video.getIntValue("preview_duration") <= 0)) {
            row.put("video_url", "");
        }
        // a plain (unencrypted) short video unless the video says otherwise
        row.putIfAbsent("video_type", "video");
        row.putIfAbsent("encrypted_key", "");
        row.remove("status");
        return row;
    }

    private static boolean canPlay(Backend b, JSONObject video, JSONObject user) {
        boolean free = "0".equals(video.getString("coin_cost")) && !"1".equals(video.getString("is_vip"));
        if (free) {
            return true;
        }
        if (user == null) {
            return false;
        }
        if ("1".equals(video.getString("is_vip")) && user.getJSONObject("vip") != null && user.getJSONObject("vip").getIntValue("type") > 0) {
            return true;
        }
        for (Object o : b.list("video_buys")) {
            if (user.getString("id").equals(((JSONObject) o).getString("uid")) && video.getString("id").equals(((JSONObject) o).getString("videoid"))) {
                return true;
            }
        }
        return false;
    }

    private static void bought(Backend b, JSONObject user, JSONObject video) {
        JSONObject buy = new JSONObject(true);
        buy.put("uid", user.getString("id"));
        buy.put("videoid", video.getString("id"));
        b.list("video_buys").add(buy);
    }

    private static JSONObject like(Backend b, String uid, String videoId) {
        for (Object o : b.list("video_likes")) {
            if (uid.equals(((JSONObject) o).getString("uid")) && videoId.equals(((JSONObject) o).getString("videoid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean follows(Backend b, String uid, String touid) {
        for (Object f : b.list("follows")) {
            if (uid.equals(((JSONObject) f).getString("uid")) && touid.equals(((JSONObject) f).getString("touid"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject comment(Backend b, JSONObject c, JSONObject user) {
        JSONObject row = new JSONObject(true);
        JSONObject author = b.find("users", "id", c.getString("uid"));
        row.put("id", c.getString("id"));
        row.put("video_id", c.getString("video_id"));
        row.put("uid", c.getString("uid"));
        row.put("user_name", author == null ? "" : author.getString("user_nicename"));
        row.put("avatar", author == null ? "" : author.getString("avatar"));
        row.put("deleted", c.getString("deleted"));
        if (!"1".equals(c.getString("deleted"))) {
            row.put("comment", c.getString("content"));
        }
        row.put("create_time", c.getString("create_time"));
        row.put("parent_id", c.getString("parent_id"));
        row.put("like_count", c.getJSONArray("likes").size());
        row.put("is_like", user != null && c.getJSONArray("likes").contains(user.getString("id")));
        JSONObject parent = c.getString("parent_id").isEmpty() ? null : b.find("comments", "id", c.getString("parent_id"));
        if (parent != null && !parent.getString("parent_id").isEmpty()) {
            JSONObject to = b.find("users", "id", parent.getString("uid"));
            row.put("to_uid", parent.getString("uid"));
            row.put("to_user_name", to == null ? "" : to.getString("user_nicename"));
        }
        return row;
    }

    private static Object[] page(JSONArray all, Request r) {
        int p = Math.max(1, r.param("p").isEmpty() ? 1 : Integer.parseInt(r.param("p")));
        int from = Math.min(all.size(), (p - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE)).toArray();
    }
}
