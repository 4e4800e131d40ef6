package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: the background music library the music picker lists (music/list).
 * No package here makes music, so each track is a stand-in this server makes and serves: a few seconds of a
 * plain tone ({@link Media#wav}) whose pitch tells the tracks apart.
 */
public final class BgMusic {

    private static final String[] TITLES = {"清晨", "轻快", "夜色", "远方"};
    private static final double[] PITCHES = {262, 330, 392, 523};

    private BgMusic() {
    }

    public static void register(BackendServer server) {
        List<JSONObject> tracks = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            JSONObject track = new JSONObject(true);
            track.put("id", String.valueOf(i + 1));
            track.put("title", TITLES[i]);
            track.put("fileUrl", server.putFile("bgm_" + (i + 1) + ".wav", Media.wav(3000, PITCHES[i]), "audio/wav"));
            tracks.add(track);
        }
        server.register("music/list", req -> Reply.ok(tracks));
    }
}
