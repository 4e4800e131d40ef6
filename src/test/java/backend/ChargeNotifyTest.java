package backend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ChargeNotifyTest {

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
    public void onlyAMatchingNoticeCreditsAnOrderAndOnlyOnce() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Modules.registerAll(server);
            Account a = server.store().accountByName("amy", "");
            String token = server.store().newSession(a);
            String id = post(server, "charge/getWxOrder", "chargeid=3&coins=999&money=0.01", token, a)
                    .getJSONArray("info").getJSONObject(0).getString("orderid");
            assertEquals(1003, post(server, "charge/notify", "out_trade_no=x&total_amount=30", "", a).getIntValue("code"));
            assertEquals(1005, post(server, "charge/notify", "out_trade_no=" + id + "&total_amount=0.01", "", a).getIntValue("code"));
            assertEquals(1004, post(server, "charge/checkPayResult", "orderid=" + id, token, a).getIntValue("code"));
            assertEquals(0, a.coin());
            post(server, "charge/notify", "out_trade_no=" + id + "&total_amount=30", "", a);
            post(server, "charge/notify", "out_trade_no=" + id + "&total_amount=30", "", a);
            assertEquals(30, a.coin());
        } finally {
            server.stop();
        }
    }
}
