// Part of the backend stand-in (see Backend): the home page's feeds. The recommend page's sections
// ("home_recommend": class and title; the items come from the state: short videos, movies, live
// rooms, lotteries, games, banners "home_banners"), the live lobby and the game lives by region
// ("live_regions"; "live_room_regions" and "live_room_games" place each room), and the following
// feed (the users one follows, then suggested authors, each with their latest videos).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Home2Area implements Backend.Area {
    private static final int PAGE = 20;
    private static final int FOLLOW_PAGE = 10;

    @Override
    public void register(Backend b) {
        b.service("Home.getRecommend", r -> {
            JSONArray sections = new JSONArray();
            for (Object o : b.list("home_recommend")) {
                JSONObject section = (JSONObject) ((JSONObject) o).clone();
                JSONArray data = items(b, section.getString("class"), r.user());
                if (!data.isEmpty()) {
                    section.put("data", data);
                    sections.add(section);
                }
            }
            return Reply.ok(sections.toArray());
        });
        b.service("Home.getHot", r -> Reply.ok(lobby(b, r, false)));
        b.service("Home.getLiveListByType", r -> Reply.ok(lobby(b, r, "1".equals(r.param("type")))));
        b.service("Video.getFollowHomeList", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            String uid = user.getString("id");
            List<String> followed = new ArrayList<>();
            List<String> suggested = new ArrayList<>();
            for (Object f : b.list("follows")) {
                if (uid.equals(((JSONObject) f).getString("uid"))) {
                    followed.add(((JSONObject) f).getString("touid"));
                }
            }
            for (Object v : b.list("videos")) {
                String author = ((JSONObject) v).getString("uid");
                if ("1".equals(((JSONObject) v).getString("status")) && !author.equals(uid)
                        && !followed.contains(author) && !suggested.contains(author)) {
                    suggested.add(author);
                }
            }
            JSONArray rows = new JSONArray();
            for (String touid : followed) {
                rows.add(followRow(b, user, touid, true));
            }
            for (String touid : suggested) {
                rows.add(followRow(b, user, touid, false));
            }
            return Reply.ok(page(rows, r, FOLLOW_PAGE));
        });
    }

    /**
     * A section's items by its class: 0 short videos, 1 games, 2 movies, 3 lotteries, 4 live
     * rooms, 5 banners.
     */
    private static JSONArray items(Backend b, String cls, JSONObject user) {
        JSONArray data = new JSONArray();
        String uid = user == null ? "" : user.getString("id");
        switch (cls) {
            case "0":
                for (Object o : b.list("videos")) {
                    JSONObject video = (JSONObject) o;
                    if ("1".equals(video.getString("status"))) {
                        JSONObject item = (JSONObject) video.clone();
                        item.remove("video_url");
                        item.put("can_play", "0".equals(video.getString("coin_cost")) && !"1".equals(video.getString("is_vip")));
                        item.put("is_like", liked(b, uid, video.getString("id")));
                        data.add(item);
                    }
                }
                break;
            case "1":
                for (Object s : b.list("game_sections")) {
                    for (Object g : ((JSONObject) s).getJSONArray("list")) {
                        JSONObject game = (JSONObject) g;
                        JSONObject item = new JSONObject(true);
                        item.put("plat", game.getString("plat"));
                        item.put("kindID", game.getString("kindID"));
                        item.put("icon", game.getString("src"));
                        item.put("title", game.getString("meunName"));
                        data.add(item);
                    }
                }
                break;
            case "2":
                for (Object o : b.list("movies")) {
                    JSONObject item = (JSONObject) ((JSONObject) o).clone();
                    item.remove("video_url");
                    item.put("browse_count", item.getString("browse_count") == null ? "0" : item.getString("browse_count"));
                    data.add(item);
                }
                break;
            case "3":
                for (Object o : b.list("lotteries")) {
                    JSONObject lottery = (JSONObject) o;
                    JSONObject item = new JSONObject(true);
                    item.put("plat", "lottery");
                    item.put("kindID", lottery.getString("lotteryType"));
                    item.put("title", lottery.getString("name"));
                    item.put("icon", lottery.getString("logo"));
                    item.put("people_count", "0");
                    data.add(item);
                }
                break;
            case "4":
                for (Object o : b.list("live_rooms")) {
                    data.add(room(b, (JSONObject) o));
                }
                break;
            case "5":
                // A banner links to a page of this stand-in (path), as a web address.
                for (Object o : b.list("home_banners")) {
                    JSONObject item = (JSONObject) ((JSONObject) o).clone();
                    item.put("url", "http://127.0.0.1:" + b.port() + item.remove("path"));
                    data.add(item);
                }
                break;
            default:
        }
        return data;
    }

    /**
     * A page of the live lobby in the asked region (none asked: the app's country), with the
     * region and the regions there are; games: only the rooms that play a game.
     */
    private static JSONObject lobby(Backend b, Request r, boolean games) {
        String code = r.param("country_code");
        JSONObject current = b.find("live_regions", "countryCode", code);
        if (current == null) {
            current = b.find("live_regions", "countryCode", b.state.getJSONObject("config").getString("country_code"));
        }
        JSONObject roomGames = b.state.getJSONObject("live_room_games");
        JSONArray list = new JSONArray();
        for (Object o : b.list("live_rooms")) {
            JSONObject room = room(b, (JSONObject) o);
            if (current.getString("countryCode").equals(room.getString("live_region"))
                    && (!games || roomGames.containsKey(room.getString("uid")))) {
                list.add(room);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("live_current_region", current.clone());
        info.put("live_support_regions", b.list("live_regions"));
        info.put("list", page(list, r, PAGE));
        return info;
    }

    private static JSONObject room(Backend b, JSONObject room) {
        JSONObject item = (JSONObject) room.clone();
        item.remove("chat");
        String region = b.state.getJSONObject("live_room_regions").getString(room.getString("uid"));
        JSONObject regionInfo = b.find("live_regions", "countryCode", region);
        item.put("live_region", region);
        item.put("live_region_icon", regionInfo == null ? "" : regionInfo.getString("icon"));
        String game = b.state.getJSONObject("live_room_games").getString(room.getString("uid"));
        if (game != null) {
            item.put("lottery_name", game);
        }
        return item;
    }

    private static JSONObject followRow(Backend b, JSONObject user, String touid, boolean followed) {
        JSONObject author = b.find("users", "id", touid);
        if (author == null) {
            author = b.find("live_anchors", "id", touid);
        }
        int fans = 0;
        int follows = 0;
        for (Object f : b.list("follows")) {
            fans += touid.equals(((JSONObject) f).getString("touid")) ? 1 : 0;
            follows += touid.equals(((JSONObject) f).getString("uid")) ? 1 : 0;
        }
        JSONArray videos = new JSONArray();
        int likes = 0;
        for (Object o : b.list("videos")) {
            JSONObject video = (JSONObject) o;
            if (touid.equals(video.getString("uid")) && "1".equals(video.getString("status"))) {
                JSONObject item = (JSONObject) video.clone();
                item.remove("video_url");
                item.put("user_name", author == null ? video.getString("user_nicename") : author.getString("user_nicename"));
                item.put("is_like", liked(b, user.getString("id"), video.getString("id")));
                item.put("can_play", "0".equals(video.getString("coin_cost")) && !"1".equals(video.getString("is_vip")));
                likes += video.getIntValue("likes_count");
                videos.add(0, item);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("uid", touid);
        info.put("nickname", author == null ? "" : author.getString("user_nicename"));
        info.put("avatar", author == null ? "" : author.getString("avatar"));
        info.put("like_count", String.valueOf(likes));
        info.put("fans_count", String.valueOf(fans));
        info.put("follow_count", String.valueOf(follows));
        info.put("is_followed", followed);
        info.put("is_recommend", !followed);
        JSONObject row = new JSONObject(true);
        row.put("user", info);
        row.put("videos", videos);
        return row;
    }

    private static boolean liked(Backend b, String uid, String videoId) {
        for (Object o : b.list("video_likes")) {
            if (uid.equals(((JSONObject) o).getString("uid")) && videoId.equals(((JSONObject) o).getString("videoid"))) {
                return true;
            }
        }
        return false;
    }

    private static Object[] page(JSONArray all, Request r, int size) {
        int p = Math.max(1, r.param("p").isEmpty() ? 1 : Integer.parseInt(r.param("p")));
        int from = Math.min(all.size(), (p - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size)).toArray();
    }
}
