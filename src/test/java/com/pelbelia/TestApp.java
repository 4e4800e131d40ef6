package com.pelbelia;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.UserBean;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Account;
import backend.Accounts;
import backend.BackendServer;
import backend.Modules;
import billing.Billing;

/** Test support: one backend stand-in for the test JVM, HOST pointed at it, fresh app state per test. */
public final class TestApp {

    private static BackendServer sServer;

    private TestApp() {
    }

    /** Call first in each test's @Before: starts the backend once, forgets the last test's sign-in, billing unpaid. */
    public static BackendServer setUp() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start(0);
            Modules.registerAll(sServer);
        }
        CommonAppConfig.HOST = sServer.baseUrl();
        Field instance = CommonAppConfig.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // a fresh event bus: screens of earlier tests stay registered on the old one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Billing.setPaid(false);
        return sServer;
    }

    /** Signs a new account in as the app's login does, and returns it. */
    public static Account signIn(String name) {
        Account account = sServer.store().accountByName(name + System.nanoTime(), "");
        String token = sServer.store().newSession(account);
        CommonAppConfig.getInstance().setLoginInfo(String.valueOf(account.uid), token,
                JSON.parseObject(Accounts.userInfo(account).toJSONString(), UserBean.class));
        return account;
    }

    /**
     * Gives the account star coins through paid orders: the packs (the largest that still fit, in turn)
     * are ordered for it through the backend's order service and paid with the billing stand-in set to
     * paid; the backend credits them. Leaves the billing stand-in unpaid.
     */
    public static void giveCoins(Account account, long coins) {
        String token = sServer.store().newSession(account);
        JSONArray packs = call(account, token, "charge/getBalance", "").getJSONObject(0).getJSONArray("rules");
        while (coins > 0) {
            JSONObject pack = largest(packs, "coin", coins);
            buy(account, token, "chargeid=" + pack.getString("id") + "&coins=" + pack.getString("coin"));
            coins -= pack.getLongValue("coin");
        }
    }

    /**
     * Gives the account VIP days through paid orders as {@link #giveCoins} does, with the plans that
     * give no coins, so the balance stays as it was.
     */
    public static void giveVip(Account account, int days) {
        String token = sServer.store().newSession(account);
        JSONArray plans = new JSONArray();
        for (Object plan : call(account, token, "vip/getMyVip", "").getJSONObject(0).getJSONArray("vip_rules")) {
            if (((JSONObject) plan).getLongValue("give") == 0) {
                plans.add(plan);
            }
        }
        while (days > 0) {
            JSONObject plan = largest(plans, "days", days);
            buy(account, token, "chargeid=" + plan.getString("id") + "&days=" + plan.getString("days"));
            days -= plan.getIntValue("days");
        }
    }

    private static JSONObject largest(JSONArray rules, String key, long atMost) {
        JSONObject best = null;
        for (int i = 0; i < rules.size(); i++) {
            JSONObject r = rules.getJSONObject(i);
            if (r.getLongValue(key) <= atMost && (best == null || r.getLongValue(key) > best.getLongValue(key))) {
                best = r;
            }
        }
        if (best == null) {
            throw new AssertionError("no pack or plan of at most " + atMost + " " + key);
        }
        return best;
    }

    private static void buy(Account account, String token, String orderParams) {
        JSONObject order = call(account, token, "charge/getAliOrder", orderParams).getJSONObject(0);
        boolean[] result = new boolean[2];
        Billing.setPaid(true);
        try {
            Billing.pay(order.getString("orderid"), "", order.getString("money"), order.getString("notify_url"),
                    paid -> {
                        result[0] = true;
                        result[1] = paid;
                    });
            waitFor(() -> result[0]);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            Billing.setPaid(false);
        }
        if (!result[1]) {
            throw new AssertionError("order not paid");
        }
    }

    /** Calls a backend service as the account and returns its info; a non-zero code fails. */
    private static JSONArray call(Account account, String token, String service, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(sServer.baseUrl() + "/v2/" + service).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + token);
            c.setRequestProperty("X-User-ID", String.valueOf(account.uid));
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            if (reply.getIntValue("code") != 0) {
                throw new AssertionError(service + ": " + reply.getString("msg"));
            }
            return reply.getJSONArray("info");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes the app saved into that row of a media store collection. */
    public static byte[] gallery(Uri collection, int row) throws IOException {
        try (InputStream in = CommonAppContext.getInstance().getContentResolver().openInputStream(Uri.parse(collection + "/" + row))) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from the network threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
