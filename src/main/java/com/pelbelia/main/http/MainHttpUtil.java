/*
 * Gathers the main module's backend calls. Most public methods build a POST request through the
 * private post helper, add form parameters and hand the reply to the caller's HttpCallback. Each
 * request's tag is its method's own name, and cancel aborts requests by that tag. getBaseInfo
 * delegates to CommonHttpUtil, and two overloads forward to their fuller forms. getUser,
 * sensitiveWordDetection and sensitiveWordReplace wrap the reply in their own HttpCallback and
 * pass simpler values to a different callback type.
 */
package com.pelbelia.main.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.IHttpRequest;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.bean.SensitiveWordBean;
import com.pelbelia.main.utils.SensitiveWordDetectionCallBack;
import java.util.Arrays;
import java.util.List;

public class MainHttpUtil {

    /**
     * Both headers are read from CommonAppConfig at the moment of each call. After the token or
     * uid changes, the next request carries the new values with no other reset.
     */
    private static IHttpRequest post(String service, String tag) {
        return HttpClient.getInstance().post(service, tag)
                .headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken())
                .headers("X-User-ID", CommonAppConfig.getInstance().getUid());
    }

    /**
     * Aborts pending requests whose tag matches. For example, cancel("getAiChat") stops an
     * in-flight question. Both getAiRecords overloads share the tag getAiRecords, and both
     * getDrama overloads share getDrama, so one cancel stops either form.
     */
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
        // Delegates entirely to CommonHttpUtil. To get only the coin balance, getUser below makes
        // its own request and caches the value.
        CommonHttpUtil.getBaseInfo(callback);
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
        // type is sent as an int form value while roleId stays a string, so the assistant is
        // chosen by the text "0", not a number.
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
        // The page size goes out under the lower-case key pagesize. getAiRecords and
        // getUserCollectList use page_size instead, so keep each key as its endpoint expects.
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
     * 清空绘画历史
     */
    public static void delAiRecords(HttpCallback callback) {
        post("painting/delRecords", "delAiRecords").execute(callback);
    }

    // ---- AI 创作：表单、生成、预览 ----

    /**
     * 星币余额，失败时回调空字符串
     */
    public static void getUser(final CommonBack back) {
        // Reduces the reply to a single coin string for CommonBack. On code 0 with at least one
        // info entry, it parses info[0] as a JSON object, caches its coin value and passes it on.
        // A nonzero code, an empty info or either kind of error passes an empty string instead.
        // Failures therefore reach the caller as an empty value rather than as a separate error
        // call.
        post("user/getBaseInfo", "getUser").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                String coin = "";
                // The length check guards the info[0] read: with code 0 but an empty info array,
                // the result is the empty string. If info[0] has no coin key, getString returns
                // null, and that null is what gets stored and passed on.
                if (code == 0 && info.length > 0) {
                    coin = JSON.parseObject(info[0]).getString("coin");
                    // The cache is written only on success, so a failed request leaves the last
                    // stored coin value in place.
                    SpUtil.getInstance().setStringValue("coin", coin);
                }
                back.onSuccess(coin);
            }

            @Override
            public void onError() {
                // Keeps the base class handling for the no-argument error before reporting the
                // empty value. The two-argument error skips super.
                super.onError();
                back.onSuccess("");
            }

            @Override
            public void onError(int code, String msg) {
                back.onSuccess("");
            }
        });
    }

    /**
     * 画面风格
     */
    public static void getAiVideoStyle(int size, int p, HttpCallback callback) {
        post("ai/styles", "getAiVideoStyle")
                .params("size", size)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 星币价格规则，thingsType 2 视频 3 影视 4 绘画 5 音乐
     */
    public static void getAiStarMoney(int thingsType, HttpCallback callback) {
        post("ai/starRules", "getAiStarMoney")
                .params("thingsType", thingsType)
                .execute(callback);
    }

    /**
     * 敏感词检测：回调检测到的词，失败时回调 null
     */
    public static void sensitiveWordDetection(String content, final SensitiveWordDetectionCallBack back) {
        // Passes the raw info entries as a list when code is 0. It passes null for a nonzero code
        // or either kind of error. A null therefore means the check did not succeed, while an
        // empty list means the reply named no words.
        post("ai/sensitiveWordDetection", "sensitiveWordDetection")
                .params("content", content)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Arrays.asList wraps info without copying and returns a fixed-size list,
                        // so the callback must not add or remove entries.
                        back.sensitiveWord(code == 0 ? Arrays.asList(info) : null);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        back.sensitiveWord(null);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        back.sensitiveWord(null);
                    }
                });
    }

    /**
     * 敏感词的替换词
     */
    public static void sensitiveWordReplace(List<String> words, final SensitiveWordDetectionCallBack back) {
        // Sends the words joined with commas, so the list a, b goes out as a,b. Only a code 0
        // reply reaches the callback. Nonzero codes and network errors are not overridden here, so
        // back.sensitiveWordReplace is not called at all in those cases, and a caller must not
        // wait on it.
        post("ai/sensitiveWordReplace", "sensitiveWordReplace")
                .params("words", TextUtils.join(",", words))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // Arrays.toString wraps the entries in brackets and joins them with a
                            // comma and a space. When each entry is a JSON object's text, the
                            // result is a JSON array that parseArray turns into SensitiveWordBean
                            // instances. An empty info becomes [] and so an empty list.
                            back.sensitiveWordReplace(JSON.parseArray(Arrays.toString(info), SensitiveWordBean.class));
                        }
                    }
                });
    }

    /**
     * AI视频：type 1 文生视频 2 图生视频 3 视频生视频
     */
    public static void getAiVideo(String type, long effectsId, String cfgScale, String mode, String duration, String proportion,
                                  String videos, String negativePrompt, String prompt, String images, String bgm, String number,
                                  long fileCount, String category, HttpCallback callback) {
        // Sends all fourteen settings as form values under snake_case keys. type, number and
        // category travel as strings, while effectsId and fileCount are longs.
        post("ai/video", "getAiVideo")
                .params("type", type)
                .params("effects_id", effectsId)
                .params("cfg_scale", cfgScale)
                .params("mode", mode)
                .params("duration", duration)
                .params("proportion", proportion)
                .params("videos", videos)
                .params("negative_prompt", negativePrompt)
                .params("prompt", prompt)
                .params("images", images)
                .params("bgm", bgm)
                .params("number", number)
                .params("file_count", fileCount)
                .params("category", category)
                .execute(callback);
    }

    /**
     * AI音乐视频
     */
    public static void getAiMusic(int type, long effectsId, String cfgScale, String mode, String duration, String proportion,
                                  String videos, String negativePrompt, String prompt, String images, String bgm, int number,
                                  long fileCount, String category, HttpCallback callback) {
        // Uses the same fourteen keys as getAiVideo, but type and number are ints here rather than
        // strings.
        post("ai/music", "getAiMusic")
                .params("type", type)
                .params("effects_id", effectsId)
                .params("cfg_scale", cfgScale)
                .params("mode", mode)
                .params("duration", duration)
                .params("proportion", proportion)
                .params("videos", videos)
                .params("negative_prompt", negativePrompt)
                .params("prompt", prompt)
                .params("images", images)
                .params("bgm", bgm)
                .params("number", number)
                .params("file_count", fileCount)
                .params("category", category)
                .execute(callback);
    }

    /**
     * AI影视：分镜以 JSON 数组发送
     */
    public static void getFilmVideo(String type, long effectsId, String cfgScale, String mode, String duration, String proportion,
                                    String videos, String negativePrompt, List<String> storyboard, String images, String bgm,
                                    int number, String category, HttpCallback callback) {
        // Uses the same keys as getAiVideo except that prompt and file_count are absent and
        // storyboard is added. fastjson serialises the list, so shots a and b are sent as the text
        // ["a","b"], and a null list becomes the text null.
        post("ai/film", "getFilmVideo")
                .params("type", type)
                .params("effects_id", effectsId)
                .params("cfg_scale", cfgScale)
                .params("mode", mode)
                .params("duration", duration)
                .params("proportion", proportion)
                .params("videos", videos)
                .params("negative_prompt", negativePrompt)
                .params("storyboard", JSON.toJSONString(storyboard))
                .params("images", images)
                .params("bgm", bgm)
                .params("number", number)
                .params("category", category)
                .execute(callback);
    }

    /**
     * AI绘画
     */
    public static void startAiPainting(String prompt, String proportion, String mode, String cfgScale, int number,
                                       String image, String magic, HttpCallback callback) {
        // The single image argument is sent under the plural key images. Unlike the video
        // requests, this one carries no type, category or effects_id.
        post("ai/painting", "startAiPainting")
                .params("prompt", prompt)
                .params("proportion", proportion)
                .params("mode", mode)
                .params("cfg_scale", cfgScale)
                .params("number", number)
                .params("images", image)
                .params("magic", magic)
                .execute(callback);
    }

    /**
     * 绘画魔法词
     */
    public static void startAIPaintMagic(HttpCallback callback) {
        post("ai/paintMagic", "startAIPaintMagic").execute(callback);
    }

    /**
     * 生成结果轮询：info 为空表示生成中，10002 表示失败
     */
    public static void getAiVideoTaskResult(String taskId, HttpCallback callback) {
        post("ai/videoResult", "getAiVideoTaskResult").params("task_id", taskId).execute(callback);
    }

    /**
     * Same shape as the video poll, for painting tasks. The four pollers differ only in path and
     * tag, so a poller must call the one matching the task it started. Cancelling one leaves the
     * others running.
     */
    public static void getAiPaintingTaskResult(String taskId, HttpCallback callback) {
        post("ai/paintingResult", "getAiPaintingTaskResult").params("task_id", taskId).execute(callback);
    }

    public static void getAiFilmTaskResult(String taskId, HttpCallback callback) {
        post("ai/filmResult", "getAiFilmTaskResult").params("task_id", taskId).execute(callback);
    }

    public static void getAiMusicTaskResult(String taskId, HttpCallback callback) {
        post("ai/musicResult", "getAiMusicTaskResult").params("task_id", taskId).execute(callback);
    }

    /**
     * 再次生成作品所在的一批，number 条
     */
    public static void getAiAgain(String id, int thingsType, int number, HttpCallback callback) {
        post("ai/again", "getAiAgain")
                .params("id", id)
                .params("thingsType", thingsType)
                .params("number", number)
                .execute(callback);
    }

    /**
     * 给作品配乐，info[0] 为新视频地址
     */
    public static void getAiVideoMusic(String musicId, String musicUrl, String id, int thingsType, HttpCallback callback) {
        post("ai/videoMusic", "getAiVideoMusic")
                .params("music_id", musicId)
                .params("music_url", musicUrl)
                .params("id", id)
                .params("thingsType", thingsType)
                .execute(callback);
    }

    /**
     * 配音音色
     */
    public static void getAiVideoDub(HttpCallback callback) {
        post("ai/dubVoices", "getAiVideoDub").execute(callback);
    }

    /**
     * 配音：preType 1 试听（info[0] 为音频地址），0 生成（info[0] 为新视频地址）
     */
    public static void getAiVideoDubListen(String text, int speechRate, int pitchRate, int preType, String id, String musicUrl,
                                           String voiceCode, String subtitle, int thingsType, HttpCallback callback) {
        // The same endpoint serves both the preview and the final render, chosen only by preType.
        // The caller must read info[0] according to the value it sent. speechRate and pitchRate go
        // out as ints.
        post("ai/dub", "getAiVideoDubListen")
                .params("text", text)
                .params("speech_rate", speechRate)
                .params("pitch_rate", pitchRate)
                .params("pre_type", preType)
                .params("id", id)
                .params("music_url", musicUrl)
                .params("voice_code", voiceCode)
                .params("subtitle", subtitle)
                .params("thingsType", thingsType)
                .execute(callback);
    }

    /**
     * 发布作品
     */
    public static void getAiVideoRelease(long thingsType, String title, String id, String labelId, String classId,
                                         String goodsId, HttpCallback callback) {
        // thingsType is a long here, whereas getAiAgain, getAiVideoMusic and getAiVideoDubListen
        // take it as an int. It is sent under the same key thingsType either way.
        post("ai/release", "getAiVideoRelease")
                .params("thingsType", thingsType)
                .params("title", title)
                .params("id", id)
                .params("label_id", labelId)
                .params("class_id", classId)
                .params("goods_id", goodsId)
                .execute(callback);
    }

    /**
     * 我的灵感：type 0 全部，按日期分组
     */
    public static void myInspiration(int type, String orderDirection, int p, int size, HttpCallback callback) {
        // orderDirection is sent under the key order.
        post("ai/myInspiration", "myInspiration")
                .params("type", type)
                .params("order", orderDirection)
                .params("p", p)
                .params("size", size)
                .execute(callback);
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
        // The key here is camelCase categoryId, while the drama requests send category_id.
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

    // ---- AI movies and short dramas ----

    /**
     * 短剧/电影的分类
     *
     * @param type       "1" 分类列表，"2" 按组分好的分类
     * @param drama_type "1" 电影，"2" 短剧
     */
    public static void getCategories(String type, String drama_type, HttpCallback callback) {
        // Both selectors are strings, so callers pass "1" or "2" as text, not as ints.
        post("drama/getCategories", "getCategories")
                .params("type", type)
                .params("drama_type", drama_type)
                .execute(callback);
    }

    /**
     * 分类下的短剧/电影，分页
     */
    public static void getDrama(int p, String categoryId, HttpCallback callback) {
        // Delegates with an empty tagId, so tag_id is still sent, just empty.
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

    // ---- AI video ----

    /**
     * AI视频的画面风格
     */
    public static void getAiStyle(HttpCallback callback) {
        post("aivideo/styles", "getAiStyle").execute(callback);
    }

    /**
     * 正在生成的AI视频任务，info[0] 是任务id
     */
    public static void getUserAiVideo(HttpCallback callback) {
        post("aivideo/generating", "getUserAiVideo").execute(callback);
    }

    /**
     * AI生成记录，type：video 视频，img 图片（或作品类型 2/3/4/5，0 全部）
     */
    public static void getAiRecords(String type, int page, String order, int pageSize, HttpCallback callback) {
        // Delegates with an empty toUid, so touid is sent empty and the request shares the
        // getAiRecords tag with the fuller form.
        getAiRecords("", type, page, order, pageSize, callback);
    }

    // ---- user centre, messages, city ----

    /**
     * 用户的AI作品，toUid 为空时是自己的
     */
    public static void getAiRecords(String toUid, String type, int page, String order, int pageSize, HttpCallback callback) {
        post("aivideo/records", "getAiRecords")
                .params("touid", toUid)
                .params("type", type)
                .params("p", page)
                .params("order", order)
                .params("page_size", pageSize)
                .execute(callback);
    }

    /**
     * 用户的收藏，toUid 为空时是自己的
     */
    public static void getUserCollectList(String toUid, String type, String order, int p, int pageSize, HttpCallback callback) {
        post("user/getCollectList", "getUserCollectList")
                .params("touid", toUid)
                .params("type", type)
                .params("order", order)
                .params("p", p)
                .params("page_size", pageSize)
                .execute(callback);
    }

    /**
     * 同城：这个城市的视频
     */
    public static void getNearbyVideoList(int p, String city, HttpCallback callback) {
        post("video/getNearbyVideoList", "getNearbyVideoList")
                .params("p", p)
                .params("city", city)
                .execute(callback);
    }

    /**
     * 搜索视频
     */
    public static void searchVideo(String key, int p, HttpCallback callback) {
        post("video/search", "searchVideo")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 消息：@我的
     */
    public static void getImMsgAtList(int p, HttpCallback callback) {
        post("message/at/list", "getImMsgAtList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 消息：评论我的
     */
    public static void getImMsgCommentList(int p, HttpCallback callback) {
        post("message/comment/list", "getImMsgCommentList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 消息：新粉丝
     */
    public static void getImMsgFansList(int p, HttpCallback callback) {
        post("message/fans/list", "getImMsgFansList")
                .params("p", p)
                .execute(callback);
    }
}
