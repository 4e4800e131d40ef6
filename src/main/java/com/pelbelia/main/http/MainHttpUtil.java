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

    // ---- home, inspiration, feed ----

    /**
     * 首页热门视频
     */
    public static void getHotVideoList(int p, HttpCallback callback) {
        post("video/getHotVideoList", "getHotVideoList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 灵感页面的分类
     */
    public static void getVideoClassList(HttpCallback callback) {
        post("video/getClassList", "getVideoClassList").execute(callback);
    }

    /**
     * 灵感页面一个分类的视频
     */
    public static void getRecommendVideoList(int p, long categoryId, HttpCallback callback) {
        post("video/getRecommendVideoList", "getRecommendVideoList")
                .params("p", p)
                .params("categoryId", categoryId)
                .execute(callback);
    }

    /**
     * 作品生成一健成片：记下用这个视频做同款
     */
    public static void generateProject(String videoId, HttpCallback callback) {
        post("video/generateProject", "generateProject")
                .params("videoid", videoId)
                .execute(callback);
    }
}
