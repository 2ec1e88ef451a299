// Part of the backend stand-in (see Backend): the wallet's services. Recharge orders go to a plain
// billing stand-in that never takes a payment: every order stays unpaid. Balances change only by
// the user's own moves (game platforms, VIP purchase, withdrawal) or by a test setting them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.UUID;

public class WalletArea implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.service("Charge.getWalletTypes", r -> withUser(r, user -> {
            JSONObject main = new JSONObject(true);
            main.put("balance", coin(user).intValue());
            main.put("icon", "");
            main.put("name", "Main wallet");
            JSONObject games = new JSONObject(true);
            games.put("balance", gameTotal(b, user).intValue());
            games.put("icon", "");
            games.put("name", "Game wallet");
            return Reply.ok(main, games);
        }));
        b.service("Charge.getConfig", r -> Reply.ok(b.state.getJSONObject("charge_config")));
        b.service("Charge.newOrder", r -> withUser(r, user -> newOrder(b, r, user)));
        b.service("Charge.getOrder", r -> withUser(r, user -> {
            JSONObject order = b.find("charge_orders", "orderno", r.param("orderno"));
            return order == null || !user.getString("id").equals(order.getString("uid"))
                    ? Reply.of(1001, "No such order") : Reply.ok(order);
        }));
        b.page("/pay", r -> Reply.of(0, "<html><body><h1>Payment</h1><p>Order " + r.param("orderno")
                + " is not paid: no payment service is available here.</p><p><a href=\"nav://rechargeResult?orderno="
                + r.param("orderno") + "\">Back to the app</a></p></body></html>"));
        b.service("User.getCashAccountList", r -> withUser(r, user -> Reply.ok(accounts(b, user).toArray())));
        b.service("User.setCashAccount", r -> withUser(r, user -> addAccount(b, r, user)));
        b.service("User.delCashAccount", r -> withUser(r, user -> {
            JSONArray accounts = b.list("cash_accounts");
            for (int i = 0; i < accounts.size(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (account.getString("id").equals(r.param("id")) && account.getString("uid").equals(user.getString("id"))) {
                    accounts.remove(i);
                    return Reply.of(0, "Account deleted");
                }
            }
            return Reply.of(1001, "No such account");
        }));
        b.service("User.getProvinceList", r -> {
            JSONObject info = new JSONObject();
            info.put("regions", b.state.getJSONObject("provinces"));
            return Reply.ok(info);
        });
        b.service("User.getBankNameList", r -> {
            JSONObject info = new JSONObject();
            JSONArray banks = b.state.getJSONObject("banks").getJSONArray(r.param("key"));
            info.put("bank_info", banks == null ? new JSONArray() : banks);
            return Reply.ok(info);
        });
        b.service("Home.getRegionList", r -> Reply.ok(b.list("regions").toArray()));
        b.service("User.getWithdraw", r -> withUser(r, user -> {
            JSONObject info = new JSONObject(true);
            info.put("new_coin", coin(user).toPlainString());
            info.put("balance", coin(user).toPlainString());
            info.put("noWithdrawAmount", 0);
            info.put("tip", "Withdrawals arrive within a day.");
            info.put("support_withdraw_type", b.list("withdraw_types").toJSONString());
            return Reply.ok(info);
        }));
        b.service("User.setWithdraw", r -> withUser(r, user -> withdraw(b, r, user)));
        b.service("Game.getCapital", r -> withUser(r, user -> capital(b, r, user)));
        b.service("Game.convertCoin", r -> withUser(r, user -> convert(b, r, user)));
        b.service("Game.backAllCoin", r -> withUser(r, user -> {
            JSONObject plats = plats(user);
            BigDecimal total = coin(user);
            for (String plat : plats.keySet()) {
                total = total.add(plats.getBigDecimal(plat));
                plats.put(plat, "0");
            }
            user.put("coin", total.toPlainString());
            return Reply.ok();
        }));
        b.service("User.getMall", r -> withUser(r, user -> {
            JSONObject info = new JSONObject(true);
            JSONObject u = new JSONObject(true);
            u.put("id", user.getString("id"));
            u.put("userNiceName", user.getString("user_nicename"));
            u.put("coin", coin(user).toPlainString());
            info.put("user", u);
            info.put("vip_list", b.list("vip_list"));
            return Reply.ok(info);
        }));
        b.service("User.buyVip", r -> withUser(r, user -> {
            JSONObject vip = b.find("vip_list", "id", r.param("vipid"));
            if (vip == null) {
                return Reply.of(1001, "No such VIP package");
            }
            BigDecimal price = vip.getBigDecimal("coin");
            if (coin(user).compareTo(price) < 0) {
                return Reply.of(1002, "Balance too low");
            }
            user.put("coin", coin(user).subtract(price).toPlainString());
            JSONObject type = new JSONObject();
            type.put("type", 1);
            user.put("vip", type);
            return Reply.of(0, "VIP purchased");
        }));
        b.service("User.getFengLuVIP", r -> withUser(r, user -> Reply.ok(salary(b, user))));
        b.service("User.getRebateRules", r -> withUser(r, user -> Reply.ok(b.state.getJSONObject("rebate_rules"))));
    }

    private interface UserService {
        Reply call(JSONObject user);
    }

    private static Reply withUser(Request r, UserService service) {
        JSONObject user = r.user();
        return user == null ? Reply.loginInvalid() : service.call(user);
    }

    private static BigDecimal coin(JSONObject user) {
        String coin = user.getString("coin");
        return new BigDecimal(coin == null || coin.isEmpty() ? "0" : coin);
    }

    /**
     * The user's money in each game platform (plat to amount), created empty.
     */
    private static JSONObject plats(JSONObject user) {
        JSONObject plats = user.getJSONObject("game_coin");
        if (plats == null) {
            plats = new JSONObject(true);
            user.put("game_coin", plats);
        }
        return plats;
    }

    private static BigDecimal plat(JSONObject user, String plat) {
        BigDecimal coin = plats(user).getBigDecimal(plat);
        return coin == null ? BigDecimal.ZERO : coin;
    }

    private static BigDecimal gameTotal(Backend b, JSONObject user) {
        BigDecimal total = BigDecimal.ZERO;
        for (String plat : plats(user).keySet()) {
            total = total.add(plat(user, plat));
        }
        return total;
    }

    private static JSONArray accounts(Backend b, JSONObject user) {
        JSONArray mine = new JSONArray();
        for (Object item : b.list("cash_accounts")) {
            if (user.getString("id").equals(((JSONObject) item).getString("uid"))) {
                mine.add(item);
            }
        }
        return mine;
    }

    /**
     * An order of an amount within the channel's range; web channels answer the pay page's address
     * (a billing stand-in that leaves the order unpaid), Alipay channels the order string.
     */
    private static Reply newOrder(Backend b, Request r, JSONObject user) {
        JSONObject channel = b.find("charge_channels", "channelID", r.param("channel_id"));
        if (channel == null) {
            return Reply.of(1001, "No such channel");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.param("money"));
        } catch (NumberFormatException e) {
            return Reply.of(1002, "Wrong amount");
        }
        if (money.compareTo(channel.getBigDecimal("min")) < 0 || money.compareTo(channel.getBigDecimal("max")) > 0) {
            return Reply.of(1003, "The amount is out of the channel's range");
        }
        JSONObject order = new JSONObject(true);
        order.put("orderno", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        order.put("uid", user.getString("id"));
        order.put("money", money.toPlainString());
        order.put("channel_id", r.param("channel_id"));
        order.put("payer", r.param("extra1"));
        order.put("status", 0);
        b.list("charge_orders").add(order);
        JSONObject info = new JSONObject(true);
        info.put("orderno", order.getString("orderno"));
        info.put("payType", channel.getString("payType"));
        if ("aliPay".equals(channel.getString("payType"))) {
            info.put("turnUrl", "orderno=" + order.getString("orderno") + "&total_amount=" + money.toPlainString());
        } else {
            String hosts = System.getProperty("albetix.hosts", "http://127.0.0.1:8765");
            info.put("turnUrl", hosts.split(",")[0] + "/pay?orderno=" + order.getString("orderno"));
        }
        return Reply.of(0, "Order placed", info);
    }

    /**
     * A payout account: type 3 (bank card) needs a holder and region, every type a number.
     */
    private static Reply addAccount(Backend b, Request r, JSONObject user) {
        if (r.param("account").trim().isEmpty()) {
            return Reply.of(1001, "Please enter the account number");
        }
        if ("3".equals(r.param("type")) && (r.param("name").trim().isEmpty() || r.param("region_id").isEmpty())) {
            return Reply.of(1002, "Please enter the holder and region");
        }
        JSONObject account = new JSONObject(true);
        account.put("id", String.valueOf(b.state.getIntValue("next_account_id")));
        b.state.put("next_account_id", b.state.getIntValue("next_account_id") + 1);
        account.put("uid", user.getString("id"));
        account.put("type", Integer.parseInt(r.param("type")));
        account.put("account", r.param("account"));
        account.put("name", r.param("name"));
        account.put("account_bank", r.param("account_bank"));
        account.put("region_id", r.param("region_id"));
        account.put("province", r.param("province"));
        account.put("branch", r.param("branch"));
        b.list("cash_accounts").add(account);
        return Reply.of(0, "Account added", account);
    }

    private static Reply withdraw(Backend b, Request r, JSONObject user) {
        JSONObject account = b.find("cash_accounts", "id", r.param("accountid"));
        if (account == null || !user.getString("id").equals(account.getString("uid"))) {
            return Reply.of(1001, "No such account");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.param("money"));
        } catch (NumberFormatException e) {
            return Reply.of(1002, "Wrong amount");
        }
        if (money.signum() <= 0 || money.compareTo(coin(user)) > 0) {
            return Reply.of(1003, "Balance too low");
        }
        user.put("coin", coin(user).subtract(money).toPlainString());
        JSONObject withdrawal = new JSONObject(true);
        withdrawal.put("uid", user.getString("id"));
        withdrawal.put("accountid", account.getString("id"));
        withdrawal.put("money", money.toPlainString());
        b.list("withdrawals").add(withdrawal);
        return Reply.of(0, "Withdrawal submitted", withdrawal);
    }

    /**
     * plat "user": the user's coins in tenths of the money and each platform with its money; a
     * platform's name: its money.
     */
    private static Reply capital(Backend b, Request r, JSONObject user) {
        JSONObject info = new JSONObject(true);
        if ("user".equals(r.param("plat"))) {
            info.put("coin", coin(user).multiply(BigDecimal.TEN).setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
            JSONArray list = new JSONArray();
            for (Object item : b.list("game_plats")) {
                JSONObject plat = new JSONObject(true);
                plat.putAll((JSONObject) item);
                plat.put("coin", plat(user, plat.getString("plat")).toPlainString());
                list.add(plat);
            }
            info.put("game_plat_list", list.toJSONString());
        } else {
            JSONObject plat = b.find("game_plats", "game_plat", r.param("plat"));
            if (plat == null) {
                return Reply.of(1001, "No such platform");
            }
            info.put("coin", plat(user, plat.getString("plat")).toPlainString());
        }
        return Reply.ok(info);
    }

    /**
     * "in" moves money (in tenths, as the wallet screen sends it) into a platform, "out" moves money
     * back to the user; neither moves more than there is.
     */
    private static Reply convert(Backend b, Request r, JSONObject user) {
        String plat = r.param("plat");
        if (b.find("game_plats", "plat", plat) == null) {
            return Reply.of(1001, "No such platform");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.param("money"));
        } catch (NumberFormatException e) {
            return Reply.of(1002, "Wrong amount");
        }
        // "-1" moves all there is (a game shown in a tab takes the whole balance in and gives it back).
        if ("-1".equals(r.param("money"))) {
            money = "in".equals(r.param("cmd")) ? coin(user).multiply(BigDecimal.TEN) : plat(user, plat);
        }
        if ("in".equals(r.param("cmd"))) {
            money = money.divide(BigDecimal.TEN);
            if (money.signum() <= 0 || money.compareTo(coin(user)) > 0) {
                return Reply.of(1003, "Balance too low");
            }
            user.put("coin", coin(user).subtract(money).toPlainString());
            plats(user).put(plat, plat(user, plat).add(money).toPlainString());
        } else {
            if (money.signum() <= 0 || money.compareTo(plat(user, plat)) > 0) {
                return Reply.of(1004, "The platform holds less than that");
            }
            plats(user).put(plat, plat(user, plat).subtract(money).toPlainString());
            user.put("coin", coin(user).add(money).toPlainString());
        }
        return Reply.ok();
    }

    /**
     * The user's VIP level from the total recharged: the highest level reached, with the recharge
     * at its start, now and at the next level's start.
     */
    private static JSONObject salary(Backend b, JSONObject user) {
        JSONArray levels = b.list("vip_levels");
        BigDecimal total = user.getBigDecimal("charge_total") == null ? BigDecimal.ZERO : user.getBigDecimal("charge_total");
        int reached = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (levels.getJSONObject(i).getBigDecimal("c_charge").compareTo(total) <= 0) {
                reached = i;
            }
        }
        JSONObject level = levels.getJSONObject(reached);
        JSONObject next = levels.getJSONObject(Math.min(reached + 1, levels.size() - 1));
        JSONObject info = new JSONObject(true);
        info.put("level", level.getString("level"));
        info.put("leve_c_start", level.getString("c_charge"));
        info.put("leve_c_cur", total.toPlainString());
        info.put("leve_c_end", next.getString("c_charge"));
        info.put("rule", b.state.getString("vip_rule"));
        info.put("list", levels);
        return info;
    }
}
