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

    // ---- AI video ----

    /**
     * AI视频的画面风格
     */
    public static void getAiStyle(HttpCallback callback) {
        post("aivideo/styles", "getAiStyle").execute(callback);
    }

    /**
     * 生成AI视频，返回任务id。type：1文字 2图片 3视频 4首尾帧 5视频参考；bgm 背景音乐地址
     */
    public static void getAiVideo(String type, long effectsId, String cfgScale, String mode, String duration,
                                  String proportion, String videoUrl, String negativePrompt, String prompt,
                                  String imageUrls, String bgm, String number, long fileCount, String category,
                                  HttpCallback callback) {
        post("aivideo/create", "getAiVideo")
                .params("type", type)
                .params("effects_id", effectsId)
                .params("cfg_scale", cfgScale)
                .params("mode", mode)
                .params("duration", duration)
                .params("proportion", proportion)
                .params("video_url", videoUrl)
                .params("negative_prompt", negativePrompt)
                .params("prompt", prompt)
                .params("image_urls", imageUrls)
                .params("bgm", bgm)
                .params("number", number)
                .params("file_count", fileCount)
                .params("category", category)
                .execute(callback);
    }

    /**
     * 正在生成的AI视频任务，info[0] 是任务id
     */
    public static void getUserAiVideo(HttpCallback callback) {
        post("aivideo/generating", "getUserAiVideo").execute(callback);
    }

    /**
     * AI生成任务的结果：info 为空时还在生成，code 10002 生成失败
     */
    public static void getAiVideoTaskResult(String taskId, HttpCallback callback) {
        post("aivideo/result", "getAiVideoTaskResult")
                .params("task_id", taskId)
                .execute(callback);
    }

    /**
     * AI生成记录，type：video 视频，img 图片（或作品类型 2/3/4/5，0 全部）
     */
    public static void getAiRecords(String type, int page, String order, int pageSize, HttpCallback callback) {
        post("aivideo/records", "getAiRecords")
                .params("type", type)
                .params("p", page)
                .params("order", order)
                .params("page_size", pageSize)
                .execute(callback);
    }
}
