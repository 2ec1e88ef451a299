// Part of the backend stand-in (see Backend): the game tab's sections and entering a game. The game
// server itself is not rebuilt: a game's address is a plain page of this stand-in that names the
// game and the money the user holds in its platform. Also the game report (the user's money in
// each platform) and the app log's endpoint, which keeps the logs it is sent.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

public class GameArea implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.service("Game.getPlats", r -> Reply.ok(b.list("game_sections").toArray()));
        b.service("Game.enter", r -> enter(b, r));
        b.page("/game", r -> {
            JSONObject user = b.find("users", "id", r.param("uid"));
            JSONObject plat = b.find("game_plats", "plat", r.param("plat"));
            if (user == null || plat == null) {
                return Reply.of(0, "<html><body><p>No such game.</p></body></html>");
            }
            return Reply.of(0, "<html><body><h1>" + plat.getString("name") + " #" + r.param("kindid") + "</h1><p>Balance: "
                    + platCoin(user, plat.getString("plat")).toPlainString()
                    + "</p><p><a href=\"phonelive://pay\">Recharge</a></p></body></html>");
        });
        // The game tab's report: the money the user holds in each game platform.
        b.page("/game/report", r -> {
            JSONObject user = b.find("users", "id", r.param("uid"));
            StringBuilder page = new StringBuilder("<html><body><h1>Game report</h1>");
            for (Object o : b.list("game_plats")) {
                JSONObject plat = (JSONObject) o;
                page.append("<p>").append(plat.getString("name")).append(": ")
                        .append(user == null ? "0" : platCoin(user, plat.getString("plat")).toPlainString()).append("</p>");
            }
            return Reply.of(0, page.append("</body></html>").toString());
        });
        b.page("/albetix/app", r -> {
            b.list("app_logs").add(JSON.parseObject(new String(r.body, StandardCharsets.UTF_8)));
            return Reply.of(0, "{}");
        });
    }

    /**
     * The game's page address and the user's money in its platform; auto_exchange moves the user's
     * whole balance into that platform first. "game" is the platform, "plat" the game's kind id.
     */
    private static Reply enter(Backend b, Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Reply.loginInvalid();
        }
        JSONObject plat = b.find("game_plats", "plat", r.param("game"));
        if (plat == null) {
            return Reply.of(1001, "No such game platform");
        }
        String code = plat.getString("plat");
        if ("1".equals(r.param("auto_exchange"))) {
            BigDecimal coin = new BigDecimal(user.getString("coin"));
            user.put("coin", "0");
            games(user).put(code, platCoin(user, code).add(coin).toPlainString());
        }
        String host = System.getProperty("albetix.hosts", "http://127.0.0.1:8765").split(",")[0];
        JSONObject info = new JSONObject(true);
        info.put("url", host + "/game?plat=" + code + "&kindid=" + r.param("plat") + "&uid=" + user.getString("id"));
        JSONObject entry = new JSONObject(true);
        entry.put("coin", platCoin(user, code).toPlainString());
        entry.put("name", plat.getString("name"));
        JSONArray platArray = new JSONArray();
        platArray.add(entry);
        info.put("platArray", platArray);
        return Reply.ok(info);
    }

    /**
     * The user's money in each game platform (as the wallet's services keep it).
     */
    private static JSONObject games(JSONObject user) {
        JSONObject games = user.getJSONObject("game_coin");
        if (games == null) {
            games = new JSONObject(true);
            user.put("game_coin", games);
        }
        return games;
    }

    private static BigDecimal platCoin(JSONObject user, String plat) {
        String coin = games(user).getString(plat);
        return coin == null ? BigDecimal.ZERO : new BigDecimal(coin);
    }
}
