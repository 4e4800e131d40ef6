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

    // ---- AI painting ----

    /**
     * 绘画历史，msg 是正在生成的任务id
     */
    public static void getAiImageList(HttpCallback callback) {
        post("painting/getImageList", "getAiImageList").execute(callback);
    }

    /**
     * 绘画任务的结果，生成中返回空
     */
    public static void getAiPaintingTaskResult(String taskId, HttpCallback callback) {
        post("painting/getTaskResult", "getAiPaintingTaskResult")
                .params("task_id", taskId)
                .execute(callback);
    }

    /**
     * 可选的图片尺寸
     */
    public static void getImageSize(HttpCallback callback) {
        post("painting/getImageSize", "getImageSize").execute(callback);
    }

    /**
     * 随机示例描述
     */
    public static void getRandomDemo(HttpCallback callback) {
        post("painting/getRandomDemo", "getRandomDemo").execute(callback);
    }

    /**
     * AI润色描述
     */
    public static void getTextCenser(String content, HttpCallback callback) {
        post("painting/getTextCenser", "getTextCenser")
                .params("content", content)
                .execute(callback);
    }

    /**
     * 开始AI绘画
     */
    public static void startAiPainting(String prompt, String proportion, String mode, String cfgScale, int number,
                                       String imageUrl, String magic, HttpCallback callback) {
        post("painting/start", "startAiPainting")
                .params("prompt", prompt)
                .params("proportion", proportion)
                .params("mode", mode)
                .params("cfg_scale", cfgScale)
                .params("number", number)
                .params("image_url", imageUrl)
                .params("magic", magic)
                .execute(callback);
    }

    /**
     * 清空绘画历史
     */
    public static void delAiRecords(HttpCallback callback) {
        post("painting/delRecords", "delAiRecords").execute(callback);
    }
}
