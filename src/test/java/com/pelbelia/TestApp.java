package com.pelbelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Account;
import backend.Accounts;
import backend.BackendServer;
import backend.Modules;

/** Test support: one backend stand-in for the test JVM, HOST pointed at it, fresh app state per test. */
public final class TestApp {

    private static BackendServer sServer;

    private TestApp() {
    }

    /** Call first in each test's @Before: starts the backend once and forgets the last test's sign-in. */
    public static BackendServer setUp() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start(0);
            Modules.registerAll(sServer);
        }
        CommonAppConfig.HOST = sServer.baseUrl();
        Field instance = CommonAppConfig.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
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

    /** Gives the account star coins as a paid order would. */
    public static void giveCoins(Account account, long coins) {
        account.credit(coins, "test");
    }

    /** Gives the account VIP days as a paid order would. */
    public static void giveVip(Account account, int days) {
        account.extendVip(days);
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
