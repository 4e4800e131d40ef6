package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: the AI video tab's styles and generation tasks, and the AI generation records.
 * <ul>
 * <li>aivideo/styles: the style catalogue, each with a solid-colour PNG thumbnail this server makes.</li>
 * <li>aivideo/create (signed in): 10000 when the account is not VIP (AI video is for members). Otherwise a
 *     task is kept with the request's settings and its id is answered as {task_id}.</li>
 * <li>aivideo/result: a task whose inputs (the uploaded video, by object name or URL, and the picture URLs)
 *     are not all files this server holds fails: 10002. Otherwise the first poll answers 0 with an empty info
 *     (still generating) and later polls the result. No package here makes video, so the result is a stand-in
 *     made from the request: a cover PNG in a colour taken from the prompt, and as the video the uploaded input
 *     video, or, for text and picture tasks, a placeholder file (the cover's bytes) at a .mp4 URL.
 *     An unknown task, or another account's, answers 10002 too.</li>
 * <li>aivideo/generating (signed in): the id of the account's newest task not yet polled, as a plain string
 *     element; empty when there is none.</li>
 * <li>aivideo/records (signed in): the account's records, newest first ("ASC" = oldest first), paged by p and
 *     page_size; type "video" = AI video (2), "img" = AI pictures (4), a digit = that work type, "0" = all.
 *     Other areas add their records with {@link #addRecord}.</li>
 * </ul>
 */
public final class AiVideo {

    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PICTURE = 4;
    private static final int STATUS_DONE = 1;
    private static final int STATUS_GENERATING = 3;
    private static final int STATUS_FAILED = 4;
    private static final String[][] STYLES = {
            {"1", "写实", "4F42DE"}, {"2", "动漫", "E06C9F"}, {"3", "油画", "C98B2E"}, {"4", "水墨", "5B6470"}, {"5", "赛博朋克", "19B5C8"}};

    private static final Map<Long, Task> TASKS = new ConcurrentHashMap<>();
    private static final Map<Long, List<JSONObject>> RECORDS = new ConcurrentHashMap<>();

    private AiVideo() {
    }

    public static void register(BackendServer server) {
        JSONArray styles = new JSONArray();
        for (String[] s : STYLES) {
            JSONObject style = new JSONObject(true);
            style.put("id", s[0]);
            style.put("name", s[1]);
            style.put("img_url", server.putFile("aivideo_style_" + s[0] + ".png", Png.solid(96, 128, Integer.parseInt(s[2], 16)), "image/png"));
            styles.add(style);
        }
        server.register("aivideo/styles", req -> Reply.ok(styles));

        server.registerSignedIn("aivideo/create", req -> {
            Account account = req.account();
            if (!account.isVip()) {
                return Reply.error(Reply.VIP_NEEDED_AI, "开通会员后才能生成AI视频");
            }
            Task task = new Task(server.store().nextId("aivideo"), account, req);
            task.failed = !readable(server, task.videoUrl) || !readableAll(server, task.imageUrls);
            TASKS.put(task.id, task);
            JSONObject taskId = new JSONObject();
            taskId.put("task_id", String.valueOf(task.id));
            return Reply.ok(taskId);
        });

        server.registerSignedIn("aivideo/result", req -> {
            Task task = TASKS.get(req.longParam("task_id", -1));
            if (task == null || task.owner != req.account()) {
                return Reply.error(Reply.TASK_FAILED, "任务不存在");
            }
            synchronized (task) {
                if (task.failed) {
                    task.polled = true;
                    return Reply.error(Reply.TASK_FAILED, "视频生成失败：素材读取失败");
                }
                if (!task.polled) {
                    task.polled = true;
                    return Reply.okEmpty();
                }
                if (task.video == null) {
                    task.finish(server);
                }
                return Reply.ok(task.json());
            }
        });

        server.registerSignedIn("aivideo/generating", req -> {
            Task newest = null;
            for (Task task : TASKS.values()) {
                if (task.owner == req.account() && !task.polled && (newest == null || task.id > newest.id)) {
                    newest = task;
                }
            }
            return newest == null ? Reply.okEmpty() : Reply.ok(String.valueOf(newest.id));
        });

        server.registerSignedIn("aivideo/records", req -> {
            String type = req.param("type");
            int wanted = "video".equals(type) ? TYPE_VIDEO : "img".equals(type) ? TYPE_PICTURE : req.intParam("type", 0);
            List<JSONObject> list = new ArrayList<>();
            for (Task task : TASKS.values()) {
                if (task.owner == req.account()) {
                    synchronized (task) {
                        list.add(task.json());
                    }
                }
            }
            list.addAll(RECORDS.getOrDefault(req.account().uid, Collections.emptyList()));
            list.removeIf(r -> wanted != 0 && r.getIntValue("type") != wanted);
            list.sort((a, b) -> Long.compare(a.getLongValue("create_time"), b.getLongValue("create_time")));
            if (!"ASC".equalsIgnoreCase(req.param("order"))) {
                Collections.reverse(list);
            }
            int size = Math.max(1, req.intParam("page_size", 20));
            int from = (Math.max(1, req.intParam("p", 1)) - 1) * size;
            return Reply.ok(from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size)));
        });
    }

    /**
     * Adds a finished generation of another area (e.g. AI pictures, type 4) to the account's records;
     * resource_url holds its files, comma separated.
     */
    public static void addRecord(Account account, int type, String message, String errorMsg, String resourceUrl) {
        JSONObject record = new JSONObject(true);
        record.put("id", "r" + System.nanoTime());
        record.put("type", type);
        record.put("status", errorMsg == null || errorMsg.isEmpty() ? STATUS_DONE : STATUS_FAILED);
        record.put("message", message);
        record.put("error_msg", errorMsg);
        record.put("resource_url", resourceUrl);
        record.put("thumb_url", resourceUrl);
        record.put("create_time", System.currentTimeMillis());
        RECORDS.computeIfAbsent(account.uid, k -> Collections.synchronizedList(new ArrayList<>())).add(record);
    }

    /** The name of a file this server keeps, from an object name or one of its /files/ URLs; null if outside. */
    private static String fileName(BackendServer server, String urlOrName) {
        String prefix = server.baseUrl() + "/files/";
        if (urlOrName.startsWith(prefix)) {
            return URLDecoder.decode(urlOrName.substring(prefix.length()), StandardCharsets.UTF_8);
        }
        return urlOrName.contains("/") ? null : urlOrName;
    }

    private static boolean readable(BackendServer server, String urlOrName) {
        if (urlOrName.isEmpty()) {
            return true;
        }
        String name = fileName(server, urlOrName);
        return name != null && server.hasFile(name);
    }

    private static boolean readableAll(BackendServer server, String urls) {
        for (String url : urls.split(",")) {
            if (!readable(server, url.trim())) {
                return false;
            }
        }
        return true;
    }

    /** One AI video task: the request's settings and, once finished, its result files. */
    private static final class Task {
        final long id;
        final Account owner;
        final long created = System.currentTimeMillis();
        final int type;
        final String prompt;
        final String negativePrompt;
        final String proportion;
        final String duration;
        final int seconds;
        final String mode;
        final String cfgScale;
        final long effectsId;
        final String videoUrl;
        final String imageUrls;
        final String bgm;
        boolean failed;
        boolean polled;
        String cover;
        String video;

        Task(long id, Account owner, Request req) {
            this.id = id;
            this.owner = owner;
            type = req.intParam("type", 1);
            prompt = req.param("prompt");
            negativePrompt = req.param("negative_prompt");
            proportion = req.param("proportion");
            duration = req.param("duration");
            seconds = req.intParam("duration", 0);
            mode = req.param("mode");
            cfgScale = req.param("cfg_scale");
            effectsId = req.longParam("effects_id", 0);
            videoUrl = req.param("video_url");
            imageUrls = req.param("image_urls");
            bgm = req.param("bgm");
        }

        void finish(BackendServer server) {
            byte[] png = Png.solid(90, 160, 0x202040 | (prompt.hashCode() & 0x7F7F7F));
            cover = server.putFile("aivideo_" + id + ".png", png, "image/png");
            if (!videoUrl.isEmpty()) {
                String name = fileName(server, videoUrl);
                video = server.baseUrl() + "/files/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
            } else {
                video = server.putFile("aivideo_" + id + ".mp4", png, "video/mp4");
            }
        }

        JSONObject json() {
            int status = failed ? STATUS_FAILED : video != null ? STATUS_DONE : STATUS_GENERATING;
            JSONObject item = new JSONObject(true);
            item.put("id", String.valueOf(id));
            item.put("type", TYPE_VIDEO);
            item.put("status", status);
            item.put("message", prompt);
            item.put("error_msg", failed ? "素材读取失败" : "");
            item.put("thumb_url", cover);
            item.put("thumb_urls", cover);
            item.put("resource_url", video);
            item.put("videoImg", video);
            item.put("videoImgs", video);
            item.put("contentWatermark", video);
            JSONObject result = new JSONObject(true);
            result.putAll(item);
            result.put("create_time", created);
            result.put("proportion", proportion);
            result.put("duration", duration);
            result.put("videoTime", seconds);
            result.put("image", imageUrls);
            JSONObject setting = new JSONObject(true);
            setting.put("id", id);
            setting.put("userId", owner.uid);
            setting.put("type", type);
            setting.put("prompt", prompt);
            setting.put("negative_prompt", negativePrompt);
            setting.put("images", imageUrls);
            setting.put("videos", videoUrl);
            setting.put("bgm", bgm);
            setting.put("proportion", proportion);
            setting.put("duration", duration);
            setting.put("mode", mode);
            setting.put("cfg_scale", cfgScale);
            setting.put("effects_id", effectsId);
            setting.put("status", status);
            result.put("settinginfo", setting);
            JSONArray images = new JSONArray();
            if (video != null) {
                images.add(item);
            }
            result.put("images", images);
            return result;
        }
    }
}
