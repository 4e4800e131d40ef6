package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in module: the video feed (home hot list, inspiration categories), each video's likes, favourites,
 * comments and views, deleting one's own video, publishing (video/save and {@link #publish} for other modules) and
 * promotion ("上热门") orders. video/save takes the uploaded files' names (their storage keys) and keeps the URLs
 * the files are served at.
 * <p>
 * Rules: lists are pages of {@link #PAGE} (param p, 1-based). The hot list puts videos with a running promotion first,
 * then more likes, then newer. Category 0 of the inspiration page is every video, the others are the AI kinds
 * (thingsType 2 video, 3 film, 4 painting, 5 music), newest first. video/checkVideo counts a view. Like and favourite
 * toggle per account. Only the author may delete a video (else code 1002). A missing video answers 1001.
 * A promotion spends its coins at once (2001101012 when the account has too few), runs {@link #HOT_HOURS} hours and
 * expects {@link #PLAYS_PER_COIN} views a coin; when it ends the coins of the views it did not bring are credited back.
 * Liking, favourites, comments, deletion and promotion need a signed-in account (700).
 */
public final class Feed {

    static final int PAGE = 10;
    static final int HOT_HOURS = 24;
    static final int PLAYS_PER_COIN = 10;
    private static final long HOUR_MS = 60L * 60 * 1000;
    static final Object LOCK = new Object();
    static final Map<Long, Video> VIDEOS = new LinkedHashMap<>();
    private static final List<Order> ORDERS = new ArrayList<>();
    private static long sNextId;

    private Feed() {
    }

    public static void register(BackendServer server) {
        server.register("video/getHotVideoList", req -> locked(() -> {
            List<Video> list = new ArrayList<>(VIDEOS.values());
            list.sort(Comparator.comparing((Video v) -> !promoted(v)).thenComparing(v -> -v.likes.size()).thenComparing(v -> -v.id));
            return page(list, req);
        }));
        server.register("video/getClassList", req -> Reply.ok(category(0, "推荐"), category(2, "AI视频"), category(3, "AI影视"),
                category(4, "AI绘画"), category(5, "AI音乐")));
        server.register("video/getRecommendVideoList", req -> locked(() -> {
            long categoryId = req.longParam("categoryId", 0);
            List<Video> list = new ArrayList<>();
            for (Video v : VIDEOS.values()) {
                if (categoryId == 0 || v.thingsType == categoryId) {
                    list.add(0, v);
                }
            }
            return page(list, req);
        }));
        server.register("video/checkVideo", req -> withVideo(req, v -> {
            v.views++;
            return Reply.okEmpty();
        }));
        server.register("video/getVideo", req -> withVideo(req, v -> Reply.ok(json(v, req.account()))));
        server.register("video/generateProject", req -> withVideo(req, v -> {
            v.makes++;
            return Reply.okEmpty();
        }));
        server.register("video/getComments", req -> withVideo(req, v -> {
            List<JSONObject> list = new ArrayList<>();
            for (int i = v.comments.size() - 1; i >= 0; i--) {
                list.add(v.comments.get(i));
            }
            int from = Math.max(0, req.intParam("p", 1) - 1) * PAGE;
            return Reply.ok(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
        }));
        server.registerSignedIn("video/addLike", req -> withVideo(req, v -> {
            boolean liked = toggle(v.likes, req.account().uid);
            JSONObject result = new JSONObject(true);
            result.put("islike", liked ? 1 : 0);
            result.put("likes", String.valueOf(v.likes.size()));
            return Reply.ok(result);
        }));
        server.registerSignedIn("video/setCollect", req -> withVideo(req, v -> {
            boolean collected = toggle(v.collects, req.account().uid);
            JSONObject result = new JSONObject(true);
            result.put("iscollect", collected ? 1 : 0);
            result.put("collects", String.valueOf(v.collects.size()));
            return Reply.ok(result).msg(collected ? "收藏成功" : "已取消收藏");
        }));
        server.registerSignedIn("video/setComment", req -> withVideo(req, v -> {
            String content = req.param("content").trim();
            if (content.isEmpty()) {
                return Reply.error(1001, "请输入评论内容");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("uid", String.valueOf(req.account().uid));
            comment.put("content", content);
            comment.put("addtime", time(System.currentTimeMillis()));
            comment.put("userinfo", user(req.account()));
            v.comments.add(comment);
            JSONObject result = new JSONObject(true);
            result.put("comments", String.valueOf(v.comments.size()));
            return Reply.ok(result).msg("评论成功");
        }));
        server.registerSignedIn("video/del", req -> withVideo(req, v -> {
            if (v.author.uid != req.account().uid) {
                return Reply.error(1002, "只能删除自己的视频");
            }
            VIDEOS.remove(v.id);
            return Reply.okEmpty().msg("删除成功");
        }));
        server.registerSignedIn("video/save", req -> {
            if (req.param("href").isEmpty()) {
                return Reply.error(1001, "视频地址为空");
            }
            String description = req.param("description").isEmpty() ? req.param("title") : req.param("description");
            return Reply.ok(publish(req.account(), 1, description, fileUrl(server, req.param("thumb")),
                    fileUrl(server, req.param("href")), null, null, req.intParam("download", 0))).msg("发布成功");
        });
        server.registerSignedIn("video/setHotUp", req -> withVideo(req, v -> {
            int coin = req.intParam("coin", 0);
            if (coin <= 0) {
                return Reply.error(1001, "请选择投放金额");
            }
            if (!req.account().spend(coin, "hotup")) {
                return Reply.error(Reply.TOO_FEW_COINS, "星币不足，请先充值");
            }
            ORDERS.add(new Order(req.account(), v, coin));
            return Reply.okEmpty().msg("投放成功");
        }));
        server.registerSignedIn("video/getHotUpOrders", req -> locked(() -> {
            List<JSONObject> list = new ArrayList<>();
            for (int i = ORDERS.size() - 1; i >= 0; i--) {
                if (ORDERS.get(i).account == req.account()) {
                    list.add(ORDERS.get(i).json());
                }
            }
            int from = Math.max(0, req.intParam("p", 1) - 1) * PAGE;
            return Reply.ok(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
        }));
    }

    /**
     * Puts a video of the account into the feed (thingsType 1 is a plain upload, 2-5 the AI kinds; settinginfo is
     * the AI settings "make the same" opens the form with, or null) and returns it as the app reads it.
     */
    public static JSONObject publish(Account author, int thingsType, String description, String thumb, String href,
                                     String proportion, JSONObject settinginfo, int download) {
        synchronized (LOCK) {
            Video v = new Video(++sNextId, author);
            v.thingsType = thingsType;
            v.description = description;
            v.thumb = thumb;
            v.href = href;
            v.proportion = proportion;
            v.settinginfo = settinginfo;
            v.download = download;
            VIDEOS.put(v.id, v);
            return json(v, author);
        }
    }

    /** An uploaded file's name (its storage key) as the URL it is served at; a full URL stays as it is. */
    private static String fileUrl(BackendServer server, String name) {
        return name.isEmpty() || name.contains("://") ? name : server.baseUrl() + "/files/" + name;
    }

    private interface Body {
        Reply run() throws Exception;
    }

    private interface VideoBody {
        Reply run(Video v) throws Exception;
    }

    private static Reply locked(Body body) throws Exception {
        synchronized (LOCK) {
            return body.run();
        }
    }

    private static Reply withVideo(Request req, VideoBody body) throws Exception {
        synchronized (LOCK) {
            Video v = VIDEOS.get(req.longParam("videoid", 0));
            return v == null ? Reply.error(1001, "视频不存在或已删除") : body.run(v);
        }
    }

    private static Reply page(List<Video> list, Request req) {
        int from = Math.max(0, req.intParam("p", 1) - 1) * PAGE;
        List<JSONObject> page = new ArrayList<>();
        for (int i = from; i < Math.min(from + PAGE, list.size()); i++) {
            page.add(json(list.get(i), req.account()));
        }
        return Reply.ok(page);
    }

    private static boolean toggle(Set<Long> set, long uid) {
        if (set.remove(uid)) {
            return false;
        }
        set.add(uid);
        return true;
    }

    private static boolean promoted(Video v) {
        for (Order o : ORDERS) {
            if (o.video == v && !o.ended()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject category(long id, String title) {
        JSONObject c = new JSONObject(true);
        c.put("categoryId", id);
        c.put("title", title);
        return c;
    }

    static JSONObject user(Account a) {
        JSONObject u = new JSONObject(true);
        u.put("id", String.valueOf(a.uid));
        u.put("user_nicename", a.name);
        u.put("avatar", a.avatar);
        u.put("avatar_thumb", a.avatar);
        return u;
    }

    static JSONObject json(Video v, Account viewer) {
        JSONObject j = new JSONObject(true);
        j.put("id", String.valueOf(v.id));
        j.put("uid", String.valueOf(v.author.uid));
        j.put("thumb", v.thumb);
        j.put("href", v.href);
        j.put("description", v.description);
        j.put("islike", viewer != null && v.likes.contains(viewer.uid) ? 1 : 0);
        j.put("likes", String.valueOf(v.likes.size()));
        j.put("proportion", v.proportion);
        j.put("thingsType", v.thingsType);
        j.put("download", v.download);
        j.put("userinfo", user(v.author));
        j.put("settinginfo", v.settinginfo);
        return j;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    static final class Video {
        final long id;
        final Account author;
        int thingsType;
        String description;
        String thumb;
        String href;
        String proportion;
        JSONObject settinginfo;
        int download;
        int views;
        int makes;
        final Set<Long> likes = new HashSet<>();
        final Set<Long> collects = new HashSet<>();
        final List<JSONObject> comments = new ArrayList<>();

        Video(long id, Account author) {
            this.id = id;
            this.author = author;
        }
    }

    private static final class Order {
        final Account account;
        final Video video;
        final int coin;
        final long start = System.currentTimeMillis();
        final int startViews;
        boolean refunded;

        Order(Account account, Video video, int coin) {
            this.account = account;
            this.video = video;
            this.coin = coin;
            startViews = video.views;
        }

        boolean ended() {
            return System.currentTimeMillis() >= start + HOT_HOURS * HOUR_MS;
        }

        /** The order as the app lists it; an ended order credits back the coins of the views it did not bring, once. */
        JSONObject json() {
            int nums = coin * PLAYS_PER_COIN;
            int played = Math.min(nums, video.views - startViews);
            int back = ended() ? coin * (nums - played) / nums : 0;
            if (ended() && !refunded) {
                refunded = true;
                if (back > 0) {
                    account.credit(back, "hotup_refund");
                }
            }
            long hours = Math.min(HOT_HOURS, (System.currentTimeMillis() - start) / HOUR_MS);
            JSONObject j = new JSONObject(true);
            j.put("videoid", VIDEOS.containsKey(video.id) ? String.valueOf(video.id) : "0");
            j.put("video_thumb", video.thumb);
            j.put("addtime", time(start));
            j.put("money", String.valueOf(coin));
            j.put("length", String.valueOf(HOT_HOURS));
            j.put("nums", String.valueOf(nums));
            j.put("real_length", String.valueOf(hours));
            j.put("real_play_num", String.valueOf(played));
            j.put("return_coin", String.valueOf(back));
            j.put("refund_status", ended() ? 1 : 0);
            return j;
        }
    }
}
