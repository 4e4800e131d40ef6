package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AiCreateTest {

    private static JSONObject post(BackendServer server, String service, String body, String token, Account a) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v2/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("X-User-ID", String.valueOf(a.uid));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void generationPassesTheVipAndCoinGatesThenStaysPendingUntilDoneOrFailed() throws Exception {
        BackendServer server = TestApp.setUp();
        {
            Account amy = server.store().accountByName("amy" + System.nanoTime(), "");
            String token = server.store().newSession(amy);
            String form = "prompt=sea&type=1&mode=down&duration=5&proportion=16:9&number=1";
            assertEquals(2001101020, post(server, "ai/video", form.replace("down", "up"), token, amy).getIntValue("code"));
            assertEquals(2001101021, post(server, "ai/video", form.replace("number=1", "number=2"), token, amy).getIntValue("code"));
            assertEquals(2001101012, post(server, "ai/video", form, token, amy).getIntValue("code"));

            TestApp.giveCoins(amy, 20);
            String task = post(server, "ai/video", form, token, amy).getJSONArray("info").getJSONObject(0).getString("task_id");
            String failed = post(server, "ai/video", form.replace("sea", "失败"), token, amy).getJSONArray("info").getJSONObject(0).getString("task_id");
            assertEquals(0, amy.coin());
            JSONObject pending = post(server, "ai/videoResult", "task_id=" + task, token, amy);
            assertEquals(0, pending.getIntValue("code"));
            assertEquals(0, pending.getJSONArray("info").size());

            Thread.sleep(AiCreate.PENDING_MS);
            JSONObject batch = post(server, "ai/videoResult", "task_id=" + task, token, amy).getJSONArray("info").getJSONObject(0);
            JSONObject result = batch.getJSONArray("images").getJSONObject(0);
            assertEquals(AiCreate.DONE, result.getIntValue("status"));
            assertEquals(200, ((HttpURLConnection) new URL(result.getString("videoImg")).openConnection()).getResponseCode());
            assertEquals(10002, post(server, "ai/videoResult", "task_id=" + failed, token, amy).getIntValue("code"));
            assertTrue(post(server, "ai/paintingResult", "task_id=" + task, token, amy).getIntValue("code") != 0);
        }
    }
}
