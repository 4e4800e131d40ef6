package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test support: a service call as the app sends it (form body, Bearer token, X-User-ID); the whole reply. */
public final class Calls {

    private Calls() {
    }

    public static JSONObject post(BackendServer server, String service, String body, String token, String uid) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v2/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("X-User-ID", uid);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    public static JSONObject post(BackendServer server, String service, String body, String token, Account a) throws IOException {
        return post(server, service, body, token, String.valueOf(a.uid));
    }
}
