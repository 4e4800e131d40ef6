package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: the background music library the music picker lists (music/list).
 * No package here makes music, so each track is a stand-in this server makes and serves: a few seconds of a
 * plain tone (WAV) whose pitch tells the tracks apart.
 */
public final class BgMusic {

    private static final String[] TITLES = {"清晨", "轻快", "夜色", "远方"};
    private static final int[] PITCHES = {262, 330, 392, 523};
    private static final int RATE = 8000;

    private BgMusic() {
    }

    public static void register(BackendServer server) {
        List<JSONObject> tracks = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            JSONObject track = new JSONObject(true);
            track.put("id", String.valueOf(i + 1));
            track.put("title", TITLES[i]);
            track.put("fileUrl", server.putFile("bgm_" + (i + 1) + ".wav", tone(PITCHES[i], 3), "audio/wav"));
            tracks.add(track);
        }
        server.register("music/list", req -> Reply.ok(tracks));
    }

    /** A mono 8-bit WAV of a sine tone. */
    private static byte[] tone(int hz, int seconds) {
        int samples = RATE * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        for (int i = 0; i < samples; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / RATE)));
        }
        return out.toByteArray();
    }
}
