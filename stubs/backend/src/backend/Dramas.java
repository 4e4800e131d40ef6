package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Backend stand-in module (part of the backend stand-in, not the real backend): AI movies and short
 * dramas (categories, lists, sections, detail, episodes, collect, unlocking with coins, watch
 * reports) and the digital humans of the human tab.
 * <p>
 * Rules it keeps:
 * <ul>
 * <li>The catalogue is stand-in data made at start: drama_type "1" = movies (one episode each, the
 *     first of each category free, the others 30 coins), "2" = short dramas (30 episodes, the first 5
 *     free, 2 coins an episode). Covers are solid PNGs; an episode's video is a small file the server
 *     serves (there is no video encoder here).</li>
 * <li>Lists are ordered by plays, most first; {@code play_count} is in 万 (ten thousands), one
 *     decimal. Pages ({@code p}, 1-based) hold 9 dramas or 10 sections; a page past the end is empty.</li>
 * <li>An episode is playable when it is free or the signed-in account bought it; only then does it
 *     carry its video URL.</li>
 * <li>Unlocking: {@code pay_list} offers, from the first episode still locked for the account
 *     ({@code small_sort}, 1-based), that episode, the next ten (at 90%) and all that are left
 *     ({@code buy_type} "full", at 80%). {@code drama/payPurchase} unlocks exactly the episodes asked
 *     for that are still locked ("full": all still locked), priced by the same rule, and spends the
 *     account's coins; 2001101012 when it has too few (nothing unlocked), 1001 when nothing is left to
 *     unlock.</li>
 * <li>Detail, unlocking and collect need a signed-in account (700 otherwise). Collect toggles.</li>
 * <li>{@code drama/videoWatchStart} counts a play of the episode's drama; end and duration reports
 *     are accepted and not kept.</li>
 * <li>Episodes take comments through the feed's services ({@code video/getComments},
 *     {@code video/setComment}, 10 a page, newest first; writing needs a signed-in account, 700): an id
 *     that is an episode of the catalogue is answered here, any other goes on to the feed module,
 *     which must be registered first.</li>
 * </ul>
 */
public final class Dramas {

    private static final int PAGE_DRAMAS = 9;
    private static final int PAGE_SECTIONS = 10;
    private static final int RANGE = 24;
    private static final String[][] CATEGORIES = {
            // id, name, drama_type, group
            {"1", "科幻", "1", "题材"}, {"2", "悬疑", "1", "题材"}, {"3", "爱情", "1", "情感"}, {"4", "喜剧", "1", "情感"},
            {"5", "都市", "2", "题材"}, {"6", "古装", "2", "题材"}, {"7", "甜宠", "2", "类型"}, {"8", "逆袭", "2", "类型"}};
    private static final String[][] SECTIONS = {{"1", "热播榜", "热播短剧"}, {"2", "新剧上线", "新上线的短剧"}};
    private static final String[][] HUMAN_TYPES = {{"1", "全部"}, {"2", "主播"}, {"3", "客服"}, {"4", "讲师"}};

    private final List<Drama> mDramas = new ArrayList<>();
    private final Map<Long, Set<Long>> mBought = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> mCollected = new ConcurrentHashMap<>();
    private final Map<String, Integer> mCollectCount = new ConcurrentHashMap<>();
    private final List<JSONObject> mHumans = new ArrayList<>();
    private final Map<Long, List<JSONObject>> mComments = new ConcurrentHashMap<>();

    private Dramas(BackendServer server) {
        long id = 1;
        for (String[] c : CATEGORIES) {
            boolean movie = "1".equals(c[2]);
            for (int n = 1; n <= 4; n++, id++) {
                Drama d = new Drama();
                d.id = id;
                d.categoryId = c[0];
                d.section = n <= 3 ? "1" : "2";
                d.title = c[1] + (movie ? "电影" : "短剧") + n;
                d.desc = "一部" + c[1] + (movie ? "电影" : "短剧") + "，第" + n + "部。";
                d.tags = Arrays.asList(c[1], movie ? "电影" : "短剧");
                d.episodes = movie ? 1 : 30;
                d.free = movie ? (n == 1 ? 1 : 0) : 5;
                d.price = movie ? 30 : 2;
                d.minutes = movie ? "90" : "2";
                d.plays = (5 - n) * 12345L + id * 100;
                d.completed = n % 2 == 1;
                d.cover = server.putFile("drama-" + id + ".png", Png.solid(90, 120, 0x303060 + (int) (id * 0x0A0806)), "image/png");
                for (int e = 1; e <= d.episodes; e++) {
                    // No video encoder here: the episode's file is a plain MP4 header the server serves.
                    server.putFile("drama-" + id + "-" + e + ".mp4", "\0\0\0\u0010ftypisom\0\0\0\0".getBytes(StandardCharsets.ISO_8859_1), "video/mp4");
                }
                d.videoBase = server.baseUrl() + "/files/drama-" + id + "-";
                mDramas.add(d);
            }
        }
        for (int i = 1; i <= 6; i++) {
            JSONObject h = new JSONObject(true);
            h.put("id", String.valueOf(i));
            h.put("name", "数字人" + i);
            h.put("thumb", server.putFile("human-" + i + ".png", Png.solid(60, 80, 0x4F42DE + i * 0x101000), "image/png"));
            mHumans.add(h);
        }
    }

    public static void register(BackendServer server) {
        Dramas m = new Dramas(server);
        server.register("drama/getCategories", m::categories);
        server.register("drama/getDrama", m::dramas);
        server.register("drama/getShortDrama", m::sections);
        server.registerSignedIn("drama/getDramaDetail", m::detail);
        server.register("drama/getEpisodesByRange", m::episodes);
        server.registerSignedIn("drama/payPurchase", m::purchase);
        server.registerSignedIn("drama/setCollect", m::collect);
        server.register("drama/videoWatchStart", req -> {
            Drama d = drama(m.mDramas, req.longParam("episodes_id", 0) / 1000);
            if (d != null) {
                synchronized (d) {
                    d.plays++;
                }
            }
            return Reply.okEmpty();
        });
        Service feedComments = server.service("video/getComments");
        Service feedComment = server.service("video/setComment");
        server.register("video/getComments", req -> m.episode(req) ? m.comments(req) : feedComments.handle(req));
        server.register("video/setComment", req -> m.episode(req) ? m.comment(req) : feedComment.handle(req));
        server.register("drama/videoWatchEnd", req -> Reply.okEmpty());
        server.register("drama/videoWatchDuration", req -> Reply.okEmpty());
        server.register("human/getManroleType", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (String[] t : HUMAN_TYPES) {
                JSONObject o = new JSONObject(true);
                o.put("id", t[0]);
                o.put("name", t[1]);
                list.add(o);
            }
            return Reply.ok(list);
        });
        server.register("human/getManList", req -> Reply.ok(m.mHumans));
    }

    private Reply categories(Request req) {
        String type = req.param("drama_type");
        if ("2".equals(req.param("type"))) {
            Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
            for (String[] c : CATEGORIES) {
                if (c[2].equals(type)) {
                    groups.computeIfAbsent(c[3], k -> new ArrayList<>()).add(category(c));
                }
            }
            List<JSONObject> list = new ArrayList<>();
            groups.forEach((name, categories) -> {
                JSONObject g = new JSONObject(true);
                g.put("type_name", name);
                g.put("categories", categories);
                list.add(g);
            });
            return Reply.ok(list);
        }
        List<JSONObject> list = new ArrayList<>();
        for (String[] c : CATEGORIES) {
            if (c[2].equals(type)) {
                list.add(category(c));
            }
        }
        return Reply.ok(list);
    }

    private static JSONObject category(String[] c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c[0]);
        o.put("name", c[1]);
        return o;
    }

    private Reply dramas(Request req) {
        String tag = req.param("tag_id");
        List<Drama> list = ranked(req.param("category_id"), tag.isEmpty() ? null : tag);
        return Reply.ok(page(list, req.intParam("p", 1), PAGE_DRAMAS).stream().map(Dramas::item).collect(Collectors.toList()));
    }

    private Reply sections(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (String[] s : SECTIONS) {
            List<Drama> dramas = ranked(req.param("category_id"), s[0]);
            if (dramas.isEmpty()) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", s[0]);
            o.put("title", s[1]);
            o.put("subtitle", s[2]);
            o.put("cover", dramas.get(0).cover);
            o.put("drama_list", dramas.stream().map(Dramas::item).collect(Collectors.toList()));
            list.add(o);
        }
        return Reply.ok(page(list, req.intParam("p", 1), PAGE_SECTIONS));
    }

    private Reply detail(Request req) {
        Drama d = drama(mDramas, req.longParam("drama_id", 0));
        if (d == null) {
            return Reply.error(1001, "短剧不存在");
        }
        Account account = req.account();
        Set<Long> bought = bought(account);
        JSONObject o = item(d);
        List<Long> locked = locked(d, bought);
        o.put("free_episodes", d.free > 0 && d.free < d.episodes ? "前" + d.free + "集免费" : "");
        o.put("user_coin", String.valueOf(account.coin()));
        o.put("is_completed", d.completed);
        o.put("is_free", d.free >= d.episodes);
        o.put("is_full_purchased", d.free < d.episodes && locked.isEmpty());
        o.put("iscollection", collected(account).contains("drama:" + d.id));
        List<String> ranges = new ArrayList<>();
        for (int start = 1; start <= d.episodes; start += RANGE) {
            ranges.add(start + "-" + Math.min(d.episodes, start + RANGE - 1));
        }
        o.put("ranges", ranges);
        o.put("likes", ranked(d.categoryId, null).stream().filter(x -> x != d)
                .limit(req.intParam("like_num", 10)).map(Dramas::item).collect(Collectors.toList()));
        List<JSONObject> payList = new ArrayList<>();
        if (!locked.isEmpty()) {
            String first = String.valueOf(locked.get(0) % 1000);
            payList.add(payType("1", "single", locked.subList(0, 1), d, first));
            if (locked.size() > 10) {
                payList.add(payType("2", "multi", locked.subList(0, 10), d, first));
            }
            if (locked.size() > 1) {
                payList.add(payType("3", "full", locked, d, first));
            }
        }
        o.put("pay_list", payList);
        return Reply.ok(o);
    }

    private static JSONObject payType(String id, String buyType, List<Long> episodes, Drama d, String first) {
        long price = price(d, buyType, episodes.size());
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("buy_type", buyType);
        o.put("episode_ids", episodes.stream().map(String::valueOf).collect(Collectors.joining(",")));
        o.put("price", String.valueOf(price));
        o.put("average_price", String.format("%.1f", (double) price / episodes.size()));
        o.put("small_sort", first);
        return o;
    }

    /** The coins for n episodes: one at the full price, several at 90%, the whole drama at 80%. */
    private static long price(Drama d, String buyType, int n) {
        long full = d.price * n;
        if ("full".equals(buyType) && n > 1) {
            return full * 8 / 10;
        }
        return n > 1 ? full * 9 / 10 : full;
    }

    private Reply episodes(Request req) {
        Drama d = drama(mDramas, req.longParam("drama_id", 0));
        if (d == null) {
            return Reply.okEmpty();
        }
        int from = 1;
        int to = d.episodes;
        String[] range = req.param("range").split("-");
        if (range.length == 2) {
            from = Integer.parseInt(range[0].trim());
            to = Math.min(to, Integer.parseInt(range[1].trim()));
        }
        Set<Long> bought = bought(req.account());
        Set<String> collected = collected(req.account());
        List<JSONObject> list = new ArrayList<>();
        for (int e = from; e <= to; e++) {
            long id = d.id * 1000 + e;
            boolean free = e <= d.free;
            boolean purchased = bought.contains(id);
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(id));
            o.put("name", String.valueOf(e));
            o.put("title", d.title + " 第" + e + "集");
            o.put("cover", d.cover);
            o.put("desc", d.desc);
            o.put("duration", d.minutes);
            o.put("video", free || purchased ? d.videoBase + e + ".mp4" : "");
            o.put("is_free", free);
            o.put("is_purchased", purchased);
            o.put("islike", false);
            o.put("like_count", "0");
            o.put("iscollection", collected.contains("episodes:" + id));
            o.put("collect_count", String.valueOf(mCollectCount.getOrDefault("episodes:" + id, 0)));
            o.put("comments", String.valueOf(mComments.getOrDefault(id, Collections.emptyList()).size()));
            list.add(o);
        }
        return Reply.ok(list);
    }

    private Reply purchase(Request req) {
        Drama d = drama(mDramas, req.longParam("drama_id", 0));
        if (d == null) {
            return Reply.error(1001, "短剧不存在");
        }
        Account account = req.account();
        Set<Long> bought = bought(account);
        synchronized (bought) {
            List<Long> locked = locked(d, bought);
            List<Long> wanted = new ArrayList<>();
            String buyType = req.param("buy_type");
            if ("full".equals(buyType)) {
                wanted.addAll(locked);
            } else {
                for (String s : req.param("episode_ids").split(",")) {
                    try {
                        Long id = Long.parseLong(s.trim());
                        if (locked.contains(id) && !wanted.contains(id)) {
                            wanted.add(id);
                        }
                    } catch (NumberFormatException ignored) {
                        // not an episode id
                    }
                }
            }
            if (wanted.isEmpty()) {
                return Reply.error(1001, "没有需要解锁的剧集");
            }
            if (!account.spend(price(d, buyType, wanted.size()), "drama")) {
                return Reply.error(Reply.TOO_FEW_COINS, "云币不足");
            }
            bought.addAll(wanted);
            JSONObject o = new JSONObject(true);
            o.put("drama_id", String.valueOf(d.id));
            o.put("episode_ids", wanted.stream().map(String::valueOf).collect(Collectors.joining(",")));
            o.put("coin", String.valueOf(account.coin()));
            return Reply.ok(o).msg("解锁成功");
        }
    }

    private Reply collect(Request req) {
        String key = ("episodes".equals(req.param("type")) ? "episodes:" : "drama:") + req.param("id");
        Set<String> collected = collected(req.account());
        boolean now;
        synchronized (collected) {
            now = collected.add(key);
            if (!now) {
                collected.remove(key);
            }
        }
        int count = mCollectCount.merge(key, now ? 1 : -1, Integer::sum);
        JSONObject o = new JSONObject(true);
        o.put("iscollect", now ? 1 : 0);
        o.put("collect_num", String.valueOf(count));
        return Reply.ok(o).msg(now ? "收藏成功" : "已取消收藏");
    }

    /** Whether the request's videoid is an episode of the catalogue. */
    private boolean episode(Request req) {
        long id = req.longParam("videoid", 0);
        Drama d = drama(mDramas, id / 1000);
        return d != null && id % 1000 >= 1 && id % 1000 <= d.episodes;
    }

    private List<JSONObject> comments(long episodeId) {
        return mComments.computeIfAbsent(episodeId, k -> new ArrayList<>());
    }

    private Reply comments(Request req) {
        List<JSONObject> list = comments(req.longParam("videoid", 0));
        synchronized (list) {
            List<JSONObject> newest = new ArrayList<>(list);
            Collections.reverse(newest);
            return Reply.ok(page(newest, req.intParam("p", 1), PAGE_SECTIONS));
        }
    }

    private Reply comment(Request req) {
        if (req.account() == null) {
            return Reply.error(Reply.NOT_SIGNED_IN, "请先登录");
        }
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            return Reply.error(1001, "请输入评论内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("uid", String.valueOf(req.account().uid));
        c.put("content", content);
        c.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        c.put("userinfo", Accounts.userInfo(req.account()));
        List<JSONObject> list = comments(req.longParam("videoid", 0));
        JSONObject o = new JSONObject(true);
        synchronized (list) {
            list.add(c);
            o.put("comments", String.valueOf(list.size()));
        }
        return Reply.ok(o).msg("评论成功");
    }

    /** The dramas of a category (and section, when given), most played first. */
    private List<Drama> ranked(String categoryId, String section) {
        return mDramas.stream()
                .filter(d -> d.categoryId.equals(categoryId) && (section == null || d.section.equals(section)))
                .sorted(Comparator.comparingLong((Drama d) -> -d.plays))
                .collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> list, int p, int size) {
        int from = Math.max(0, (p - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static JSONObject item(Drama d) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(d.id));
        o.put("title", d.title);
        o.put("cover", d.cover);
        o.put("desc", d.desc);
        o.put("tags", d.tags);
        synchronized (d) {
            o.put("play_count", String.format("%.1f", d.plays / 10000.0));
        }
        o.put("total_episodes", String.valueOf(d.episodes));
        return o;
    }

    private static Drama drama(List<Drama> dramas, long id) {
        for (Drama d : dramas) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** The episode ids of the drama still locked for the account, in order. */
    private static List<Long> locked(Drama d, Set<Long> bought) {
        List<Long> list = new ArrayList<>();
        for (int e = d.free + 1; e <= d.episodes; e++) {
            if (!bought.contains(d.id * 1000 + e)) {
                list.add(d.id * 1000 + e);
            }
        }
        return list;
    }

    private Set<Long> bought(Account account) {
        return account == null ? new HashSet<>() : mBought.computeIfAbsent(account.uid, k -> ConcurrentHashMap.newKeySet());
    }

    private Set<String> collected(Account account) {
        return account == null ? new HashSet<>() : mCollected.computeIfAbsent(account.uid, k -> ConcurrentHashMap.newKeySet());
    }

    private static final class Drama {
        long id;
        String categoryId;
        String section;
        String title;
        String desc;
        List<String> tags;
        int episodes;
        int free;
        long price;
        String minutes;
        long plays;
        boolean completed;
        String cover;
        String videoBase;
    }
}
