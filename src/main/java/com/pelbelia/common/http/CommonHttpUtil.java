/*
 * Gateway for backend calls. Each endpoint builds a POST through HttpClient with a service path
 * and a cancel tag, then hands the HttpCallback to execute. The private post helper adds an
 * Authorization bearer header and an X-User-ID header, both read from CommonAppConfig at call
 * time. Every tag equals the method name, except in setAttention, where the caller supplies it.
 * setAttention parses its own reply and broadcasts FollowEvent, and setLocation sends without any
 * callback.
 */
package com.pelbelia.common.http;

import com.pelbelia.common.CommonAppConfig;
import com.alibaba.fastjson.JSON;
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

    /**
     * Passes the tag to the client, which matches it against the tag given when the request was
     * posted; for example, cancel("getConfig") targets the config call.
     */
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
        // Sends only videoid; the server's code decides whether playback may go on, as
        // CheckVideoPresenter shows.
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
        // Parameters are sent in this order, and the int arguments go as their decimal text
        // because FuelRequest stores every value via String.valueOf.
        post("report/videoReport", "videoReport")
                .params("videoid", videoId)
                .params("classifyid", classifyId)
                .params("thingstype", thingsType)
                .params("touid", toUid)
                .params("content", des)
                .execute(callback);
    }

    // ---- VIP and star coins ----

    /**
     * 星币余额、充值规则和支付方式
     */
    public static void getBalance(HttpCallback callback) {
        post("charge/getBalance", "getBalance").execute(callback);
    }

    /**
     * 下单：接口由支付方式决定，参数为 "&key=value..."
     */
    public static void getPayOrder(String service, String orderParams, HttpCallback callback) {
        // The service path comes from the chosen pay type, so this one method serves every
        // channel.
        IHttpRequest request = post(service, "getPayOrder");
        // Splitting "&money=6&type=1" yields "", "money=6" and "type=1". The leading empty piece
        // has no '=' and is skipped.
        for (String pair : orderParams.split("&")) {
            int eq = pair.indexOf('=');
            // The check eq > 0 also drops pieces that start with '=' (no key). Only the first '='
            // splits, so "a=b=c" sends key a with value "b=c".
            if (eq > 0) {
                request.params(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        request.execute(callback);
    }

    /**
     * 确认订单已支付
     */
    public static void checkPayResult(String orderId, HttpCallback callback) {
        post("charge/checkPayResult", "checkPayResult")
                .params("orderid", orderId)
                .execute(callback);
    }

    // ---- feed ----

    /**
     * 一个视频的信息
     */
    public static void getVideo(String videoId, HttpCallback callback) {
        post("video/getVideo", "getVideo")
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * 购买付费视频
     */
    public static void setVideoPay(String videoId, HttpCallback callback) {
        post("video/setVideoPay", "setVideoPay")
                .params("videoid", videoId)
                .execute(callback);
    }

    // ---- AI movies and short dramas ----

    /**
     * 关注或取消关注，结果通过 FollowEvent 通知
     */
    public static void setAttention(String tag, final String toUid, final CommonCallback<Integer> callback) {
        // The caller's tag lets a screen cancel its own follow requests.
        post("user/setAttention", tag)
                .params("touid", toUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // info[0] is object text holding isattent. The event is posted before the
                        // optional callback runs, so subscribers update even when callback is
                        // null.
                        if (code == 0 && info.length > 0) {
                            int isAttention = JSON.parseObject(info[0]).getIntValue("isattent");
                            EventBus.getDefault().post(new FollowEvent(toUid, isAttention));
                            if (callback != null) {
                                callback.callback(isAttention);
                            }
                        } else {
                            // A non-zero code, or success without info, only shows the server
                            // message.
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    // ---- city ----

    /**
     * 上报定位到的城市
     */
    public static void setLocation(double lng, double lat, String city) {
        // The doubles are sent as String.valueOf text, so 116.4 becomes "116.4". With
        // execute(null), no result, error or loading dialog is handled.
        post("user/setLocation", "setLocation")
                .params("lng", lng)
                .params("lat", lat)
                .params("city", city)
                .execute(null);
    }
}
