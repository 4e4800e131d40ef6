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

    // ---- report ----

    /**
     * 举报理由列表
     */
    public static void getVideoReportList(HttpCallback callback) {
        post("report/getReportList", "getVideoReportList").execute(callback);
    }

    /**
     * 举报：视频 videoId（举报用户时为 "1"）、理由、作品类型、被举报的用户和描述
     */
    public static void videoReport(String videoId, int classifyId, int thingsType, String toUid, String des, HttpCallback callback) {
        post("report/videoReport", "videoReport")
                .params("videoid", videoId)
                .params("classifyid", classifyId)
                .params("thingstype", thingsType)
                .params("touid", toUid)
                .params("content", des)
                .execute(callback);
    }
}
