package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in module (part of the backend stand-in, not the real backend): VIP plans, star coin packs,
 * pay methods, orders and the coin ledger. Its rules:
 * <ul>
 * <li>vip/getMyVip: the plans, the pay methods, the merchant settings, the user, and the coins credited so far
 *     by source: coinVIP (plans' gift coins), coinBuy (packs), coinGift (any other credit).</li>
 * <li>charge/getBalance: the balance, the pay methods, the packs and the merchant settings.</li>
 * <li>The order services (charge/getAliOrder, charge/getWxOrder, Aivipcharge.getBraintreePaypalOrder,
 *     Charge.getBraintreePaypalOrder) open an order for the plan (request has "days") or the pack ("coins")
 *     named by chargeid, priced from this module's tables, not from the request; an unknown id answers 1002.
 *     An order credits nothing.</li>
 * <li>The notify services (charge/aliNotify, Aivipcharge/aliNotify, charge/notify) are what a payment
 *     provider's server calls when an order is paid; here only the billing stand-in calls them, and only when
 *     test code set it to paid. The order must exist (1003) and the amount match (1005). The first notify
 *     credits the order's pack coins, or its plan's days and gift coins; later ones change nothing. No
 *     provider signature is checked: there is no provider.</li>
 * <li>charge/checkPayResult: the account's order; paid answers {coin}, else 1004 "订单未支付".</li>
 * <li>charge/getCoinDetail: the ledger, newest first, pages of "pagesize" (20); type 0 all, 1 spent,
 *     2 bought (packs), 3 got (plans' gifts and other credits).</li>
 * <li>Pay methods are offered while the pay switch is on ({@link #setPayOpen}).</li>
 * </ul>
 */
public final class Charge {

    private static final String BUY = "购买星币";
    private static final String VIP_GIFT = "开通会员赠送";

    private static volatile boolean sPayOpen = true;

    /** VIP plans: id, name, money, money_original, give (gift coins), days. */
    private static final List<JSONObject> PLANS = Arrays.asList(
            plan("1", "月度会员", "25", "30", 0, 30),
            plan("2", "年度会员", "198", "360", 1000, 365),
            plan("3", "体验会员", "3", "6", 0, 1));

    /** Star coin packs: id, coin, money. */
    private static final List<JSONObject> PACKS = Arrays.asList(
            pack("1", 1, "1"), pack("2", 6, "6"), pack("3", 30, "30"),
            pack("4", 98, "98"), pack("5", 298, "298"), pack("6", 648, "648"));

    private final BackendServer server;
    private final List<JSONObject> payList = new ArrayList<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The order each credit came from. */
    private final Map<Account.Entry, Order> credits = new ConcurrentHashMap<>();

    private Charge(BackendServer server) {
        this.server = server;
        payList.add(payMethod("ali", "支付宝", 0x1677FF));
        payList.add(payMethod("wx", "微信支付", 0x07C160));
        payList.add(payMethod("paypal", "PayPal", 0x003087));
    }

    /** The admin's pay switch (支付开关): while off, no pay method is offered. Tests turn it off. */
    public static void setPayOpen(boolean open) {
        sPayOpen = open;
    }

    public static void register(BackendServer server) {
        Charge c = new Charge(server);
        server.registerSignedIn("vip/getMyVip", c::getMyVip);
        server.registerSignedIn("charge/getBalance", c::getBalance);
        for (String s : new String[]{"charge/getAliOrder", "charge/getWxOrder",
                "Aivipcharge.getBraintreePaypalOrder", "Charge.getBraintreePaypalOrder"}) {
            server.registerSignedIn(s, c::order);
        }
        for (String s : new String[]{"charge/aliNotify", "Aivipcharge/aliNotify", "charge/notify"}) {
            server.register(s, c::notifyPaid);
        }
        server.registerSignedIn("charge/checkPayResult", c::checkPayResult);
        server.registerSignedIn("charge/getCoinDetail", c::coinDetail);
    }

    private Reply getMyVip(Request req) {
        long vip = 0, buy = 0, gift = 0;
        for (Account.Entry e : req.account().ledger()) {
            Order o = credits.get(e);
            if (e.amount <= 0) {
                continue;
            }
            if (o == null) {
                gift += e.amount;
            } else if (o.vip) {
                vip += e.amount;
            } else {
                buy += e.amount;
            }
        }
        JSONObject obj = merchant();
        obj.put("vip_rules", PLANS);
        obj.put("userinfo", Accounts.userInfo(req.account()));
        obj.put("coinVIP", vip);
        obj.put("coinBuy", buy);
        obj.put("coinGift", gift);
        return Reply.ok(obj);
    }

    private Reply getBalance(Request req) {
        JSONObject obj = merchant();
        obj.put("coin", String.valueOf(req.account().coin()));
        obj.put("rules", PACKS);
        return Reply.ok(obj);
    }

    /** Pay methods and the merchant settings the app hands its pay SDKs (stand-in values: nothing signs). */
    private JSONObject merchant() {
        JSONObject obj = new JSONObject(true);
        obj.put("paylist", sPayOpen ? payList : Collections.emptyList());
        obj.put("aliapp_partner", "standin-partner");
        obj.put("aliapp_seller_id", "standin-seller");
        obj.put("aliapp_key", "");
        obj.put("wx_appid", "standin-wx");
        return obj;
    }

    private Reply order(Request req) {
        boolean vip = req.params().containsKey("days");
        JSONObject rule = null;
        for (JSONObject r : vip ? PLANS : PACKS) {
            if (r.getString("id").equals(req.param("chargeid"))) {
                rule = r;
            }
        }
        if (rule == null) {
            return Reply.error(1002, "充值规则不存在");
        }
        Order o = new Order("o" + server.store().nextId("order"), req.account(), vip, rule);
        orders.put(o.id, o);
        JSONObject obj = new JSONObject(true);
        obj.put("orderid", o.id);
        obj.put("money", rule.getString("money"));
        obj.put("notify_url", server.baseUrl() + "/v2/charge/notify");
        return Reply.ok(obj);
    }

    private Reply notifyPaid(Request req) {
        Order o = orders.get(req.param("out_trade_no"));
        if (o == null) {
            return Reply.error(1003, "订单不存在");
        }
        if (!o.rule.getString("money").equals(req.param("total_amount"))) {
            return Reply.error(1005, "金额不符");
        }
        synchronized (o) {
            if (!o.paid) {
                o.paid = true;
                if (o.vip) {
                    o.account.extendVip(o.rule.getIntValue("days"));
                    credit(o, o.rule.getLongValue("give"), VIP_GIFT);
                } else {
                    credit(o, o.rule.getLongValue("coin"), BUY);
                }
            }
        }
        return Reply.okEmpty().msg("success");
    }

    private void credit(Order o, long coins, String type) {
        if (coins <= 0) {
            return;
        }
        synchronized (o.account) {
            o.account.credit(coins, type);
            List<Account.Entry> ledger = o.account.ledger();
            credits.put(ledger.get(ledger.size() - 1), o);
        }
    }

    private Reply checkPayResult(Request req) {
        Order o = orders.get(req.param("orderid"));
        if (o == null || o.account != req.account() || !o.paid) {
            return Reply.error(1004, "订单未支付");
        }
        JSONObject obj = new JSONObject(true);
        obj.put("coin", String.valueOf(req.account().coin()));
        return Reply.ok(obj);
    }

    private Reply coinDetail(Request req) {
        int type = req.intParam("type", 0);
        int size = req.intParam("pagesize", 20);
        int p = Math.max(1, req.intParam("p", 1));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<JSONObject> items = new ArrayList<>();
        List<Account.Entry> ledger = req.account().ledger();
        Collections.reverse(ledger);
        for (Account.Entry e : ledger) {
            Order o = credits.get(e);
            int t = e.amount < 0 ? 1 : o != null && !o.vip ? 2 : 3;
            if (type != 0 && type != t) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("description", e.type);
            item.put("createTime", format.format(new Date(e.time)));
            item.put("coin", (e.amount > 0 ? "+" : "") + e.amount);
            item.put("money", t == 2 ? "￥" + o.rule.getString("money") : "");
            item.put("type", t);
            items.add(item);
        }
        int from = Math.min(items.size(), (p - 1) * size);
        return Reply.ok(new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
    }

    private JSONObject payMethod(String id, String name, int rgb) {
        JSONObject m = new JSONObject(true);
        m.put("id", id);
        m.put("name", name);
        m.put("thumb", server.putFile("pay_" + id + ".png", Png.solid(48, 48, rgb), "image/png"));
        return m;
    }

    private static JSONObject plan(String id, String name, String money, String original, long give, int days) {
        JSONObject r = new JSONObject(true);
        r.put("id", id);
        r.put("name", name);
        r.put("money", money);
        r.put("money_original", original);
        r.put("give", String.valueOf(give));
        r.put("days", String.valueOf(days));
        return r;
    }

    private static JSONObject pack(String id, long coin, String money) {
        JSONObject r = new JSONObject(true);
        r.put("id", id);
        r.put("coin", String.valueOf(coin));
        r.put("money", money);
        return r;
    }

    private static final class Order {
        final String id;
        final Account account;
        final boolean vip;
        final JSONObject rule;
        boolean paid;

        Order(String id, Account account, boolean vip, JSONObject rule) {
            this.id = id;
            this.account = account;
            this.vip = vip;
            this.rule = rule;
        }
    }
}
