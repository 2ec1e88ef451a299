// Part of the backend stand-in (see Backend): the movies (home categories, lists by category,
// a movie's page), the skits (lists by type, favourites, history, episodes, unlocking with coins
// or a viewing ticket) and the watching progress that players report. A VIP-only movie or skit
// plays for VIP users; others get a movie's preview (can_play false) or a locked episode.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class LongVideoArea implements Backend.Area {
    /**
     * Movies per sub-category on a page of a sub-category's list.
     */
    static final int PAGE_SIZE = 6;

    @Override
    public void register(Backend b) {
        b.service("Movie.getHome", r -> {
            JSONObject home = new JSONObject(true);
            home.put("cate_list", b.list("movie_cates"));
            return Reply.ok(home);
        });
        b.service("Movie.getByCate", r -> moviesByCate(b, r));
        b.service("Movie.getDetail", r -> movieDetail(b, r));
        b.service("Skit.getListByType", r -> skitList(b, r));
        b.service("Skit.getEpisodes", r -> {
            JSONObject skit = b.find("skit_series", "id", r.param("skit_id"));
            if (skit == null) {
                return Reply.of(1002, "No such skit");
            }
            JSONArray list = new JSONArray();
            for (int i = 1; i <= skit.getIntValue("episodes"); i++) {
                list.add(episode(b, skit, i, r.user()));
            }
            JSONObject info = new JSONObject(true);
            info.put("list", list);
            return Reply.ok(info);
        });
        b.service("Skit.play", r -> {
            JSONObject episode = episodeOf(b, r.param("id"), r.user());
            return episode == null ? Reply.of(1002, "No such episode") : Reply.ok(episode);
        });
        b.service("Skit.buy", r -> unlock(b, r, "coin", "Not enough balance"));
        b.service("Skit.useTicket", r -> unlock(b, r, "skit_ticket", "No viewing tickets"));
        b.service("Skit.toggleFavorite", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            JSONObject skit = b.find("skit_series", "id", r.param("skit_id"));
            if (skit == null) {
                return Reply.of(1002, "No such skit");
            }
            JSONArray favourites = listOf(b, "skit_favourites", user);
            favourites.remove(skit.getString("id"));
            // favorite is the state before the tap: 1 removes, 0 adds
            if (!"1".equals(r.param("favorite"))) {
                favourites.add(0, skit.getString("id"));
                return Reply.of(0, "Added to favourites");
            }
            return Reply.of(0, "Removed from favourites");
        });
        b.service("Skit.updateProgress", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            if (r.param("id").isEmpty() || !r.param("progress").matches("\\d+\\|-?\\d+\\|\\d*")) {
                return Reply.of(1001, "Bad progress");
            }
            progressOf(b, user).put(r.param("id"), r.param("progress"));
            return Reply.ok();
        });
    }

    /**
     * The user's kept progress, video id to "episode|seconds|total".
     */
    static JSONObject progressOf(Backend b, JSONObject user) {
        JSONObject all = b.state.getJSONObject("watch_progress");
        if (all == null) {
            all = new JSONObject(true);
            b.state.put("watch_progress", all);
        }
        JSONObject mine = all.getJSONObject(user.getString("id"));
        if (mine == null) {
            mine = new JSONObject(true);
            all.put(user.getString("id"), mine);
        }
        return mine;
    }

    static boolean isVip(JSONObject user) {
        return user != null && user.getJSONObject("vip") != null && user.getJSONObject("vip").getIntValue("type") > 0;
    }

    private static JSONObject listItem(JSONObject movie) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "title", "cover_path", "video_duration", "is_vip"}) {
            item.put(key, movie.get(key));
        }
        return item;
    }

    /**
     * Without a sub-category: page 1 holds each sub-category of the category with its first
     * movies, later pages are empty. With one: that sub-category's movies, PAGE_SIZE a page.
     */
    private Reply moviesByCate(Backend b, Request r) {
        String cate = r.param("cate_id");
        String sub = r.param("sub_cate_id");
        int page = Math.max(1, Integer.parseInt(r.param("p").isEmpty() ? "1" : r.param("p")));
        JSONArray result = new JSONArray();
        for (Object o : b.list("movie_sub_cates")) {
            JSONObject subCate = (JSONObject) o;
            if (!cate.equals(subCate.getString("cate_id")) || (!sub.isEmpty() && !sub.equals(subCate.getString("id")))) {
                continue;
            }
            JSONArray movies = new JSONArray();
            for (Object m : b.list("movies")) {
                JSONObject movie = (JSONObject) m;
                if (subCate.getString("id").equals(movie.getString("sub_cate_id"))) {
                    movies.add(listItem(movie));
                }
            }
            int from = sub.isEmpty() ? (page == 1 ? 0 : movies.size()) : (page - 1) * PAGE_SIZE;
            int to = sub.isEmpty() ? Math.min(movies.size(), 4) : Math.min(movies.size(), from + PAGE_SIZE);
            if (from >= to) {
                continue;
            }
            JSONObject section = new JSONObject(true);
            JSONObject head = new JSONObject(true);
            head.put("id", subCate.getString("id"));
            head.put("name", subCate.getString("name"));
            section.put("sub_cate", head);
            section.put("movies", new JSONArray(movies.subList(from, to)));
            result.add(section);
        }
        return Reply.ok(result.toArray());
    }

    /**
     * The movie with can_play for the caller and the caller's kept progress, movies of its
     * sub-category and the games shown with movies.
     */
    private Reply movieDetail(Backend b, Request r) {
        JSONObject movie = b.find("movies", "id", r.param("id"));
        if (movie == null) {
            return Reply.of(1002, "No such movie");
        }
        JSONObject user = r.user();
        JSONObject play = new JSONObject(true);
        play.putAll(movie);
        play.put("can_play", "0".equals(movie.getString("is_vip")) || isVip(user));
        play.put("p_progress", user == null ? "" : progressOf(b, user).getString(movie.getString("id")));
        JSONArray relate = new JSONArray();
        for (Object o : b.list("movies")) {
            JSONObject other = (JSONObject) o;
            if (other != movie && other.getString("sub_cate_id").equals(movie.getString("sub_cate_id"))) {
                relate.add(listItem(other));
            }
        }
        JSONObject detail = new JSONObject(true);
        detail.put("movie", play);
        detail.put("relate_movies", relate);
        detail.put("game_list", b.list("movie_games"));
        return Reply.ok(detail);
    }

    /**
     * A list of skit ids kept per user under key.
     */
    static JSONArray listOf(Backend b, String key, JSONObject user) {
        JSONObject all = b.state.getJSONObject(key);
        if (all == null) {
            all = new JSONObject(true);
            b.state.put(key, all);
        }
        JSONArray mine = all.getJSONArray(user.getString("id"));
        if (mine == null) {
            mine = new JSONArray();
            all.put(user.getString("id"), mine);
        }
        return mine;
    }

    /**
     * A skit's card: its episode to watch (the last one with progress, else the first), with the
     * caller's favourite and progress.
     */
    private static JSONObject skitCard(Backend b, JSONObject skit, JSONObject user) {
        String progress = "";
        int episode = 1;
        if (user != null) {
            for (int i = skit.getIntValue("episodes"); i >= 1; i--) {
                String p = progressOf(b, user).getString(skit.getString("id") + "-" + i);
                if (p != null) {
                    progress = p;
                    episode = i;
                    break;
                }
            }
        }
        JSONObject card = new JSONObject(true);
        card.put("id", skit.getString("id") + "-" + episode);
        card.put("skit_id", skit.getString("id"));
        card.put("title", skit.getString("title"));
        card.put("cover", skit.getString("cover"));
        card.put("is_vip", skit.getString("is_vip"));
        card.put("coin_cost", skit.getString("coin_cost"));
        card.put("current_episodes", String.valueOf(episode));
        card.put("total_episodes", skit.getString("episodes"));
        card.put("is_favorite", user != null && listOf(b, "skit_favourites", user).contains(skit.getString("id")));
        card.put("p_progress", progress);
        card.put("size", new int[]{305, 270});
        return card;
    }

    /**
     * A skit as search lists it: its card, named by the series' id and titled as "name".
     */
    static JSONObject searchRow(Backend b, JSONObject skit, JSONObject user) {
        JSONObject row = skitCard(b, skit, user);
        row.put("id", skit.getString("id"));
        row.put("name", skit.getString("title"));
        return row;
    }

    /**
     * type 0: the caller's history (skits with progress), 1: newest first, 2: the categories with
     * the top picks and all skits, 3: the caller's favourites, 4: one category (cate); 10 a page.
     */
    private Reply skitList(Backend b, Request r) {
        JSONObject user = r.user();
        int type = Integer.parseInt(r.param("type").isEmpty() ? "2" : r.param("type"));
        if ((type == 0 || type == 3) && user == null) {
            return Reply.loginInvalid();
        }
        int page = Math.max(1, Integer.parseInt(r.param("p").isEmpty() ? "1" : r.param("p")));
        JSONArray skits = new JSONArray();
        if (type == 3) {
            for (Object id : listOf(b, "skit_favourites", user)) {
                skits.add(b.find("skit_series", "id", (String) id));
            }
        } else {
            for (Object o : b.list("skit_series")) {
                JSONObject skit = (JSONObject) o;
                if (type == 4 && !r.param("cate").equals(skit.getString("cate_id"))) {
                    continue;
                }
                if (type == 0 && !skitCard(b, skit, user).getString("p_progress").contains("|")) {
                    continue;
                }
                skits.add(type == 1 ? 0 : skits.size(), skit);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(skits.size(), page * 10); i++) {
            list.add(skitCard(b, skits.getJSONObject(i), user));
        }
        JSONObject info = new JSONObject(true);
        info.put("list", list);
        if (type == 2 && page == 1) {
            info.put("cate_info", b.list("skit_cates"));
            JSONArray top = new JSONArray();
            for (int i = 0; i < Math.min(3, list.size()); i++) {
                top.add(list.getJSONObject(i).clone());
            }
            info.put("cate_skit_list", top);
        }
        return Reply.ok(info);
    }

    /**
     * The episode "skitId-number" for the caller, or null.
     */
    private static JSONObject episodeOf(Backend b, String id, JSONObject user) {
        int dash = id.lastIndexOf('-');
        JSONObject skit = dash < 0 ? null : b.find("skit_series", "id", id.substring(0, dash));
        if (skit == null || !id.substring(dash + 1).matches("\\d+")) {
            return null;
        }
        int number = Integer.parseInt(id.substring(dash + 1));
        return number < 1 || number > skit.getIntValue("episodes") ? null : episode(b, skit, number, user);
    }

    /**
     * An episode: the first free_episodes are free; the others need VIP (a VIP skit) or to be
     * unlocked with coins or a ticket. A locked episode has no video url.
     */
    private static JSONObject episode(Backend b, JSONObject skit, int number, JSONObject user) {
        String id = skit.getString("id") + "-" + number;
        boolean free = number <= skit.getIntValue("free_episodes");
        boolean vip = "1".equals(skit.getString("is_vip"));
        boolean canPlay = free || (vip ? isVip(user) : user != null && listOf(b, "skit_unlocked", user).contains(id));
        JSONObject episode = skitCard(b, skit, user);
        episode.put("id", id);
        episode.put("name", skit.getString("title"));
        episode.put("desc", "Episode " + number);
        episode.put("episode_number", number);
        episode.put("coin_cost", free || vip ? "0" : skit.getString("coin_cost"));
        episode.put("ticket_cost", free || vip ? "0" : "1");
        episode.put("can_play", canPlay);
        episode.put("preview_duration", skit.getIntValue("preview_duration"));
        episode.put("video_url", canPlay ? "/video/" + skit.getString("id") + "/" + number + ".m3u8" : "");
        episode.put("total_browse", "0");
        episode.put("encrypted_key", "");
        if (user != null && progressOf(b, user).containsKey(id)) {
            episode.put("p_progress", progressOf(b, user).getString(id));
        }
        return episode;
    }

    /**
     * Unlocks a paid episode for the caller with the user's field (coin: its cost, skit_ticket: one).
     */
    private static Reply unlock(Backend b, Request r, String field, String shortMsg) {
        JSONObject user = r.user();
        if (user == null) {
            return Reply.loginInvalid();
        }
        JSONObject episode = episodeOf(b, r.param("id"), user);
        if (episode == null) {
            return Reply.of(1002, "No such episode");
        }
        if (episode.getBooleanValue("can_play")) {
            return Reply.of(0, "Already unlocked");
        }
        if ("1".equals(episode.getString("is_vip"))) {
            return Reply.of(1005, "VIP needed");
        }
        int cost = "coin".equals(field) ? episode.getIntValue("coin_cost") : 1;
        int have = user.getIntValue(field);
        if (have < cost) {
            return Reply.of(1003, shortMsg);
        }
        user.put(field, String.valueOf(have - cost));
        listOf(b, "skit_unlocked", user).add(episode.getString("id"));
        return Reply.of(0, "Unlocked");
    }
}
