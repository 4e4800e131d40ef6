package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Backend stand-in module: the AI painting tab (quick paint, its task, the painting history).
 * <ul>
 * <li>painting/start needs VIP: a non-VIP account gets 10000 (the app opens the VIP page); nothing is spent.
 *     It answers {"task_id"}; the task is generating for {@link #GENERATE_MS} ms, then done or failed.</li>
 * <li>painting/getTaskResult: empty info while generating; 10002 when the task failed or is not the account's;
 *     when done one item {"task_id", "message" (the prompt), "images": [{"base_img"}]}.</li>
 * <li>A task fails when its prompt holds a blocked word ({@link #BLOCKED}); painting/getTextCenser (the app's
 *     AI rewrite) masks those words with * and adds a detail phrase.</li>
 * <li>The images are stand-in results, not AI pictures: "number" (1..4) solid PNGs of the chosen size
 *     ("WxH" in "proportion"), their colours made from the prompt's hash, served by the stand-in itself.</li>
 * <li>painting/getImageList: the account's done paintings, oldest first, msg = the id of a task still
 *     generating (or ""); a visitor gets an empty list (the tab asks once when made, signed in or not).
 *     painting/delRecords clears the done and failed ones.</li>
 * <li>painting/getImageSize: the sizes offered; painting/getRandomDemo: one of a few sample prompts.</li>
 * </ul>
 */
public final class Painting {

    private static final long GENERATE_MS = 2000;
    private static final List<String> BLOCKED = Arrays.asList("暴力", "血腥");
    private static final List<String> SIZES = Arrays.asList("1024x1024", "1024x768", "768x1024", "1280x720", "720x1280");
    private static final List<String> DEMOS = Arrays.asList(
            "夕阳下的海边小镇，彩色的房子，安静的街道",
            "雪山脚下的湖泊，倒映着星空",
            "一只戴着围巾的橘猫坐在窗台上看雨",
            "未来城市的夜景，霓虹灯和飞行汽车");

    private Painting() {
    }

    public static void register(BackendServer server) {
        Map<Long, List<Task>> tasks = new ConcurrentHashMap<>();
        server.register("painting/getImageSize", req -> Reply.ok(SIZES));
        server.register("painting/getRandomDemo", req -> Reply.ok(DEMOS.get(ThreadLocalRandom.current().nextInt(DEMOS.size()))));
        server.register("painting/getTextCenser", req -> {
            String text = req.param("content").trim();
            for (String word : BLOCKED) {
                text = text.replace(word, "*".repeat(word.length()));
            }
            return Reply.ok(text + "，细节丰富，光影柔和");
        });
        server.registerSignedIn("painting/start", req -> {
            Account account = req.account();
            if (!account.isVip()) {
                return Reply.error(Reply.VIP_NEEDED_AI, "开通会员后即可使用AI绘画");
            }
            String[] size = req.param("proportion").split("x");
            Task task = new Task(String.valueOf(server.store().nextId("painting")), req.param("prompt").trim(),
                    Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()),
                    Math.max(1, Math.min(4, req.intParam("number", 4))));
            tasks(tasks, account).add(task);
            JSONObject id = new JSONObject();
            id.put("task_id", task.id);
            return Reply.ok(id);
        });
        server.registerSignedIn("painting/getTaskResult", req -> {
            Task task = null;
            for (Task t : tasks(tasks, req.account())) {
                if (t.id.equals(req.param("task_id"))) {
                    task = t;
                }
            }
            if (task == null) {
                return Reply.error(Reply.TASK_FAILED, "绘画任务不存在");
            }
            if (task.generating()) {
                return Reply.okEmpty();
            }
            if (task.failed()) {
                return Reply.error(Reply.TASK_FAILED, "生成失败：描述含有违规内容");
            }
            return Reply.ok(task.toJson(server));
        });
        server.register("painting/getImageList", req -> {
            if (req.account() == null) {
                return Reply.okEmpty();
            }
            List<Object> done = new ArrayList<>();
            String generating = "";
            for (Task t : tasks(tasks, req.account())) {
                if (t.generating()) {
                    generating = t.id;
                } else if (!t.failed()) {
                    done.add(t.toJson(server));
                }
            }
            return Reply.ok(done).msg(generating);
        });
        server.registerSignedIn("painting/delRecords", req -> {
            tasks(tasks, req.account()).removeIf(t -> !t.generating());
            return Reply.okEmpty();
        });
    }

    /** The account's tasks, oldest first. */
    private static List<Task> tasks(Map<Long, List<Task>> tasks, Account account) {
        return tasks.computeIfAbsent(account.uid, uid -> new CopyOnWriteArrayList<>());
    }

    private static final class Task {
        final String id;
        final String prompt;
        final int width;
        final int height;
        final int number;
        final long start = System.currentTimeMillis();
        private List<String> urls;

        Task(String id, String prompt, int width, int height, int number) {
            this.id = id;
            this.prompt = prompt;
            this.width = width;
            this.height = height;
            this.number = number;
        }

        boolean generating() {
            return System.currentTimeMillis() - start < GENERATE_MS;
        }

        boolean failed() {
            for (String word : BLOCKED) {
                if (prompt.contains(word)) {
                    return true;
                }
            }
            return false;
        }

        /** The done painting; its images are made on the first call. */
        synchronized JSONObject toJson(BackendServer server) {
            if (urls == null) {
                urls = new ArrayList<>();
                for (int i = 0; i < number; i++) {
                    int h = prompt.hashCode() * 31 + i;
                    int rgb = ((h ^ (h >>> 16)) * 0x45d9f3b) & 0xFFFFFF;
                    urls.add(server.putFile("painting_" + id + "_" + i + ".png", Png.solid(width, height, rgb), "image/png"));
                }
            }
            List<JSONObject> images = new ArrayList<>();
            for (String url : urls) {
                JSONObject img = new JSONObject();
                img.put("base_img", url);
                images.add(img);
            }
            JSONObject json = new JSONObject(true);
            json.put("task_id", id);
            json.put("message", prompt);
            json.put("images", images);
            return json;
        }
    }
}
