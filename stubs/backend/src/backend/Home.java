package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

/** Backend stand-in module: the app's configuration (share texts and the platforms offered for sharing). */
public final class Home {

    private Home() {
    }

    public static void register(BackendServer server) {
        server.register("home/getConfig", req -> {
            JSONObject config = new JSONObject(true);
            config.put("video_share_title", "{username}的AI作品");
            config.put("video_share_des", "快来看看我用AI创作的视频");
            config.put("video_share_types", Arrays.asList("wx", "wchat"));
            return Reply.ok(config);
        });
    }
}
