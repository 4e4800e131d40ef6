package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class AiCreateTest {


    @Test
    public void generationPassesTheVipAndCoinGatesThenStaysPendingUntilDoneOrFailed() throws Exception {
        BackendServer server = TestApp.setUp();
        {
            Account amy = server.store().accountByName("amy" + System.nanoTime(), "");
            String token = server.store().newSession(amy);
            String form = "prompt=sea&type=1&mode=down&duration=5&proportion=16:9&number=1";
            assertEquals(2001101020, Calls.post(server, "ai/video", form.replace("down", "up"), token, amy).getIntValue("code"));
            assertEquals(2001101021, Calls.post(server, "ai/video", form.replace("number=1", "number=2"), token, amy).getIntValue("code"));
            assertEquals(2001101012, Calls.post(server, "ai/video", form, token, amy).getIntValue("code"));

            TestApp.giveCoins(amy, 20);
            String task = Calls.post(server, "ai/video", form, token, amy).getJSONArray("info").getJSONObject(0).getString("task_id");
            String failed = Calls.post(server, "ai/video", form.replace("sea", "失败"), token, amy).getJSONArray("info").getJSONObject(0).getString("task_id");
            assertEquals(0, amy.coin());
            JSONObject pending = Calls.post(server, "ai/videoResult", "task_id=" + task, token, amy);
            assertEquals(0, pending.getIntValue("code"));
            assertEquals(0, pending.getJSONArray("info").size());

            Thread.sleep(AiCreate.PENDING_MS);
            JSONObject batch = Calls.post(server, "ai/videoResult", "task_id=" + task, token, amy).getJSONArray("info").getJSONObject(0);
            JSONObject result = batch.getJSONArray("images").getJSONObject(0);
            assertEquals(AiCreate.DONE, result.getIntValue("status"));
            assertEquals(200, ((HttpURLConnection) new URL(result.getString("videoImg")).openConnection()).getResponseCode());
            assertEquals(10002, Calls.post(server, "ai/videoResult", "task_id=" + failed, token, amy).getIntValue("code"));
            assertTrue(Calls.post(server, "ai/paintingResult", "task_id=" + task, token, amy).getIntValue("code") != 0);
        }
    }
}
