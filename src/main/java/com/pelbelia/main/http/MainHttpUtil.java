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

    // ---- AI chat ----

    /**
     * 热门话题
     */
    public static void getAiHotChat(HttpCallback callback) {
        post("chat/hotTopics", "getAiHotChat").execute(callback);
    }

    /**
     * 某个分类的AI角色，classifyId 为空时是全部角色
     */
    public static void getRoleList(String classifyId, HttpCallback callback) {
        post("chat/roles", "getRoleList")
                .params("classify_id", classifyId)
                .execute(callback);
    }

    /**
     * AI角色的分类
     */
    public static void getAiRoleType(HttpCallback callback) {
        post("chat/roleTypes", "getAiRoleType").execute(callback);
    }

    /**
     * AI角色的信息
     */
    public static void getRoleInfo(String roleId, HttpCallback callback) {
        post("chat/roleInfo", "getRoleInfo")
                .params("role_id", roleId)
                .execute(callback);
    }

    /**
     * 和AI角色的聊天记录
     */
    public static void getChatMsg(String roleId, HttpCallback callback) {
        post("chat/history", "getChatMsg")
                .params("role_id", roleId)
                .execute(callback);
    }

    /**
     * 向AI提问，roleId 为"0"时是灵感助手，type 2 文生视频 3 AI图生视频 4 AI绘图 5 文生音乐
     */
    public static void getAiChat(String roleId, String content, int type, HttpCallback callback) {
        post("chat/ask", "getAiChat")
                .params("role_id", roleId)
                .params("content", content)
                .params("type", type)
                .execute(callback);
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
