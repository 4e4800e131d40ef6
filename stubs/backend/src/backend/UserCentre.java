package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in module, part of the backend stand-in: the user centre and what hangs off it: favourites, magic
 * videos, the city tab and video search, follows and the message lists. Its own state (cities, magic videos, follows)
 * is kept here, in memory; videos, favourites and comments are {@link Feed}'s.
 * <ul>
 * <li>user/setLocation (signed in; city, lng, lat): keeps the account's city. video/getNearbyVideoList (city, p): the
 *     feed's videos whose author's kept city is that city, newest first, pages of {@link Feed#PAGE}; an empty city
 *     lists none. video/search (key, p): the feed's videos whose description holds key, newest first; an empty key
 *     answers 1001.</li>
 * <li>user/getCollectList (touid, p, page_size): the favourites (Feed's video/setCollect) of the account touid, or
 *     without touid of the signed-in account (else 700), newest video first, each as the app's VideoMagicResult
 *     {id, status 1, thumb, href, href_w}; a feed video has no watermarked copy, so href_w is its href.</li>
 * <li>Magic videos: {@link #startMagic} starts one (no screen of the app does). video/getVideoMagicResult (signed in;
 *     task_id): empty (pending) until {@link AiCreate#PENDING_MS} after the start, then the result {id, status 1,
 *     thumb, href, href_w}; a task whose text holds "失败", or that isn't the account's, answers 10002. The result is a
 *     stand-in made from the text: a PNG and a 5 s AVI of a colour taken from it, and a watermarked AVI in a lighter
 *     colour.</li>
 * <li>video/delete with thingsType 1 ({@link #deleteMagic}): removes the account's magic video of that id, or else
 *     takes that video off its favourites; 1001 when it has neither.</li>
 * <li>user/setAttention (signed in; touid): follows or, when already following, unfollows the user; answers
 *     {isattent}. Oneself or an unknown user answers 1001.</li>
 * <li>message/at/list, message/comment/list, message/fans/list (signed in; p): the comments holding "@" and the
 *     account's name, the comments of others on the account's videos, the accounts following it; newest first, pages
 *     of {@link Feed#PAGE}. A comment row is {uid, userinfo, content, addtime, videoid, thingsid, video_thumb}; a fan
 *     row {uid, userinfo, addtime, isattent: whether the account follows the fan back}.</li>
 * <li>message/officePush/list (p): the stated NOTICES, newest first; the one with a page name links to that page of
 *     this server.</li>
 * </ul>
 */
public final class UserCentre {

    private static final String[][] NOTICES = {
            {"欢迎来到AI创作", "用AI生成视频、影视、绘画和音乐，发布到首页和大家分享。", ""},
            {"会员限时活动", "开通会员即可无水印下载作品，点击查看详情。", "notice"}};
    private static final long MAGIC_SECONDS = 5;
    private static final Map<Long, String> CITIES = new LinkedHashMap<>();
    private static final Map<String, Magic> MAGIC = new LinkedHashMap<>();
    /** Follows in the order they were made: {follower uid, followed uid, time ms}. */
    private static final List<long[]> FOLLOWS = new ArrayList<>();

    private UserCentre() {
    }

    public static void register(BackendServer server) {
        server.registerSignedIn("user/setLocation", req -> {
            synchronized (Feed.LOCK) {
                CITIES.put(req.account().uid, req.param("city"));
            }
            return Reply.okEmpty();
        });
        server.register("video/getNearbyVideoList", req -> videos(req,
                v -> !req.param("city").isEmpty() && req.param("city").equals(CITIES.get(v.author.uid))));
        server.register("video/search", req -> req.param("key").trim().isEmpty() ? Reply.error(1001, "请输入搜索内容")
                : videos(req, v -> v.description != null && v.description.contains(req.param("key").trim())));
        server.register("user/getCollectList", req -> {
            long uid = req.param("touid").isEmpty() ? (req.account() == null ? 0 : req.account().uid) : req.longParam("touid", 0);
            if (uid == 0) {
                return Reply.error(Reply.NOT_SIGNED_IN, "请先登录");
            }
            List<JSONObject> list = new ArrayList<>();
            synchronized (Feed.LOCK) {
                for (Feed.Video v : Feed.VIDEOS.values()) {
                    if (v.collects.contains(uid)) {
                        list.add(0, result(String.valueOf(v.id), v.thumb, v.href, v.href));
                    }
                }
            }
            int size = Math.max(1, req.intParam("page_size", 20));
            return Reply.ok(page(list, req, size));
        });
        server.registerSignedIn("video/getVideoMagicResult", req -> {
            synchronized (MAGIC) {
                Magic m = MAGIC.get(req.param("task_id"));
                if (m == null || m.owner != req.account() || m.settled() && m.fails) {
                    return Reply.error(Reply.TASK_FAILED, "魔法生成失败");
                }
                return m.settled() ? Reply.ok(m.result) : Reply.okEmpty();
            }
        });
        server.registerSignedIn("user/setAttention", req -> {
            Account to = server.store().account(req.longParam("touid", 0));
            if (to == null || to == req.account()) {
                return Reply.error(1001, "不能关注该用户");
            }
            JSONObject result = new JSONObject(true);
            synchronized (Feed.LOCK) {
                boolean followed = FOLLOWS.removeIf(f -> f[0] == req.account().uid && f[1] == to.uid);
                if (!followed) {
                    FOLLOWS.add(new long[]{req.account().uid, to.uid, System.currentTimeMillis()});
                }
                result.put("isattent", followed ? 0 : 1);
            }
            return Reply.ok(result);
        });
        server.registerSignedIn("message/at/list", req -> comments(req, (v, c) -> c.getString("content").contains("@" + req.account().name)));
        server.registerSignedIn("message/comment/list", req -> comments(req,
                (v, c) -> v.author == req.account() && !c.getString("uid").equals(String.valueOf(req.account().uid))));
        server.registerSignedIn("message/fans/list", req -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (Feed.LOCK) {
                for (long[] f : FOLLOWS) {
                    Account fan = server.store().account(f[0]);
                    if (f[1] == req.account().uid && fan != null) {
                        JSONObject row = new JSONObject(true);
                        row.put("uid", String.valueOf(fan.uid));
                        row.put("userinfo", Feed.user(fan));
                        row.put("addtime", Feed.time(f[2]));
                        row.put("isattent", follows(req.account().uid, fan.uid) ? 1 : 0);
                        list.add(0, row);
                    }
                }
            }
            return Reply.ok(page(list, req, Feed.PAGE));
        });
        server.register("message/officePush/list", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (int i = NOTICES.length - 1; i >= 0; i--) {
                JSONObject notice = new JSONObject(true);
                notice.put("id", String.valueOf(i + 1));
                notice.put("title", NOTICES[i][0]);
                notice.put("content", NOTICES[i][1]);
                notice.put("url", NOTICES[i][2].isEmpty() ? "" : server.baseUrl() + "/page/" + NOTICES[i][2]);
                list.add(notice);
            }
            return Reply.ok(page(list, req, Feed.PAGE));
        });
    }

    /** Starts a magic video of the account made from the text and returns its task id. */
    public static String startMagic(BackendServer server, Account account, String text) {
        synchronized (MAGIC) {
            Magic m = new Magic(server, String.valueOf(server.store().nextId("magic")), account, text);
            MAGIC.put(m.id, m);
            return m.id;
        }
    }

    /** video/delete of a magic video (thingsType 1): the account's magic video, or else its favourite, of param id. */
    static Reply deleteMagic(Request req) {
        synchronized (MAGIC) {
            for (Magic m : MAGIC.values()) {
                if (m.owner == req.account() && m.result != null && m.result.getString("id").equals(req.param("id"))) {
                    MAGIC.remove(m.id);
                    return Reply.okEmpty().msg("删除成功");
                }
            }
        }
        synchronized (Feed.LOCK) {
            Feed.Video v = Feed.VIDEOS.get(req.longParam("id", 0));
            if (v != null && v.collects.remove(req.account().uid)) {
                return Reply.okEmpty().msg("已取消收藏");
            }
        }
        return Reply.error(1001, "作品不存在");
    }

    private interface VideoFilter {
        boolean keep(Feed.Video v);
    }

    private interface CommentFilter {
        boolean keep(Feed.Video v, JSONObject comment);
    }

    private static Reply videos(Request req, VideoFilter filter) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (Feed.LOCK) {
            for (Feed.Video v : Feed.VIDEOS.values()) {
                if (filter.keep(v)) {
                    list.add(0, Feed.json(v, req.account()));
                }
            }
        }
        return Reply.ok(page(list, req, Feed.PAGE));
    }

    private static Reply comments(Request req, CommentFilter filter) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (Feed.LOCK) {
            for (Feed.Video v : Feed.VIDEOS.values()) {
                for (JSONObject c : v.comments) {
                    if (filter.keep(v, c)) {
                        JSONObject row = new JSONObject(true);
                        row.putAll(c);
                        row.put("videoid", String.valueOf(v.id));
                        row.put("thingsid", String.valueOf(v.id));
                        row.put("video_thumb", v.thumb);
                        list.add(row);
                    }
                }
            }
        }
        list.sort(Comparator.comparing((JSONObject c) -> c.getString("addtime")).reversed());
        return Reply.ok(page(list, req, Feed.PAGE));
    }

    private static boolean follows(long from, long to) {
        for (long[] f : FOLLOWS) {
            if (f[0] == from && f[1] == to) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> page(List<JSONObject> list, Request req, int size) {
        int from = (Math.max(1, req.intParam("p", 1)) - 1) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private static JSONObject result(String id, String thumb, String href, String hrefW) {
        JSONObject r = new JSONObject(true);
        r.put("id", id);
        r.put("status", 1);
        r.put("thumb", thumb);
        r.put("href", href);
        r.put("href_w", hrefW);
        return r;
    }

    private static final class Magic {
        final BackendServer server;
        final String id;
        final Account owner;
        final String text;
        final long started = System.currentTimeMillis();
        final boolean fails;
        JSONObject result;

        Magic(BackendServer server, String id, Account owner, String text) {
            this.server = server;
            this.id = id;
            this.owner = owner;
            this.text = text;
            fails = text.contains("失败");
        }

        /** Whether the task has ended; a task that ends well gets its files then. */
        boolean settled() {
            if (System.currentTimeMillis() - started < AiCreate.PENDING_MS) {
                return false;
            }
            if (result == null && !fails) {
                int rgb = ((text.hashCode() & 0x7F7F7F) + 0x404040) & 0xFFFFFF;
                int light = (((rgb >> 1) & 0x7F7F7F) + 0x7F7F7F) & 0xFFFFFF;
                String name = "magic-" + id;
                result = result("m" + server.store().nextId("magicvideo"),
                        server.putFile(name + ".png", Png.solid(90, 160, rgb), "image/png"),
                        server.putFile(name + ".avi", Media.avi(36, 64, (int) MAGIC_SECONDS, rgb), "video/avi"),
                        server.putFile(name + "-wm.avi", Media.avi(36, 64, (int) MAGIC_SECONDS, light), "video/avi"));
            }
            return true;
        }
    }
}
