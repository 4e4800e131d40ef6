package com.pelbelia.main.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.IHttpRequest;

public class MainHttpUtil {

    private static IHttpRequest post(String service, String tag) {
        return HttpClient.getInstance().post(service, tag)
                .headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken())
                .headers("X-User-ID", CommonAppConfig.getInstance().getUid());
    }

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 账号登录
     */
    public static void login(String account, HttpCallback callback) {
        post("login/account", "login")
                .params("account", account)
                .execute(callback);
    }

    /**
     * 用户信息：余额和会员
     */
    public static void getBaseInfo(HttpCallback callback) {
        post("user/getBaseInfo", "getBaseInfo").execute(callback);
    }

    // ---- VIP and star coins ----

    /**
     * 会员套餐、支付方式、用户信息和星币来源
     */
    public static void getMyVip(HttpCallback callback) {
        post("vip/getMyVip", "getMyVip").execute(callback);
    }

    /**
     * 星币明细 type 0全部 1消费 2购买 3获得
     */
    public static void getMyCoinDetail(int p, int type, int pageSize, HttpCallback callback) {
        post("charge/getCoinDetail", "getMyCoinDetail")
                .params("p", p)
                .params("type", type)
                .params("pagesize", pageSize)
                .execute(callback);
    }
}
