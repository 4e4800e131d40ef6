package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Backend stand-in module, part of the backend stand-in: AI creation, i.e. the video, music, film and
 * painting forms, the generation screen, the result previews (regenerate, delete, dub, music, publish)
 * and "my inspiration". All state is kept here, in memory.
 * <p>
 * Rules it keeps:
 * <ul>
 * <li>ai/styles (size, p): the stated STYLES, paged. ai/paintMagic: the stated MAGIC keyword groups.
 *     ai/dubVoices: the stated VOICES.</li>
 * <li>ai/starRules (thingsType 2 video, 3 film, 4 painting, 5 music): the kind's stated RULES, coins per
 *     result; a rule's minValue is the shortest duration it prices. A generation costs the coins of
 *     the rule with the largest minValue not above its duration (the first rule when none is, as for
 *     painting), times the number of results.</li>
 * <li>Gates of a generation (ai/video, ai/music, ai/film, ai/painting, ai/again), in this order, for an
 *     account that isn't VIP: high quality (mode "up", painting mode "2") answers 2001101020; more
 *     than one result, or a duration above the kind's shortest (video/music 5 s, film 20 s), answers
 *     2001101021. Then spending the price answers 2001101012 when the balance is too low. VIP accounts
 *     pay the same price. An empty description answers 1001. A painting asked with a pixel size
 *     ("proportion" WxH: the painting tab's quick paint) is for VIP members only, at no price: without
 *     VIP it answers 10000. So is a video asked by the AI video tab (file_count -1, its types 1-5), where
 *     video to video (type 3) needs no description.</li>
 * <li>ai/sensitiveWordDetection (content): the words of the stated SENSITIVE list found in the text,
 *     in list order. ai/sensitiveWordReplace (words): each listed word with its stated replacement.</li>
 * <li>A generation answers {task_id}. Its kind's result service (ai/videoResult, ai/filmResult,
 *     ai/paintingResult, ai/musicResult) answers an empty info (pending) until PENDING_MS after it
 *     started, then the finished batch. A generation whose description holds "失败" fails instead: its
 *     result query answers 10002 (the coins stay spent). Other kinds' services don't know the task.</li>
 * <li>Results are stand-ins made from the request, not AI output: a picture (PNG of a colour taken from
 *     the description and the result's place in the batch, shaped by the ratio) and, for video, film
 *     and music, an AVI of that colour lasting the duration (music results carry no sound); each has
 *     a watermarked copy in a lighter colour (contentWatermark). A picture result also carries it as
 *     base_img, the name the painting tab reads.</li>
 * <li>ai/again (id, number): the batch of the account's result id made again with number results,
 *     through the same gates and price. video/delete (id): removes the account's result (thingsType 1 is a
 *     magic video or favourite, {@link UserCentre#deleteMagic}).
 *     ai/videoMusic (id, music_id): a new video for the result, its colour mixed with the music's.
 *     ai/dub (text, pre_type ...): an empty text answers 1001; pre_type 1 answers a WAV of the
 *     voice's tone (pitch_rate 0..100 scales it 0.5x..1.5x) lasting 0.2 s per character at the speed
 *     1 + speech_rate/500; pre_type 0 gives the result a new video coloured by the voice. The subtitle
 *     choice can't be drawn and is only kept. Dub and music are free.</li>
 * <li>ai/release (id, title): an empty title answers 1001; a finished result of the account is
 *     published with the title as a video of the feed ({@link Feed#publish}), of its kind.</li>
 * <li>ai/myInspiration (type 0 = all, order DESC/ASC, p, size): the account's results by start order,
 *     paged, grouped by day: [{date, list: [work...]}].</li>
 * </ul>
 */
public final class AiCreate {

    public static final int VIDEO = 2;
    public static final int FILM = 3;
    public static final int PAINTING = 4;
    public static final int MUSIC = 5;
    static final long PENDING_MS = 2000;
    static final int DONE = 1;
    static final int GENERATING = 3;
    static final int FAILED = 4;

    private static final String[][] STYLES = {{"写实", "8A6E4B"}, {"动漫", "E86A92"}, {"油画", "C8872E"},
            {"水墨", "5A5A5A"}, {"赛博朋克", "7B3FE4"}, {"3D卡通", "2EA8C8"}};
    /** Per kind: {minValue, starCoins} pairs. */
    private static final Map<Integer, long[][]> RULES = Map.of(
            VIDEO, new long[][]{{5, 10}, {10, 20}},
            FILM, new long[][]{{20, 30}, {30, 50}},
            PAINTING, new long[][]{{1, 5}},
            MUSIC, new long[][]{{5, 15}, {10, 30}});
    private static final Map<Integer, Integer> SHORTEST = Map.of(VIDEO, 5, FILM, 20, MUSIC, 5);
    private static final Map<String, String> SENSITIVE = new LinkedHashMap<>();
    private static final Object[][] VOICES = {{"zhiyan", "知燕", 220.0, 0xE86A92}, {"zhimi", "知米", 262.0, 0xF2B134},
            {"zhida", "知达", 130.0, 0x2EA8C8}, {"zhigui", "知硅", 165.0, 0x5BBE6E}};
    private static final String[][][] MAGIC = {
            {{"风格"}, {"艺术风格", "1", "油画", "水彩", "素描", "版画"}, {"画面质感", "0", "高清", "柔焦", "胶片"}},
            {{"场景"}, {"时间", "0", "清晨", "黄昏", "夜晚"}, {"天气", "1", "晴天", "雨天", "雪天", "雾天"}},
            {{"镜头"}, {"景别", "0", "特写", "近景", "全景", "远景"}, {"视角", "0", "平视", "俯视", "仰视"}}};

    static {
        SENSITIVE.put("暴力", "冲突");
        SENSITIVE.put("血腥", "鲜红");
        SENSITIVE.put("赌博", "游戏");
        SENSITIVE.put("毒品", "药品");
        SENSITIVE.put("枪支", "道具");
    }

    private static final Map<BackendServer, AiCreate> MODULES = new WeakHashMap<>();

    private final BackendServer server;
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    private AiCreate(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        AiCreate m = new AiCreate(server);
        synchronized (MODULES) {
            MODULES.put(server, m);
        }
        m.registerServices();
    }

    private void registerServices() {
        List<JSONObject> styles = new ArrayList<>();
        for (int i = 0; i < STYLES.length; i++) {
            JSONObject s = new JSONObject(true);
            s.put("categoryId", i + 1);
            s.put("title", STYLES[i][0]);
            s.put("image", server.putFile("ai-style-" + (i + 1) + ".png", Png.solid(72, 72, Integer.parseInt(STYLES[i][1], 16)), "image/png"));
            styles.add(s);
        }
        server.register("ai/styles", req -> {
            int size = Math.max(1, req.intParam("size", 10));
            int from = (Math.max(1, req.intParam("p", 1)) - 1) * size;
            return Reply.ok(styles.subList(Math.min(from, styles.size()), Math.min(from + size, styles.size())));
        });
        server.register("ai/starRules", req -> {
            long[][] rules = RULES.get(req.intParam("thingsType", 0));
            if (rules == null) {
                return Reply.okEmpty();
            }
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < rules.length; i++) {
                JSONObject r = new JSONObject(true);
                r.put("id", req.intParam("thingsType", 0) * 10 + i);
                r.put("thingsType", req.intParam("thingsType", 0));
                r.put("ruleName", rules[i][0] + "起");
                r.put("minValue", rules[i][0]);
                r.put("starCoins", rules[i][1]);
                r.put("status", 1);
                r.put("deleted", 0);
                list.add(r);
            }
            return Reply.ok(list);
        });
        server.register("ai/paintMagic", req -> {
            List<JSONObject> tabs = new ArrayList<>();
            for (String[][] tab : MAGIC) {
                JSONArray groups = new JSONArray();
                for (int g = 1; g < tab.length; g++) {
                    JSONObject group = new JSONObject(true);
                    group.put("key", tab[g][0]);
                    group.put("type", Integer.parseInt(tab[g][1]));
                    group.put("stringList", Arrays.asList(tab[g]).subList(2, tab[g].length));
                    groups.add(group);
                }
                JSONObject t = new JSONObject(true);
                t.put("key", tab[0][0]);
                t.put("aiImageMagicResultSubDTOS", groups);
                tabs.add(t);
            }
            return Reply.ok(tabs);
        });
        List<JSONObject> voices = new ArrayList<>();
        for (Object[] v : VOICES) {
            JSONObject voice = new JSONObject(true);
            voice.put("voiceCode", v[0]);
            voice.put("voiceName", v[1]);
            voice.put("avatar", server.putFile("ai-voice-" + v[0] + ".png", Png.solid(64, 64, (Integer) v[3]), "image/png"));
            voices.add(voice);
        }
        server.register("ai/dubVoices", req -> Reply.ok(voices));
        server.register("ai/sensitiveWordDetection", req -> {
            List<String> found = new ArrayList<>();
            for (String word : SENSITIVE.keySet()) {
                if (req.param("content").contains(word)) {
                    found.add(word);
                }
            }
            return Reply.ok(found);
        });
        server.register("ai/sensitiveWordReplace", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (String word : req.param("words").split(",")) {
                if (SENSITIVE.containsKey(word)) {
                    JSONObject w = new JSONObject(true);
                    w.put("word", word);
                    w.put("replaceWord", SENSITIVE.get(word));
                    list.add(w);
                }
            }
            return Reply.ok(list);
        });

        server.registerSignedIn("ai/video", req -> req.longParam("file_count", 0) < 0 ? tabVideo(req)
                : start(req, VIDEO, req.param("prompt"), req.intParam("type", 1)));
        server.registerSignedIn("ai/music", req -> start(req, MUSIC, req.param("prompt"), req.intParam("type", 3)));
        server.registerSignedIn("ai/painting", req -> start(req, PAINTING, req.param("prompt"), 0));
        server.registerSignedIn("ai/film", req -> start(req, FILM,
                String.join("", JSON.parseArray(req.param("storyboard").isEmpty() ? "[]" : req.param("storyboard"), String.class)), 0));
        server.registerSignedIn("ai/videoResult", req -> result(req, VIDEO));
        server.registerSignedIn("ai/filmResult", req -> result(req, FILM));
        server.registerSignedIn("ai/paintingResult", req -> result(req, PAINTING));
        server.registerSignedIn("ai/musicResult", req -> result(req, MUSIC));
        server.registerSignedIn("ai/again", req -> {
            Work w = work(req);
            if (w == null) {
                return Reply.error(1001, "作品不存在");
            }
            Task old = w.task;
            Task task = new Task(old.kind, req.account(), old.prompt, old.params, old.settingType,
                    Math.max(1, req.intParam("number", old.number)));
            return begin(task);
        });
        server.registerSignedIn("video/delete", req -> {
            if (req.intParam("thingsType", 0) == 1) {
                return UserCentre.deleteMagic(req);
            }
            Work w = work(req);
            if (w == null) {
                return Reply.error(1001, "作品不存在");
            }
            synchronized (this) {
                w.task.results.remove(w.result);
            }
            return Reply.okEmpty().msg("删除成功");
        });
        server.registerSignedIn("ai/videoMusic", req -> {
            Work w = work(req);
            if (w == null || w.task.kind == PAINTING) {
                return Reply.error(1001, "作品不存在");
            }
            return Reply.ok(revideo(w, mix(w.result.getIntValue("rgb"), req.param("music_id").hashCode()), "music")).msg("配乐成功");
        });
        server.registerSignedIn("ai/dub", req -> {
            String text = req.param("text");
            if (text.trim().isEmpty()) {
                return Reply.error(1001, "请输入话术内容");
            }
            Object[] voice = VOICES[0];
            for (Object[] v : VOICES) {
                if (v[0].equals(req.param("voice_code"))) {
                    voice = v;
                }
            }
            if (req.intParam("pre_type", 0) == 1) {
                double speed = Math.max(0.2, 1 + req.intParam("speech_rate", 0) / 500.0);
                double hz = (Double) voice[2] * (0.5 + req.intParam("pitch_rate", 50) / 100.0);
                byte[] wav = Media.wav((int) (text.length() * 200 / speed), hz);
                return Reply.ok(server.putFile("ai-dub-" + server.store().nextId("aidub") + ".wav", wav, "audio/wav"));
            }
            Work w = work(req);
            if (w == null || w.task.kind == PAINTING) {
                return Reply.error(1001, "作品不存在");
            }
            w.result.put("subtitle", req.param("subtitle"));
            return Reply.ok(revideo(w, mix(w.result.getIntValue("rgb"), (Integer) voice[3]), "dub")).msg("配音成功");
        });
        server.registerSignedIn("ai/release", req -> {
            String title = req.param("title").trim();
            if (title.isEmpty()) {
                return Reply.error(1001, "请输入作品简介");
            }
            Work w = work(req);
            if (w == null || w.result.getIntValue("status") != DONE) {
                return Reply.error(1001, "作品不存在");
            }
            Feed.publish(req.account(), w.task.kind, title, w.result.getString("thumb_url"), w.result.getString("resource_url"),
                    w.task.params.get("proportion"), w.task.setting(), 0);
            return Reply.okEmpty().msg("发布成功");
        });
        server.registerSignedIn("ai/myInspiration", req -> {
            int type = req.intParam("type", 0);
            List<JSONObject> works = worksOf(req.account(), type);
            if ("ASC".equals(req.param("order"))) {
                Collections.reverse(works);
            }
            int size = Math.max(1, req.intParam("size", 20));
            int from = (Math.max(1, req.intParam("p", 1)) - 1) * size;
            Map<String, JSONArray> days = new LinkedHashMap<>();
            for (JSONObject work : works.subList(Math.min(from, works.size()), Math.min(from + size, works.size()))) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(work.getLongValue("addtime") * 1000));
                days.computeIfAbsent(day, d -> new JSONArray()).add(work);
            }
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<String, JSONArray> e : days.entrySet()) {
                JSONObject day = new JSONObject(true);
                day.put("date", e.getKey());
                day.put("list", e.getValue());
                list.add(day);
            }
            return Reply.ok(list);
        });
    }

    private static AiCreate of(BackendServer server) {
        synchronized (MODULES) {
            return MODULES.get(server);
        }
    }

    /**
     * The account's results of a kind (0 = all kinds), newest first, each shaped like the app's
     * AiVideoPollResultBean for one result (its own batch of one).
     */
    public static List<JSONObject> works(BackendServer server, Account account, int kind) {
        return of(server).worksOf(account, kind);
    }

    private synchronized List<JSONObject> worksOf(Account account, int kind) {
        List<JSONObject> list = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.owner == account && (kind == 0 || task.kind == kind)) {
                task.settle();
                for (JSONObject r : task.results) {
                    JSONObject work = task.batch(List.of(r));
                    for (String key : new String[]{"id", "status", "thumb_url", "videoImg", "resource_url", "contentWatermark"}) {
                        work.put(key, r.get(key));
                    }
                    list.add(0, work);
                }
            }
        }
        return list;
    }

    private Reply start(Request req, int kind, String prompt, int settingType) {
        if (prompt.trim().isEmpty()) {
            return Reply.error(1001, "请输入描述");
        }
        return begin(new Task(kind, req.account(), prompt, req.params(), settingType, Math.max(1, req.intParam("number", 1))));
    }

    /** A request of the AI video tab (file_count -1): members only, free, one result. */
    private Reply tabVideo(Request req) {
        if (!req.account().isVip()) {
            return Reply.error(Reply.VIP_NEEDED_AI, "开通会员后才能生成AI视频");
        }
        int type = req.intParam("type", 1);
        if (type != 3 && req.param("prompt").trim().isEmpty()) {
            return Reply.error(1001, "请输入描述");
        }
        return created(new Task(VIDEO, req.account(), req.param("prompt"), req.params(), type, 1));
    }

    private Reply begin(Task task) {
        Account account = task.owner;
        if (task.kind == PAINTING && task.params.getOrDefault("proportion", "").matches("\\d+x\\d+")) {
            if (!account.isVip()) {
                return Reply.error(Reply.VIP_NEEDED_AI, "开通会员后即可使用AI绘画");
            }
            return created(task);
        }
        int duration = task.duration();
        boolean high = "up".equals(task.params.get("mode")) || (task.kind == PAINTING && "2".equals(task.params.get("mode")));
        if (!account.isVip() && high) {
            return Reply.error(Reply.VIP_NEEDED_FORM, "高质量为会员专享，请先开通会员");
        }
        if (!account.isVip() && (task.number > 1 || duration > SHORTEST.getOrDefault(task.kind, 0))) {
            return Reply.error(Reply.VIP_NEEDED_FORM2, "多条生成和更长时长为会员专享，请先开通会员");
        }
        long[][] rules = RULES.get(task.kind);
        long coins = rules[0][1];
        for (long[] rule : rules) {
            if (rule[0] <= duration) {
                coins = rule[1];
            }
        }
        if (!account.spend(coins * task.number, "AI创作")) {
            return Reply.error(Reply.TOO_FEW_COINS, "星币不足，请先充值");
        }
        return created(task);
    }

    private Reply created(Task task) {
        synchronized (this) {
            task.id = String.valueOf(server.store().nextId("aibatch"));
            for (int i = 0; i < task.number; i++) {
                JSONObject r = new JSONObject(true);
                r.put("id", String.valueOf(server.store().nextId("aiwork")));
                r.put("type", task.kind);
                r.put("status", GENERATING);
                r.put("message", task.prompt);
                r.put("rgb", color(task.prompt + "#" + i));
                task.results.add(r);
            }
            tasks.put(task.id, task);
        }
        JSONObject id = new JSONObject();
        id.put("task_id", task.id);
        return Reply.ok(id);
    }

    /** The painting tab's history: the account's done paintings, oldest first; msg = a painting still generating. */
    public static Reply paintings(BackendServer server, Account account) {
        AiCreate m = of(server);
        synchronized (m) {
            List<JSONObject> done = new ArrayList<>();
            String generating = "";
            for (Task task : m.tasks.values()) {
                if (task.owner == account && task.kind == PAINTING) {
                    task.settle();
                    if (!task.done) {
                        generating = task.id;
                    } else if (!task.fails) {
                        done.add(task.batch(task.results));
                    }
                }
            }
            return Reply.ok(done).msg(generating);
        }
    }

    /** Clears the painting tab's history: the account's finished paintings. */
    public static void clearPaintings(BackendServer server, Account account) {
        AiCreate m = of(server);
        synchronized (m) {
            m.tasks.values().removeIf(task -> task.owner == account && task.kind == PAINTING && task.done);
        }
    }

    private Reply result(Request req, int kind) {
        synchronized (this) {
            Task task = tasks.get(req.param("task_id"));
            if (task == null || task.kind != kind || task.owner != req.account()) {
                return Reply.error(Reply.TASK_FAILED, "任务不存在");
            }
            task.settle();
            if (!task.done) {
                return Reply.okEmpty();
            }
            if (task.fails) {
                return Reply.error(Reply.TASK_FAILED, "生成失败，请稍后再试");
            }
            return Reply.ok(task.batch(task.results));
        }
    }

    /** The signed-in account's result named by param id, or null. */
    private synchronized Work work(Request req) {
        for (Task task : tasks.values()) {
            if (task.owner != req.account()) {
                continue;
            }
            task.settle();
            for (JSONObject r : task.results) {
                if (r.getString("id").equals(req.param("id"))) {
                    return new Work(task, r);
                }
            }
        }
        return null;
    }

    /** Gives a finished video result a new video of the colour; answers its URL. */
    private synchronized String revideo(Work w, int rgb, String what) {
        String name = "ai-" + w.result.getString("id") + "-" + what + "-" + server.store().nextId("aifile");
        int[] size = size(w.task.params.get("proportion"), 64);
        String url = server.putFile(name + ".avi", Media.avi(size[0], size[1], w.task.duration(), rgb), "video/avi");
        w.result.put("rgb", rgb);
        w.result.put("videoImg", url);
        w.result.put("videoImgs", url);
        w.result.put("resource_url", url);
        w.result.put("contentWatermark", server.putFile(name + "-wm.avi",
                Media.avi(size[0], size[1], w.task.duration(), mix(rgb, 0xFFFFFF)), "video/avi"));
        return url;
    }

    private static int color(String text) {
        int h = text.hashCode();
        return ((h & 0x7F7F7F) + 0x404040) & 0xFFFFFF;
    }

    private static int mix(int a, int b) {
        return (((a >> 1) & 0x7F7F7F) + ((b >> 1) & 0x7F7F7F)) & 0xFFFFFF;
    }

    /** Width and height for a ratio "16:9" or a size "1024x1024", the longer side being max. */
    private static int[] size(String ratio, int max) {
        String[] p = ratio == null ? new String[0] : ratio.split("[:x]");
        double w = 16;
        double h = 9;
        if (p.length == 2) {
            try {
                w = Double.parseDouble(p[0]);
                h = Double.parseDouble(p[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        double scale = max / Math.max(w, h);
        return new int[]{Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale))};
    }

    private static final class Work {
        final Task task;
        final JSONObject result;

        Work(Task task, JSONObject result) {
            this.task = task;
            this.result = result;
        }
    }

    private final class Task {
        String id;
        final int kind;
        final Account owner;
        final String prompt;
        final Map<String, String> params;
        final int settingType;
        final int number;
        final long started = System.currentTimeMillis();
        final boolean fails;
        boolean done;
        final List<JSONObject> results = new ArrayList<>();

        Task(int kind, Account owner, String prompt, Map<String, String> params, int settingType, int number) {
            this.kind = kind;
            this.owner = owner;
            this.prompt = prompt;
            this.params = new LinkedHashMap<>(params);
            this.settingType = settingType;
            this.number = Math.min(number, 4);
            this.fails = prompt.contains("失败");
        }

        int duration() {
            try {
                return kind == PAINTING ? 0 : Integer.parseInt(params.getOrDefault("duration", "").trim());
            } catch (NumberFormatException e) {
                return SHORTEST.getOrDefault(kind, 0);
            }
        }

        /** Finishes the task once PENDING_MS have passed: its results get their files, or fail. */
        void settle() {
            if (done || System.currentTimeMillis() - started < PENDING_MS) {
                return;
            }
            done = true;
            int[] picture = size(params.get("proportion"), 160);
            int[] frame = size(params.get("proportion"), 64);
            for (JSONObject r : results) {
                r.put("status", fails ? FAILED : DONE);
                if (fails) {
                    continue;
                }
                String name = "ai-" + r.getString("id");
                int rgb = r.getIntValue("rgb");
                int light = mix(rgb, 0xFFFFFF);
                String png = server.putFile(name + ".png", Png.solid(picture[0], picture[1], rgb), "image/png");
                r.put("thumb_url", png);
                r.put("thumb_urls", png);
                if (kind == PAINTING) {
                    r.put("base_img", png);
                    r.put("resource_url", png);
                    r.put("contentWatermark", server.putFile(name + "-wm.png", Png.solid(picture[0], picture[1], light), "image/png"));
                } else {
                    String avi = server.putFile(name + ".avi", Media.avi(frame[0], frame[1], duration(), rgb), "video/avi");
                    r.put("videoImg", avi);
                    r.put("videoImgs", avi);
                    r.put("resource_url", avi);
                    r.put("contentWatermark", server.putFile(name + "-wm.avi", Media.avi(frame[0], frame[1], duration(), light), "video/avi"));
                }
            }
        }

        /** The settings a form restores from ("settinginfo"). */
        JSONObject setting() {
            JSONObject s = new JSONObject(true);
            int pattern = settingType == 2 ? ("2".equals(params.get("file_count")) ? 2 : 1) : 0;
            s.put("id", Long.parseLong(id));
            s.put("userId", owner.uid);
            s.put("prompt", prompt);
            s.put("images", params.getOrDefault("images", ""));
            s.put("videos", params.getOrDefault("videos", ""));
            s.put("negativePrompt", params.getOrDefault("negative_prompt", ""));
            s.put("negative_prompt", params.getOrDefault("negative_prompt", ""));
            s.put("bgm", params.getOrDefault("bgm", ""));
            s.put("imagesPattern", pattern);
            s.put("images_pattern", pattern);
            s.put("category", parseLong(params.get("effects_id")));
            s.put("effects_id", parseLong(params.get("effects_id")));
            s.put("type", settingType);
            s.put("proportion", params.getOrDefault("proportion", ""));
            s.put("duration", params.getOrDefault("duration", ""));
            s.put("cfg_scale", params.getOrDefault("cfg_scale", ""));
            s.put("mode", params.getOrDefault("mode", ""));
            s.put("theme", kind == FILM ? params.getOrDefault("type", "") : "");
            return s;
        }

        /** The batch as the app's AiVideoPollResultBean, holding these results. */
        JSONObject batch(List<JSONObject> list) {
            JSONObject b = new JSONObject(true);
            JSONObject first = list.isEmpty() ? new JSONObject() : list.get(0);
            b.put("id", id);
            b.put("type", kind);
            b.put("status", done ? (fails ? FAILED : DONE) : GENERATING);
            b.put("message", prompt);
            b.put("proportion", params.getOrDefault("proportion", ""));
            b.put("duration", kind == PAINTING ? "" : params.getOrDefault("duration", ""));
            b.put("videoTime", duration());
            b.put("image", params.getOrDefault("images", ""));
            b.put("thumb_url", first.getString("thumb_url"));
            b.put("videoImg", first.getString("videoImg"));
            b.put("resource_url", first.getString("resource_url"));
            b.put("contentWatermark", first.getString("contentWatermark"));
            b.put("addtime", started / 1000);
            b.put("settinginfo", setting());
            b.put("images", new ArrayList<>(list));
            return b;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
