/*
 * Builds and sends one HTTP request with Fuel, then turns the JSON reply into the HttpCallback's
 * code, msg and info array on the main thread. headers and params only record values. execute
 * shows the optional loading dialog, creates the Fuel GET or POST, applies the headers and
 * registers a handler. Both the success path and the failure path post to a shared main-looper
 * Handler, call the callback, and end in finish, which dismisses the dialog and calls onFinish.
 */
package com.pelbelia.common.http.fuel;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;
import com.github.kittinunf.fuel.core.Request;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.IHttpRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 通过 Fuel 发送的请求。返回 {"code":0,"msg":"","info":[...]}，info 的每一项转成一个字符串：
 * 对象转成 JSON 文本，字符串保持原样。
 */
public class FuelRequest implements IHttpRequest {

    public enum Method {
        GET, POST
    }

    /**
     * A single Handler on the main looper, shared by all requests, so result callbacks and the
     * dialog dismiss run on the main thread.
     */
    private static final android.os.Handler sMainHandler = new android.os.Handler(Looper.getMainLooper());

    private final String mUrl;
    private final Method mMethod;
    /**
     * Used only in the GET branch, where it becomes a leading service query parameter; POST
     * ignores it.
     */
    private String mServiceName;
    /**
     * Because this is a LinkedHashMap, a repeated key replaces the earlier value but keeps its
     * first position.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    /**
     * A list rather than a map, so repeated keys are all sent, in call order.
     */
    private final List<Pair<String, Object>> mParams = new ArrayList<>();

    public FuelRequest(String url, Method method) {
        mUrl = url;
        mMethod = method;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }

    @Override
    public IHttpRequest headers(String key, String value) {
        // A null value becomes an empty header value.
        mHeaders.put(key, value == null ? "" : value);
        return this;
    }

    @Override
    public IHttpRequest params(String key, Object value) {
        // Every value is stored as text: null gives "", 5 gives "5", and true gives "true".
        mParams.add(new Pair<>(key, value == null ? "" : String.valueOf(value)));
        return this;
    }

    @Override
    public void execute(final HttpCallback callback) {
        // The dialog is created and shown on the calling thread before the request starts. There
        // is none when the callback is null or showLoadingDialog returns false.
        final Dialog dialog = callback != null && callback.showLoadingDialog() ? callback.createLoadingDialog() : null;
        if (dialog != null) {
            dialog.show();
        }
        Request request;
        if (mMethod == Method.GET) {
            List<Pair<String, Object>> params = new ArrayList<>();
            if (mServiceName != null) {
                // service is added first, ahead of the caller's params. For example, service
                // "home/x" with videoid 7 gives the query order service, videoid.
                params.add(new Pair<>("service", mServiceName));
            }
            params.addAll(mParams);
            request = Fuel.INSTANCE.get(mUrl, params);
        } else {
            // POST passes mParams to Fuel as they are, and mServiceName is not added.
            request = Fuel.INSTANCE.post(mUrl, mParams);
        }
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        // responseString delivers asynchronously, so both handler methods hop to the main thread
        // before touching the callback or the dialog.
        request.responseString(new Handler<String>() {
            @Override
            public void success(final String body) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, dialog, body);
                    }
                });
            }

            @Override
            public void failure(final FuelError error) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // A status above zero means a server reply arrived, so its code and
                            // message go to onError(int, String). Otherwise the no-argument
                            // onError runs, which by default shows a toast.
                            int status = error.getResponse().getStatusCode();
                            if (status > 0) {
                                callback.onError(status, error.getMessage());
                            } else {
                                callback.onError();
                            }
                        }
                        // finish runs last on this path, after the callback has reacted.
                        finish(callback, dialog);
                    }
                });
            }
        });
    }

    private static void deliver(HttpCallback callback, Dialog dialog, String body) {
        // With no callback there is nothing to parse for, so only the dialog cleanup runs.
        if (callback == null) {
            finish(null, dialog);
            return;
        }
        int code;
        String msg;
        String[] info;
        // Any exception while parsing, including a body that is not a JSON object, becomes
        // onError(-1, message), and onSuccess is skipped.
        try {
            JSONObject obj = JSON.parseObject(body);
            // getIntValue gives 0 when code is absent, so a reply without code reaches onSuccess
            // with the success code.
            code = obj.getIntValue("code");
            msg = obj.getString("msg");
            info = parseInfo(obj.get("info"));
        } catch (Exception e) {
            callback.onError(-1, e.toString());
            finish(callback, dialog);
            return;
        }
        // onSuccess sits outside the try, so an exception thrown by the callback itself is not
        // turned into onError.
        callback.onSuccess(code, msg, info);
        finish(callback, dialog);
    }

    /**
     * 对象转成 JSON 文本，字符串保持原样，null 得到空数组
     */
    static String[] parseInfo(Object info) {
        if (info == null) {
            return new String[0];
        }
        // A single value that is not an array is wrapped. {"a":1} gives one element {"a":1}, and
        // "ok" gives one element ok.
        if (!(info instanceof JSONArray)) {
            return new String[]{toText(info)};
        }
        JSONArray array = (JSONArray) info;
        String[] result = new String[array.size()];
        // Each element is converted on its own. ["x", {"n":2}, 3] gives x, {"n":2} and 3.
        for (int i = 0; i < result.length; i++) {
            result[i] = toText(array.get(i));
        }
        return result;
    }

    private static String toText(Object item) {
        if (item instanceof String) {
            return (String) item;
        }
        // Numbers, objects and nested arrays are re-serialised by fastjson, and a JSON null
        // element becomes the text null.
        return JSON.toJSONString(item);
    }

    private static void finish(HttpCallback callback, Dialog dialog) {
        // The isShowing check skips a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onFinish();
        }
    }
}
