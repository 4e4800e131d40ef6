package com.pelbelia.video.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.IHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.video.event.VideoCollectEvent;
import org.greenrobot.eventbus.EventBus;

public class VideoHttpUtil {

    private static IHttpRequest post(String service, String tag) {
        return HttpClient.getInstance().post(service, tag)
                .headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken())
                .headers("X-User-ID", CommonAppConfig.getInstance().getUid());
    }

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    // ---- AI 创作：预览 ----

    /**
     * 删除作品，thingsType 为作品类型
     */
    public static void videoDelete(String id, long thingsType, HttpCallback callback) {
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
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            EventBus.getDefault().post(new VideoCollectEvent(videoId, obj.getIntValue("iscollect"), obj.getString("collects")));
                        }
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * 视频的评论
     */
    public static void getVideoCommentList(String videoId, int p, HttpCallback callback) {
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
}
