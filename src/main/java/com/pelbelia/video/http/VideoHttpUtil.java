package com.pelbelia.video.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.IHttpRequest;

public class VideoHttpUtil {

    private static IHttpRequest post(String service, String tag) {
        return HttpClient.getInstance().post(service, tag)
                .headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken())
                .headers("X-User-ID", CommonAppConfig.getInstance().getUid());
    }

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    // ---- AI movies and short dramas ----

    /**
     * 短剧的剧集
     *
     * @param range "all" 全部，或 "1-24" 这样的范围
     */
    public static void getEpisodesByRange(String range, String dramaId, HttpCallback callback) {
        post("drama/getEpisodesByRange", "getEpisodesByRange")
                .params("range", range)
                .params("drama_id", dramaId)
                .execute(callback);
    }

    /**
     * 用云币解锁剧集
     *
     * @param buyType    "full" 解锁全集
     * @param episodeIds 解锁的剧集id，逗号分隔
     */
    public static void payPurchase(String dramaId, String buyType, String episodeIds, HttpCallback callback) {
        post("drama/payPurchase", "payPurchase")
                .params("drama_id", dramaId)
                .params("buy_type", buyType)
                .params("episode_ids", episodeIds)
                .execute(callback);
    }

    /**
     * 开始观看一集
     */
    public static void videoWatchStart(String uid, String videoId) {
        post("drama/videoWatchStart", "videoWatchStart")
                .params("uid", uid)
                .params("episodes_id", videoId)
                .execute(null);
    }

    /**
     * 看完了一集
     */
    public static void videoWatchEnd(String uid, String videoId) {
        post("drama/videoWatchEnd", "videoWatchEnd")
                .params("uid", uid)
                .params("episodes_id", videoId)
                .execute(null);
    }

    /**
     * 上报观看时长（秒）
     */
    public static void videoWatchDuration(String uid, String seconds) {
        post("drama/videoWatchDuration", "videoWatchDuration")
                .params("uid", uid)
                .params("seconds", seconds)
                .execute(null);
    }

    /**
     * 领取看视频的奖励
     */
    public static void watchVideoAward(HttpCallback callback) {
        post("video/watchVideoAward", "watchVideoAward").execute(callback);
    }
}
