/*
 * Registers handlers on the shared backend, posts to them through HttpClient, and pumps the main
 * looper until onFinish runs. The Result callback captures how each reply is split into code,
 * message and an info array of strings. A last case points a FuelRequest at a port with nothing
 * listening and checks that the error path still reaches onFinish.
 */
package com.pelbelia.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.TestApp;
import com.pelbelia.common.http.fuel.FuelRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import backend.Reply;

@RunWith(RobolectricTestRunner.class)
public class HttpReplyTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestApp.setUp();
    }

    /**
     * code starts at -100, so a test can tell that onSuccess never ran.
     */
    private static class Result extends HttpCallback {
        int code = -100;
        String msg;
        String[] info;
        boolean error;
        boolean finished;

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            this.code = code;
            this.msg = msg;
            this.info = info;
        }

        @Override
        public void onError() {
            error = true;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Test
    public void replyItemsBecomeTextsAndParamsArrive() throws Exception {
        // The handler echoes p as an int, defaulting to 0, and replies with two info items: an
        // object and a plain string.
        mServer.register("test/echo", req -> {
            JSONObject obj = new JSONObject();
            obj.put("p", req.intParam("p", 0));
            return Reply.ok(obj, "https://x/y.png").msg("好");
        });
        Result result = new Result();
        // p is sent as 3 and read back as 3; the object item arrives as JSON text and the string
        // item unchanged.
        HttpClient.getInstance().post("test/echo", "t").params("p", 3).execute(result);
        TestApp.waitFor(() -> result.finished);
        assertEquals(0, result.code);
        assertEquals("好", result.msg);
        assertEquals(2, result.info.length);
        assertEquals(3, JSON.parseObject(result.info[0]).getIntValue("p"));
        assertEquals("https://x/y.png", result.info[1]);
    }

    @Test
    public void emptyInfoAndErrorCodeArriveAsEmptyArray() throws Exception {
        // An error reply with no info arrives with its code intact and an empty array rather than
        // null.
        mServer.register("test/fail", req -> Reply.error(10002, "生成失败"));
        Result result = new Result();
        HttpClient.getInstance().post("test/fail", "t").execute(result);
        TestApp.waitFor(() -> result.finished);
        assertEquals(10002, result.code);
        assertArrayEquals(new String[0], result.info);
    }

    @Test
    public void networkFailureReachesOnError() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Result result = new Result();
        new FuelRequest("http://localhost:" + port + "/v2/x", FuelRequest.Method.POST).execute(result);
        TestApp.waitFor(() -> result.finished);
        assertTrue(result.error);
        // The code is still -100 because onSuccess never ran, while onFinish followed onError.
        assertEquals(-100, result.code);
    }
}
