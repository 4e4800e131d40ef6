package com.pelbelia.common.http;

import com.pelbelia.common.CommonAppConfig;

public class CommonHttpUtil {

    private static IHttpRequest post(String service, String tag) {
        return HttpClient.getInstance().post(service, tag)
                .headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken())
                .headers("X-User-ID", CommonAppConfig.getInstance().getUid());
    }

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 后台配置
     */
    public static void getConfig(HttpCallback callback) {
        post("home/getConfig", "getConfig").execute(callback);
    }

    /**
     * 用户信息：余额和会员
     */
    public static void getBaseInfo(HttpCallback callback) {
        post("user/getBaseInfo", "getBaseInfo").execute(callback);
    }

    /**
     * 播放前检查视频
     */
    public static void checkVideo(String videoId, HttpCallback callback) {
        post("video/checkVideo", "checkVideo")
                .params("videoid", videoId)
                .execute(callback);
    }

    // ---- feed ----

    /**
     * 一个视频的信息
     */
    public static void getVideo(String videoId, HttpCallback callback) {
        post("video/getVideo", "getVideo")
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * 购买付费视频
     */
    public static void setVideoPay(String videoId, HttpCallback callback) {
        post("video/setVideoPay", "setVideoPay")
                .params("videoid", videoId)
                .execute(callback);
    }
}
