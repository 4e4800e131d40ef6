package com.pelbelia.video.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.IHttpRequest;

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
}
