package backend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class BackendGateTest {

    private static JSONObject post(BackendServer server, String service, String body, String token, String uid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v2/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("X-User-ID", uid);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void signedInServicesNeedAMatchingSessionAndNewAccountsHaveNoCoinsOrVip() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Modules.registerAll(server);
            JSONObject user = JSON.parseObject(post(server, "login/account", "account=amy", "", "").getJSONArray("info").getString(0));
            JSONObject wrongUid = post(server, "user/getBaseInfo", "", user.getString("token"), "1");
            assertEquals(700, wrongUid.getIntValue("code"));
            assertEquals(0, wrongUid.getJSONArray("info").size());

            JSONObject me = post(server, "user/getBaseInfo", "", user.getString("token"), user.getString("id"))
                    .getJSONArray("info").getJSONObject(0);
            assertEquals("0", me.getString("coin"));
            assertEquals(0, me.getJSONObject("vipinfo").getIntValue("isvip"));
        } finally {
            server.stop();
        }
    }
}
