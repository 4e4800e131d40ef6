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

    // ---- AI movies and short dramas ----

    /**
     * 短剧/电影的分类
     *
     * @param type       "1" 分类列表，"2" 按组分好的分类
     * @param drama_type "1" 电影，"2" 短剧
     */
    public static void getCategories(String type, String drama_type, HttpCallback callback) {
        post("drama/getCategories", "getCategories")
                .params("type", type)
                .params("drama_type", drama_type)
                .execute(callback);
    }

    /**
     * 分类下的短剧/电影，分页
     */
    public static void getDrama(int p, String categoryId, HttpCallback callback) {
        getDrama(p, categoryId, "", callback);
    }

    /**
     * 分类和栏目下的短剧，分页
     */
    public static void getDrama(int p, String categoryId, String tagId, HttpCallback callback) {
        post("drama/getDrama", "getDrama")
                .params("p", p)
                .params("category_id", categoryId)
                .params("tag_id", tagId)
                .execute(callback);
    }

    /**
     * 短剧页的栏目，每个栏目带几部短剧，分页
     */
    public static void getShortDrama(int p, String categoryId, HttpCallback callback) {
        post("drama/getShortDrama", "getShortDrama")
                .params("p", p)
                .params("category_id", categoryId)
                .execute(callback);
    }

    /**
     * 短剧详情
     *
     * @param likeNum 相似短剧的个数
     */
    public static void getDramaDetail(int likeNum, String dramaId, HttpCallback callback) {
        post("drama/getDramaDetail", "getDramaDetail")
                .params("like_num", likeNum)
                .params("drama_id", dramaId)
                .execute(callback);
    }

    /**
     * 一集的信息
     */
    public static void getEpisodesInfo(String episodesId, HttpCallback callback) {
        post("drama/getEpisodesInfo", "getEpisodesInfo")
                .params("episodes_id", episodesId)
                .execute(callback);
    }

    /**
     * 数字人的类型
     */
    public static void getAiManroleType(HttpCallback callback) {
        post("human/getManroleType", "getAiManroleType").execute(callback);
    }

    /**
     * 数字人列表
     */
    public static void getManList(HttpCallback callback) {
        post("human/getManList", "getManList").execute(callback);
    }
}
