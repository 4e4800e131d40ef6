package backend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;


public class ChargeNotifyTest {


    @Test
    public void onlyAMatchingNoticeCreditsAnOrderAndOnlyOnce() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Modules.registerAll(server);
            Account a = server.store().accountByName("amy", "");
            String token = server.store().newSession(a);
            String id = Calls.post(server, "charge/getWxOrder", "chargeid=3&coins=999&money=0.01", token, a)
                    .getJSONArray("info").getJSONObject(0).getString("orderid");
            assertEquals(1003, Calls.post(server, "charge/notify", "out_trade_no=x&total_amount=30", "", a).getIntValue("code"));
            assertEquals(1005, Calls.post(server, "charge/notify", "out_trade_no=" + id + "&total_amount=0.01", "", a).getIntValue("code"));
            assertEquals(1004, Calls.post(server, "charge/checkPayResult", "orderid=" + id, token, a).getIntValue("code"));
            assertEquals(0, a.coin());
            Calls.post(server, "charge/notify", "out_trade_no=" + id + "&total_amount=30", "", a);
            Calls.post(server, "charge/notify", "out_trade_no=" + id + "&total_amount=30", "", a);
            assertEquals(30, a.coin());
        } finally {
            server.stop();
        }
    }
}
