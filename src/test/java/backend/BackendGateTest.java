package backend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;


public class BackendGateTest {


    @Test
    public void signedInServicesNeedAMatchingSessionAndNewAccountsHaveNoCoinsOrVip() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Modules.registerAll(server);
            JSONObject user = JSON.parseObject(Calls.post(server, "login/account", "account=amy", "", "").getJSONArray("info").getString(0));
            JSONObject wrongUid = Calls.post(server, "user/getBaseInfo", "", user.getString("token"), "1");
            assertEquals(700, wrongUid.getIntValue("code"));
            assertEquals(0, wrongUid.getJSONArray("info").size());

            JSONObject me = Calls.post(server, "user/getBaseInfo", "", user.getString("token"), user.getString("id"))
                    .getJSONArray("info").getJSONObject(0);
            assertEquals("0", me.getString("coin"));
            assertEquals(0, me.getJSONObject("vipinfo").getIntValue("isvip"));
        } finally {
            server.stop();
        }
    }
}
