// Part of the backend stand-in (see Backend): the movies (home categories, lists by category,
// a movie's page) and the watching progress that players report. A VIP-only movie plays for
// VIP users; others get its preview (can_play false).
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
}
