// A stand-in for the payment providers (Alipay, WeChat Pay, PayPal), not their SDKs.
package billing;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Takes an order the app got from its backend and answers whether it was paid. No provider can be
 * reached here, so an order ends unpaid unless test code set {@link #setPaid}. A paid order is first
 * told to the backend at the order's notify URL, as a provider's server does (out_trade_no, subject,
 * total_amount, trade_status); it counts as paid when the backend accepted that notice. The answer
 * comes on the main thread.
 */
public final class Billing {

    public interface Callback {
        void onResult(boolean paid);
    }

    private static volatile boolean sPaid;

    private Billing() {
    }

    /** Only test code calls this (the app never does): true makes the orders paid from now on. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void pay(String orderId, String subject, String money, String notifyUrl, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!sPaid) {
            main.post(() -> callback.onResult(false));
            return;
        }
        new Thread(() -> {
            boolean paid = notifyPaid(notifyUrl, "out_trade_no=" + encode(orderId) + "&subject=" + encode(subject)
                    + "&total_amount=" + encode(money) + "&trade_status=TRADE_SUCCESS");
            main.post(() -> callback.onResult(paid));
        }).start();
    }

    private static boolean notifyPaid(String notifyUrl, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner reply = new Scanner(in, "UTF-8")) {
                return new JSONObject(reply.useDelimiter("\\A").next()).optInt("code", -1) == 0;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
