package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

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

    // ---- AI movies and short dramas ----

    /**
     * 关注或取消关注，结果通过 FollowEvent 通知
     */
    public static void setAttention(String tag, final String toUid, final CommonCallback<Integer> callback) {
        post("user/setAttention", tag)
                .params("touid", toUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            int isAttention = JSON.parseObject(info[0]).getIntValue("isattent");
                            EventBus.getDefault().post(new FollowEvent(toUid, isAttention));
                            if (callback != null) {
                                callback.callback(isAttention);
                            }
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }
}
