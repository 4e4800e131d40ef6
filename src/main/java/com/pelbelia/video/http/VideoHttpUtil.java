/*
 * Static wrappers for the video, drama and music endpoints. Each builds a POST through post(),
 * sets the form params and runs it with the given callback. The tag is the method's own name, so
 * cancel(tag) can drop pending calls, e.g. cancel("getMusicList"). The two setVideoCollect
 * overloads handle their own replies: they post a VideoCollectEvent on success and show the server
 * message.
 */
package com.pelbelia.video.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.IHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.video.event.VideoCollectEvent;
import org.greenrobot.eventbus.EventBus;

public class VideoHttpUtil {

    /**
     * Adds a Bearer token header and an X-User-ID header. Token and uid are read on every call, so
     * a new login applies from the next request.
     */
    private static IHttpRequest post(String service, String tag) {
        return HttpClient.getInstance().post(service, tag)
                .headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken())
                .headers("X-User-ID", CommonAppConfig.getInstance().getUid());
    }

    /**
     * Both setVideoCollect overloads share one tag, so cancelling it drops either kind.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    // ---- AI 创作：预览 ----

    /**
     * 删除作品，thingsType 为作品类型
     */
    public static void videoDelete(String id, long thingsType, HttpCallback callback) {
        // A different endpoint from deleteVideo, which posts to video/del with a videoid param
        // instead of id and thingsType.
        post("video/delete", "videoDelete")
                .params("id", id)
                .params("thingsType", thingsType)
                .execute(callback);
    }

    // ---- feed ----

    /**
     * 发布视频：上传后的封面、视频和水印视频地址
     */
    public static void saveUploadVideoInfo(String goodsId, String title, String thumb, String href, String hrefW,
                                           String musicId, String description, int download, int origin,
                                           long effectsId, HttpCallback callback) {
        // Maps the arguments to the server's names, e.g. goodsId to goodsid, hrefW to href_w and
        // effectsId to effects_id.
        post("video/save", "saveUploadVideoInfo")
                .params("goodsid", goodsId)
                .params("title", title)
                .params("thumb", thumb)
                .params("href", href)
                .params("href_w", hrefW)
                .params("music_id", musicId)
                .params("description", description)
                .params("download", download)
                .params("origin", origin)
                .params("effects_id", effectsId)
                .execute(callback);
    }

    /**
     * 点赞或取消点赞
     */
    public static void setVideoLike(String videoId, HttpCallback callback) {
        post("video/addLike", "setVideoLike")
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * 收藏或取消收藏，提示结果并通知 VideoCollectEvent
     */
    public static void setVideoCollect(final String videoId) {
        post("video/setCollect", "setVideoCollect")
                .params("videoid", videoId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Parses only when the code is 0 and info is non-empty. info[0] is a JSON
                        // object with iscollect and collects, and a missing iscollect reads as 0.
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            EventBus.getDefault().post(new VideoCollectEvent(videoId, obj.getIntValue("iscollect"), obj.getString("collects")));
                        }
                        // The server message is shown on success and on failure alike.
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * 视频的评论
     */
    public static void getVideoCommentList(String videoId, int p, HttpCallback callback) {
        // p is the page number.
        post("video/getComments", "getVideoCommentList")
                .params("videoid", videoId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 发表评论
     */
    public static void setComment(String videoId, String content, HttpCallback callback) {
        post("video/setComment", "setComment")
                .params("videoid", videoId)
                .params("content", content)
                .execute(callback);
    }

    /**
     * 删除自己的视频
     */
    public static void deleteVideo(String videoId, HttpCallback callback) {
        post("video/del", "deleteVideo")
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * 我的上热门订单
     */
    public static void getHotUpOrders(int p, HttpCallback callback) {
        post("video/getHotUpOrders", "getHotUpOrders")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 花星币让视频上热门
     */
    public static void setHotUp(String videoId, int coin, HttpCallback callback) {
        post("video/setHotUp", "setHotUp")
                .params("videoid", videoId)
                .params("coin", coin)
                .execute(callback);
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
        // Passes no callback, so the reply is not handled here; the episode id is sent as
        // episodes_id.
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
        // seconds is sent as the string given, without being parsed.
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

    // ---- music picker ----

    /**
     * 背景音乐列表
     */
    public static void getMusicList(HttpCallback callback) {
        // Sends no form params, only the common headers.
        post("music/list", "getMusicList").execute(callback);
    }

    // ---- AI movies and short dramas: collect ----

    /**
     * 收藏或取消收藏短剧/剧集，提示结果并通知 VideoCollectEvent
     *
     * @param type "drama" 短剧，"episodes" 剧集
     */
    public static void setVideoCollect(final String id, String type) {
        post("drama/setCollect", "setVideoCollect")
                .params("id", id)
                .params("type", type)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            // Unlike the video overload, this reads the count from collect_num,
                            // and the id posted is the drama or episode id.
                            EventBus.getDefault().post(new VideoCollectEvent(id, obj.getIntValue("iscollect"), obj.getString("collect_num")));
                        }
                        ToastUtil.show(msg);
                    }
                });
    }

    // ---- user centre, messages ----

    /**
     * 一个视频的信息
     */
    public static void getVideo(String videoId, HttpCallback callback) {
        // Does not use post(); building the request is left to CommonHttpUtil.
        CommonHttpUtil.getVideo(videoId, callback);
    }

    /**
     * 魔法视频的生成结果：info 为空表示生成中，10002 表示失败
     */
    public static void getVideoMagicResult(String taskId, HttpCallback callback) {
        post("video/getVideoMagicResult", "getVideoMagicResult")
                .params("task_id", taskId)
                .execute(callback);
    }
}
