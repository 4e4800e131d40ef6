package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/** A reply of the backend stand-in: {"code", "msg", "info": [...]}; info is always an array. */
public final class Reply {

    public static final int OK = 0;
    public static final int NOT_SIGNED_IN = 700;
    public static final int VIP_NEEDED_AI = 10000;
    public static final int VIP_NEEDED_CHAT = 10001;
    public static final int TASK_FAILED = 10002;
    public static final int TOO_FEW_COINS = 2001101012;
    public static final int VIP_NEEDED_FORM = 2001101020;
    public static final int VIP_NEEDED_FORM2 = 2001101021;

    private final int code;
    private final String msg;
    private final List<?> items;

    private Reply(int code, String msg, List<?> items) {
        this.code = code;
        this.msg = msg;
        this.items = items;
    }

    /** One info element per item: strings stay strings, other objects become JSON objects. */
    public static Reply ok(Object... items) {
        return new Reply(OK, "", Arrays.asList(items));
    }

    public static Reply ok(List<?> items) {
        return new Reply(OK, "", items);
    }

    public static Reply okEmpty() {
        return new Reply(OK, "", List.of());
    }

    public static Reply error(int code, String msg) {
        return new Reply(code, msg, List.of());
    }

    /** The same reply with another msg (e.g. a success text the app shows). */
    public Reply msg(String msg) {
        return new Reply(code, msg, items);
    }

    String toJson() {
        JSONArray info = new JSONArray();
        for (Object item : items) {
            info.add(item instanceof String ? item : JSON.toJSON(item));
        }
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("msg", msg);
        body.put("info", info);
        return body.toJSONString();
    }
}
