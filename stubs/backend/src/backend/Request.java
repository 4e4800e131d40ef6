package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A call to one service of the backend stand-in: its name, params and the signed-in account. */
public final class Request {

    private final String service;
    private final Map<String, String> params;
    private final Account account;
    private final Headers headers;

    private Request(String service, Map<String, String> params, Account account, Headers headers) {
        this.service = service;
        this.params = params;
        this.account = account;
        this.headers = headers;
    }

    /** POST /v2/{service} with a form body, or GET /v2/?service=...; query params count for both. */
    static Request parse(HttpExchange ex, Store store) throws IOException {
        Map<String, String> params = new HashMap<>();
        readForm(ex.getRequestURI().getRawQuery(), params);
        readForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String service = ex.getRequestURI().getPath().substring("/v2/".length());
        if (service.isEmpty()) {
            service = params.getOrDefault("service", "");
        }
        Headers headers = ex.getRequestHeaders();
        String auth = headers.getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()).trim() : null;
        return new Request(service, params, store.session(token, headers.getFirst("X-User-ID")), headers);
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String service() {
        return service;
    }

    /** The param's text, or "" when it is missing. */
    public String param(String name) {
        return params.getOrDefault(name, "");
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long longParam(String name, long def) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** The signed-in account, or null. */
    public Account account() {
        return account;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }
}
