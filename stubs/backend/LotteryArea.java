// Part of the backend stand-in (see Backend): the lottery games. Each game draws an issue every
// "period" seconds (issue = seconds since the epoch / period); a draw's numbers come from a
// generator seeded by game and issue, so every caller sees the same draw. Bets are taken until
// "sealingTim" seconds before the draw, lower the user's coin (kept in tenths of the shown unit)
// and are settled once their issue has been drawn: a winning option pays amount x odds. Each draw
// names the options it makes win (winWays), as the game server's award message does.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Random;

public class LotteryArea implements Backend.Area {
    private static final int PAGE = 20;
    // The slot machine's lines over its 3x3 grid (positions in row order): the rows, then the
    // diagonals.
    private static final int[][] LINES = {{3, 4, 5}, {0, 1, 2}, {6, 7, 8}, {0, 4, 8}, {6, 4, 2}};
    // Mark Six's red and blue waves (the other numbers are green), and the zodiacs as the draws
    // name them and as the bets do, in one order (a number's is the one at number % 12).
    private static final String RED = ",1,2,7,8,12,13,18,19,23,24,29,30,34,35,40,45,46,";
    private static final String BLUE = ",3,4,9,10,14,15,20,25,26,31,36,37,41,42,47,48,";
    private static final String[] ANIMALS = {"Rat", "Ox", "Tiger", "Rabbit", "Dragon", "Snake", "Horse", "Goat", "Monkey", "Rooster", "Dog", "Pig"};
    private static final String ZODIACS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    // Seeded, so that a run repeats its spins.
    private final Random mRandom = new Random(7);

    @Override
    public void register(Backend b) {
        b.state.getJSONObject("pages").put("Appapi/LotteryArticle", b.state.getString("lottery_rules"));
        b.service("Lottery.getList", r -> {
            JSONArray list = new JSONArray();
            for (Object type : b.list("live".equals(r.param("type")) ? "live_lotteries" : "center_lotteries")) {
                JSONObject game = game(b, String.valueOf(type));
                JSONObject item = new JSONObject(true);
                item.put("lotteryType", game.getString("lotteryType"));
                item.put("name", game.getString("name"));
                item.put("logo", game.getString("logo"));
                list.add(item);
            }
            JSONObject info = new JSONObject();
            info.put("lotteryList", list);
            return Reply.ok(info);
        });
        b.service("Lottery.getBetViewInfo", r -> viewInfo(b, r));
        b.service("Lottery.getHomeBetViewInfo", r -> viewInfo(b, r));
        b.service("Lottery.getBetTop5", r -> {
            JSONObject info = new JSONObject();
            info.put("list", new JSONArray());
            return Reply.ok(info);
        });
        b.service("Lottery.betting", r -> betting(b, r));
        b.service("Lottery.lbBetting", r -> spin(b, r));
        b.service("Lottery.getBetList", r -> betList(b, r));
        b.service("Lottery.getOpenAwardList", r -> draws(b, r.param("lottery_type"), parse(r.param("position"))));
        b.service("Lottery.getOpenHistory", r -> draws(b, r.param("lottery_type"), parse(r.param("p"))));
        b.service("Lottery.getLuckRecords", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Reply.loginInvalid();
            }
            JSONArray list = new JSONArray();
            for (Object o : b.list("lucky_records")) {
                JSONObject record = (JSONObject) o;
                if ("0".equals(r.param("type")) || user.getString("id").equals(record.getString("uid"))) {
                    list.add(record);
                }
            }
            JSONObject info = new JSONObject();
            info.put("record_list", page(list, parse(r.param("p"))));
            return Reply.ok(info);
        });
        b.service("Lottery.getYykjBetInfo", r -> r.user() == null ? Reply.loginInvalid()
                : Reply.ok(mine(b.list("yykj_bets"), r.user().getString("id"))));
        b.service("Lottery.getYykjOpenRecord", r -> Reply.ok(page(b.list("yykj_open"), parse(r.param("p")))));
    }

    /**
     * The user's stake on an option of the issue.
     */
    private static double mine(Backend b, JSONObject user, JSONObject game, long issue, String title) {
        double sum = 0;
        for (Object o : b.list("bets")) {
            JSONObject bet = (JSONObject) o;
            if (user.getString("id").equals(bet.getString("uid")) && game.getString("lotteryType").equals(bet.getString("lotteryType"))
                    && String.valueOf(issue).equals(bet.getString("issue"))) {
                for (Object p : bet.getJSONArray("options")) {
                    if (title.equals(((JSONObject) p).getString("title"))) {
                        sum += ((JSONObject) p).getDoubleValue("amount");
                    }
                }
            }
        }
        return sum;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONArray page(JSONArray list, int page) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, page - 1) * PAGE;
        for (int i = from; i < Math.min(list.size(), from + PAGE); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JSONArray mine(JSONArray list, String uid) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject game(Backend b, String type) {
        return b.find("lotteries", "lotteryType", type);
    }

    // Seconds the stand-in's clock is ahead of the machine's (a test moves it on to a draw).
    public static long clockOffset;

    private static long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /**
     * The issue open for bets now.
     */
    private static long issue(JSONObject game) {
        return now() / game.getIntValue("period");
    }

    /**
     * The draw of an issue: its numbers (for Niu Niu the two hands).
     */
    static JSONObject draw(JSONObject game, long issue) {
        Random random = new Random(game.getIntValue("lotteryType") * 1000003L + issue);
        JSONObject draw = new JSONObject(true);
        draw.put("issue", String.valueOf(issue));
        draw.put("open_time", String.valueOf((issue + 1) * game.getIntValue("period")));
        if ("10".equals(game.getString("lotteryType"))) {
            String[] suits = {"黑桃", "红心", "梅花", "方块"};
            String[] ranks = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
            JSONObject vs = new JSONObject();
            int[] points = new int[2];
            for (int side = 0; side < 2; side++) {
                JSONArray pai = new JSONArray();
                int[] values = new int[5];
                int sum = 0;
                for (int i = 0; i < 5; i++) {
                    int rank = random.nextInt(13);
                    pai.add(suits[random.nextInt(4)] + ranks[rank]);
                    values[i] = Math.min(rank + 1, 10);
                    sum += values[i];
                }
                // A hand has a niu when three of its cards make a multiple of ten; the other two
                // give its points (a multiple of ten again: Niu Niu, 10 points; no niu: 0).
                for (int i = 0; i < 5; i++) {
                    for (int j = i + 1; j < 5; j++) {
                        for (int k = j + 1; k < 5; k++) {
                            if ((values[i] + values[j] + values[k]) % 10 == 0) {
                                points[side] = (sum - values[i] - values[j] - values[k] - 1) % 10 + 1;
                            }
                        }
                    }
                }
                JSONObject hand = new JSONObject();
                hand.put("pai", pai);
                hand.put("niu", points[side] == 0 ? "No Niu" : points[side] == 10 ? "Niu Niu" : "Niu " + points[side]);
                vs.put(side == 0 ? "blue" : "red", hand);
            }
            boolean blueWins = points[0] > points[1];
            draw.put("vs", vs);
            draw.put("open_result", blueWins ? "blue" : "red");
            draw.put("open_result_another", blueWins ? "蓝方胜" : "红方胜");
            return withWinWays(game, draw);
        }
        int count = game.getIntValue("balls");
        int max = game.getIntValue("max");
        int min = game.containsKey("min") ? game.getIntValue("min") : 1;
        StringBuilder numbers = new StringBuilder();
        JSONArray zodiac = new JSONArray();
        int sum = 0;
        for (int i = 0; i < count; i++) {
            int n = min + random.nextInt(max - min + 1);
            sum += n;
            numbers.append(i == 0 ? "" : ",").append(n);
            zodiac.add(ANIMALS[n % 12]);
        }
        draw.put("open_result", numbers.toString());
        if (game.getBooleanValue("zodiacs")) {
            draw.put("spare_2", zodiac);
        }
        draw.put("results_data", (sum * 2 > count * (max + min) ? "big" : "small") + "," + (sum % 2 == 1 ? "odd" : "even") + "," + sum);
        return withWinWays(game, draw);
    }

    /**
     * Whether an option wins a draw. Titles are "way_kind": kinds big/small and odd/even (大 小 单
     * 双) are judged on the numbers' sum, or for the way 冠军 on the first ball; a number wins when
     * it was drawn (the special number: the last ball); 龙/庄 win when the first ball beats the
     * last, 虎/闲 when the last beats the first, 和 when they tie. Niu Niu: 蓝方胜/红方胜 on the
     * winning hand, 蓝方_/红方_ 无牛 and 牛牛 on that side's hand. Mark Six's 特码A_ and 特肖_ on the
     * special number (the last ball): 大 above 24 as the sheet's draw row shows it, 单/双, its
     * colour wave (红波 蓝波 绿波) and its zodiac (the same as in the draw's zodiac names).
     */
    static boolean wins(JSONObject game, JSONObject draw, String option) {
        if ("10".equals(game.getString("lotteryType"))) {
            String side = option.startsWith("蓝") ? "blue" : "red";
            String niu = draw.getJSONObject("vs").getJSONObject(side).getString("niu");
            return option.endsWith("胜") ? side.equals(draw.getString("open_result"))
                    : option.endsWith("无牛") ? "No Niu".equals(niu) : "Niu Niu".equals(niu);
        }
        String[] numbers = draw.getString("open_result").split(",");
        int first = Integer.parseInt(numbers[0]);
        int last = Integer.parseInt(numbers[numbers.length - 1]);
        int value = Integer.parseInt(draw.getString("results_data").split(",")[2]);
        int count = numbers.length;
        String kind = option.substring(option.lastIndexOf('_') + 1);
        if (option.startsWith("特码A_") || option.startsWith("特肖_")) {
            return kind.equals(last > 24 ? "大" : "小") || kind.equals(last % 2 == 1 ? "单" : "双")
                    || kind.equals(RED.contains("," + last + ",") ? "红波" : BLUE.contains("," + last + ",") ? "蓝波" : "绿波")
                    || kind.equals(ZODIACS.substring(last % 12, last % 12 + 1));
        }
        if (option.startsWith("冠军_")) {
            value = first;
            count = 1;
        }
        int limits = count * ((game.containsKey("min") ? game.getIntValue("min") : 1) + game.getIntValue("max"));
        switch (kind) {
            case "big":
            case "大":
                return value * 2 > limits;
            case "small":
            case "小":
                return value * 2 <= limits;
            case "odd":
            case "单":
                return value % 2 == 1;
            case "even":
            case "双":
                return value % 2 == 0;
            case "龙":
            case "庄":
                return first > last;
            case "虎":
            case "闲":
                return first < last;
            case "和":
                return first == last;
            default:
                return kind.equals(numbers[numbers.length - 1]);
        }
    }

    /**
     * A game's options, those of sub-tabs ("data") included.
     */
    static JSONArray options(JSONObject game) {
        JSONArray options = new JSONArray();
        for (Object way : game.getJSONArray("ways")) {
            options.addAll(flatten(((JSONObject) way).getJSONArray("options")));
        }
        return options;
    }

    private static JSONArray flatten(JSONArray options) {
        JSONArray flat = new JSONArray();
        for (Object o : options) {
            JSONObject option = (JSONObject) o;
            flat.addAll(option.containsKey("data") ? option.getJSONArray("data") : Collections.singletonList(option));
        }
        return flat;
    }

    private static JSONObject withWinWays(JSONObject game, JSONObject draw) {
        JSONArray winWays = new JSONArray();
        for (Object o : options(game)) {
            String title = ((JSONObject) o).getString("title");
            if (wins(game, draw, title)) {
                winWays.add(title);
            }
        }
        draw.put("lotteryType", game.getString("lotteryType"));
        draw.put("winWays", winWays);
        return draw;
    }

    /**
     * Settles the bets whose issue has been drawn.
     */
    private static void settle(Backend b) {
        for (Object o : b.list("bets")) {
            JSONObject bet = (JSONObject) o;
            JSONObject game = game(b, bet.getString("lotteryType"));
            if (!"0".equals(bet.getString("state")) || Long.parseLong(bet.getString("issue")) >= issue(game)) {
                continue;
            }
            JSONObject draw = draw(game, Long.parseLong(bet.getString("issue")));
            double win = 0;
            JSONArray options = bet.getJSONArray("options");
            for (int i = 0; i < options.size(); i++) {
                JSONObject option = options.getJSONObject(i);
                if (wins(game, draw, option.getString("title"))) {
                    win += option.getDoubleValue("amount") * option.getDoubleValue("odds");
                }
            }
            JSONObject user = b.find("users", "id", bet.getString("uid"));
            long coin = (long) (user.getDoubleValue("coin") + Math.round(win * 10));
            user.put("coin", String.valueOf(coin));
            bet.put("state", win > 0 ? "1" : "2");
            bet.put("stateString", b.find("bet_status", "sid", bet.getString("state")).getString("sname"));
            bet.put("profit", String.valueOf(Math.round(win)));
            bet.put("total_profit", String.valueOf(Math.round(win)));
            bet.put("afterCoin", String.valueOf(coin / 10));
            if (win > 0) {
                // The lobby socket tells the winner (the app shows the award).
                JSONObject award = new JSONObject();
                award.put("_method_", "LotteryAward");
                award.put("ct", String.valueOf(Math.round(win)));
                HomeArea.push(bet.getString("uid"), award);
            }
        }
    }

    private Reply viewInfo(Backend b, Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Reply.loginInvalid();
        }
        JSONObject game = game(b, r.param("lottery_type"));
        if (game == null) {
            return Reply.of(1001, "No such game");
        }
        settle(b);
        long issue = issue(game);
        JSONObject info = new JSONObject(true);
        info.put("lotteryType", game.getString("lotteryType"));
        info.put("name", game.getString("name"));
        info.put("logo", game.getString("logo"));
        info.put("issue", String.valueOf(issue));
        info.put("time", (issue + 1) * game.getIntValue("period") - now());
        info.put("sealingTim", game.getIntValue("sealingTim"));
        info.put("left_coin", user.getLongValue("coin"));
        // The ways, each option with the user's bets on it this issue (betmine).
        JSONArray ways = JSON.parseArray(game.getJSONArray("ways").toJSONString());
        for (Object way : ways) {
            for (Object o : flatten(((JSONObject) way).getJSONArray("options"))) {
                ((JSONObject) o).put("betmine", String.valueOf(Math.round(mine(b, user, game, issue, ((JSONObject) o).getString("title")))));
            }
        }
        info.put("ways", ways);
        info.put("lastResult", draw(game, issue - 1));
        info.put("pool", game.getString("pool"));
        return Reply.ok(info);
    }

    private Reply betting(Backend b, Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Reply.loginInvalid();
        }
        JSONObject game = game(b, r.param("lottery_type"));
        if (game == null) {
            return Reply.of(1001, "No such game");
        }
        settle(b);
        long issue = issue(game);
        long left = (issue + 1) * game.getIntValue("period") - now();
        if (!String.valueOf(issue).equals(r.param("issue")) || left <= game.getIntValue("sealingTim")) {
            return Reply.of(1002, "Betting is closed for this issue");
        }
        JSONArray money = JSON.parseArray(r.param("money"));
        JSONArray titles = JSON.parseArray(r.param("way"));
        if (money == null || titles == null || money.isEmpty() || titles.isEmpty()) {
            return Reply.of(1003, "Choose at least one option");
        }
        JSONObject way = null;
        for (Object o : game.getJSONArray("ways")) {
            if (r.param("server_way").equals(((JSONObject) o).getString("name"))) {
                way = (JSONObject) o;
            }
        }
        if (way == null) {
            // A game screen may name the game rather than a mode: the options of all modes count.
            way = new JSONObject();
            way.put("name", r.param("server_way"));
            way.put("options", options(game));
        }
        // One amount per option, or (combination modes) one total spread over the options.
        JSONArray options = new JSONArray();
        double total = 0;
        for (int i = 0; i < titles.size(); i++) {
            double amount = money.size() == titles.size() ? money.getDoubleValue(i) : money.getDoubleValue(0) / titles.size();
            JSONObject option = null;
            for (Object o : flatten(way.getJSONArray("options"))) {
                if (titles.getString(i).equals(((JSONObject) o).getString("title"))) {
                    option = (JSONObject) o;
                }
            }
            if (option == null || amount <= 0) {
                return Reply.of(1005, "Invalid option or amount");
            }
            JSONObject placed = new JSONObject(true);
            placed.put("title", option.getString("title"));
            placed.put("amount", amount);
            placed.put("odds", option.getDoubleValue("value"));
            options.add(placed);
            total += amount;
        }
        long cost = Math.round(total * 10);
        long coin = user.getLongValue("coin");
        if (coin < cost) {
            return Reply.of(1006, "Not enough balance");
        }
        coin -= cost;
        user.put("coin", String.valueOf(coin));
        int order = b.state.getIntValue("next_order");
        b.state.put("next_order", order + 1);
        JSONObject bet = new JSONObject(true);
        bet.put("orderid", String.valueOf(order));
        bet.put("uid", user.getString("id"));
        bet.put("lotteryType", game.getString("lotteryType"));
        bet.put("lotteryName", game.getString("name"));
        bet.put("issue", String.valueOf(issue));
        StringBuilder way2 = new StringBuilder(way.getString("name")).append(":");
        for (int i = 0; i < titles.size(); i++) {
            way2.append(i == 0 ? " " : ", ").append(titles.getString(i).substring(titles.getString(i).indexOf('_') + 1));
        }
        bet.put("way", way2.toString());
        bet.put("options", options);
        bet.put("totalMoney", String.valueOf(Math.round(total)));
        bet.put("total_money", String.valueOf(Math.round(total)));
        JSONObject detail = new JSONObject();
        JSONArray detailMoney = new JSONArray();
        for (Object o : options) {
            detailMoney.add(String.valueOf(((JSONObject) o).getDoubleValue("amount")));
        }
        detail.put("money", detailMoney);
        detail.put("way", titles);
        bet.put("detail", detail);
        bet.put("profit", "0");
        bet.put("afterCoin", String.valueOf(coin / 10));
        bet.put("state", "0");
        bet.put("stateString", b.find("bet_status", "sid", "0").getString("sname"));
        bet.put("tm", String.valueOf(now()));
        bet.put("liveuid", r.param("liveuid"));
        b.list("bets").add(bet);
        JSONObject info = new JSONObject();
        info.put("left_coin", String.valueOf(coin));
        return Reply.ok(info);
    }

    /**
     * A slot spin: the stake per line (money / 10, in the shown unit) on lines + 1 lines; a line
     * of three same icons pays the stake times 5 plus the icon's id.
     */
    private Reply spin(Backend b, Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Reply.loginInvalid();
        }
        int lines = parse(r.param("lines")) + 1;
        int stake = parse(r.param("money")) / 10;
        if (lines < 1 || lines > LINES.length || stake <= 0) {
            return Reply.of(1005, "Invalid lines or stake");
        }
        long cost = (long) stake * lines * 10;
        long coin = user.getLongValue("coin");
        if (coin < cost) {
            return Reply.of(1006, "Not enough balance");
        }
        int[] grid = new int[9];
        JSONArray icons = new JSONArray();
        for (int i = 0; i < 9; i++) {
            grid[i] = mRandom.nextInt(8);
            icons.add(String.valueOf(grid[i]));
        }
        JSONArray winLines = new JSONArray();
        long win = 0;
        for (int line = 0; line < lines; line++) {
            int[] pos = LINES[line];
            if (grid[pos[0]] == grid[pos[1]] && grid[pos[1]] == grid[pos[2]]) {
                win += (long) stake * (5 + grid[pos[0]]) * 10;
                JSONObject winLine = new JSONObject();
                winLine.put("line", line + 1);
                winLine.put("pos", new int[]{pos[0], pos[1], pos[2]});
                winLines.add(winLine);
            }
        }
        coin = coin - cost + win;
        user.put("coin", String.valueOf(coin));
        JSONObject result = new JSONObject(true);
        result.put("win_money", String.valueOf(win));
        result.put("icon_id_list", icons);
        result.put("win_pos_list", winLines.toJSONString());
        result.put("big_win", win >= cost * 10);
        JSONArray results = new JSONArray();
        results.add(result);
        JSONObject info = new JSONObject(true);
        info.put("cur_money", String.valueOf(coin));
        info.put("free_times", 0);
        info.put("total_win", String.valueOf(win));
        info.put("win_res", results);
        return Reply.ok(info);
    }

    /**
     * The user's bets of a game ("0" or "": all) and status ("-1" or "": all) between two times
     * (milliseconds), newest first, with the totals and the filters' values.
     */
    private Reply betList(Backend b, Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Reply.loginInvalid();
        }
        settle(b);
        String type = r.param("lottery_type");
        String status = r.param("status");
        long start = Long.parseLong("0" + r.param("start").replaceAll("\\D", "")) / 1000;
        long end = Long.parseLong("0" + r.param("end").replaceAll("\\D", "")) / 1000;
        JSONArray list = new JSONArray();
        double money = 0;
        double profit = 0;
        JSONArray bets = b.list("bets");
        for (int i = bets.size() - 1; i >= 0; i--) {
            JSONObject bet = bets.getJSONObject(i);
            long tm = bet.getLongValue("tm");
            if (!user.getString("id").equals(bet.getString("uid"))
                    || (!type.isEmpty() && !"0".equals(type) && !type.equals(bet.getString("lotteryType")))
                    || (!status.isEmpty() && !"-1".equals(status) && !status.equals(bet.getString("state")))
                    || (start > 0 && tm < start) || (end > 0 && tm > end)) {
                continue;
            }
            list.add(bet);
            money += bet.getDoubleValue("totalMoney");
            profit += bet.getDoubleValue("profit");
        }
        JSONObject total = new JSONObject();
        total.put("money", String.valueOf(Math.round(money)));
        total.put("profit", String.valueOf(Math.round(profit)));
        JSONArray lotterys = new JSONArray();
        for (Object o : b.list("lotteries")) {
            JSONObject item = new JSONObject();
            item.put("lid", ((JSONObject) o).getString("lotteryType"));
            item.put("lname", ((JSONObject) o).getString("name"));
            lotterys.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("list", page(list, Math.max(1, parse(r.param("p")))));
        info.put("total", total);
        info.put("lotterysInfo", lotterys);
        info.put("statusInfo", b.state.getJSONArray("bet_status"));
        return Reply.ok(info);
    }

    /**
     * The drawn issues of a game, newest first, a page of 20 from the page number on.
     */
    private Reply draws(Backend b, String type, int page) {
        JSONObject game = game(b, type);
        if (game == null) {
            return Reply.of(1001, "No such game");
        }
        JSONArray list = new JSONArray();
        long last = issue(game) - 1 - (long) Math.max(0, page) * PAGE;
        for (long issue = last; issue > last - PAGE; issue--) {
            list.add(draw(game, issue));
        }
        JSONObject info = new JSONObject();
        info.put("list", list);
        return Reply.ok(info);
    }
}
