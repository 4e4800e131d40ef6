/*
 * Static helpers that post instant-messaging requests through the shared HttpClient singleton.
 * Each request attaches a bearer token and a user id header, both read from CommonAppConfig at
 * call time. Most methods hand the response straight to the caller's callback. setBlack handles
 * its own response: it shows a toast and posts events on the default EventBus. Every request
 * carries a tag, and cancel(tag) uses that tag to stop pending requests.
 */
package com.pelbelia.im.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.event.BlackEvent;

import org.greenrobot.eventbus.EventBus;

public class ImHttpUtil {

    /**
     * The tag matches the second argument given to post, so cancel("getLastMessage") targets the
     * request made by getLastMessage.
     */
    public static void cancel(String requestTag) {
        HttpClient.getInstance().cancel(requestTag);
    }

    public static void getImUserInfo(String uids, HttpCallback httpCallback) {
        // Uses "getImUserInfo" as the tag, so requests made through this overload can only be
        // cancelled by that tag. Callers that need a separate tag should use the three-argument
        // overload.
        getImUserInfo(uids, "getImUserInfo", httpCallback);
    }

    public static void getImUserInfo(String uids, String requestTag, HttpCallback httpCallback) {
        // All user ids travel as the single "uids" string parameter, which is sent without any
        // splitting or checking.
        HttpClient.getInstance().post("message/query/multiMessage", requestTag).headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken()).headers("X-User-ID",CommonAppConfig.getInstance().getUid())
                .params("uids", uids)
                .execute(httpCallback);
    }
    public static void getLastMessage(HttpCallback httpCallback){
        HttpClient.getInstance().post("message/query/lastMessage", "getLastMessage").headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken()).headers("X-User-ID",CommonAppConfig.getInstance().getUid())
                .execute(httpCallback);
    }
    /**
     * The value p is sent unchanged as the "p" parameter.
     */
    public static void getSystemMessageList(int p,HttpCallback httpCallback) {
        HttpClient.getInstance().post("message/systemPush/list", "getSystemMessageList").headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken()).headers("X-User-ID",CommonAppConfig.getInstance().getUid())
                .params("p", p)
                .execute(httpCallback);
    }
    public static void getImMsgOffcialList(int p,HttpCallback httpCallback) {
        HttpClient.getInstance().post("message/officePush/list", "getImMsgOffcialList").headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken()).headers("X-User-ID",CommonAppConfig.getInstance().getUid())
                .params("p", p)
                .execute(httpCallback);
    }

    /**
     * 聊天界面 检测消息接收方是否在黑名单里
     */
    public static void checkBlack(String toUid, HttpCallback callback) {
        // Both checkBlack overloads use the same "checkBlack" tag, so cancelling that tag covers
        // requests from either one.
        HttpClient.getInstance().post("im/checkBlack", "checkBlack").headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken()).headers("X-User-ID",CommonAppConfig.getInstance().getUid())

                .params("touid", toUid)
                .execute(callback);
    }

    /**
     * Same request as the single-argument form, but it also sends the message text as "content".
     */
    public static void checkBlack(String toUid,String content, HttpCallback callback) {
        HttpClient.getInstance().post("im/checkBlack", "checkBlack").headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken()).headers("X-User-ID",CommonAppConfig.getInstance().getUid())
                .params("touid", toUid)
                .params("content", content)
                .execute(callback);
    }

    /**
     * 拉黑 或 取消拉黑
     */
    public static void setBlack(final String toUid) {
        HttpClient.getInstance().post("black/act", "setBlack").headers("Authorization", "Bearer " + CommonAppConfig.getInstance().getToken()).headers("X-User-ID",CommonAppConfig.getInstance().getUid())
                .params("touid", toUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The catch also covers a JSON parse failure and a null info array,
                        // because info.length would throw.
                        try {
                            if (code == 0 && info.length > 0) {
                                // An isblack value of 1 shows the blacklisted toast. Any other
                                // value, such as 0 or a missing key, shows the cancelled toast.
                                int isBlack = JSON.parseObject(info[0]).getIntValue("isblack");
                                ToastUtil.show(isBlack == 1 ? R.string.black_success : R.string.black_cancel_success);
                                EventBus.getDefault().post(new BlackEvent(toUid, isBlack));
                                // A FollowEvent with 0 is posted whether the user was added to or
                                // removed from the blacklist.
                                EventBus.getDefault().post(new FollowEvent(toUid, 0));
                            } else {
                                // Concatenating with "" means a null msg is shown as the text
                                // "null" rather than being passed as null.
                                ToastUtil.show(msg + "");
                            }
                        } catch (Exception e) {
                            // The exception's text is appended to the localized data-error
                            // message.
                            ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                        }
                    }
                });
    }
}
