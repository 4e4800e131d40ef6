package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Backend stand-in module: sign-in by account name (no password) and the user's base info. */
public final class Accounts {

    private Accounts() {
    }

    public static void register(BackendServer server) {
        String avatar = server.putFile("avatar.png", Png.solid(96, 96, 0x4A90E2), "image/png");
        server.register("login/account", req -> {
            String name = req.param("account").trim();
            if (name.isEmpty()) {
                return Reply.error(1001, "请输入账号");
            }
            Account account = server.store().accountByName(name, avatar);
            JSONObject user = userInfo(account);
            user.put("token", server.store().newSession(account));
            return Reply.ok(user);
        });
        server.registerSignedIn("user/getBaseInfo", req -> Reply.ok(userInfo(req.account())));
    }

    /** The user object the app reads: id, user_nicename, avatar, coin, vipinfo, city. */
    public static JSONObject userInfo(Account account) {
        long vipEnd = account.vipEnd();
        JSONObject vip = new JSONObject(true);
        vip.put("vip_switch", 1);
        vip.put("isvip", account.isVip() ? 1 : 0);
        vip.put("vip_endtime", vipEnd == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(vipEnd)));
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(account.uid));
        user.put("user_nicename", account.name);
        user.put("avatar", account.avatar);
        user.put("avatar_thumb", account.avatar);
        user.put("coin", String.valueOf(account.coin()));
        user.put("vipinfo", vip);
        user.put("city", "");
        return user;
    }
}
