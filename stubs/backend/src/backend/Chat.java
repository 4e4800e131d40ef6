package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Backend stand-in module (part of the stand-in, not the real backend): AI chat, i.e. the chat tabs, the
 * role picker, the chat with a role and the prompt helper.
 * <ul>
 * <li>Role types and roles are a fixed list kept here; "chat/roles" with an empty classify_id gives all
 *     roles. A hot topic's classify_id is the id of the role that answers it (the app opens the chat by
 *     it). "chat/roleInfo" of an unknown or empty id gives an empty list.</li>
 * <li>"chat/ask" answers a plain stand-in answer made from the question, as no model runs here: for a
 *     role (or the general Q&amp;A, role_id ""), the role's name and the question; for the prompt helper
 *     (role_id "0"), the question with a prompt wording for the kind of work (type 2 text to video,
 *     3 image to video, 4 painting, 5 music), the next wording on each ask, so asking again gives
 *     another one.</li>
 * <li>Gate: asking a role or the general Q&amp;A needs sign-in (700); an account that is not VIP gets
 *     {@link #FREE_QUESTIONS} answers, then code 10001 (VIP needed) and no answer. VIP accounts ask
 *     without limit. The prompt helper has no gate (its screen shows none).</li>
 * <li>"chat/history" gives what was said with a role, per account, oldest first: each question as
 *     role "我", each answer as role "AI". Signed-out callers get an empty list.</li>
 * </ul>
 */
public final class Chat {

    static final int FREE_QUESTIONS = 3;
    private static final String PROMPT_HELPER = "0";

    private static final String[][] TYPES = {{"1", "学习"}, {"2", "生活"}, {"3", "创作"}};
    /** id, classify_id, title, desc, welcome, picture colour */
    private static final Object[][] ROLES = {
            {"1", "1", "英语老师", "陪你练口语、讲语法", "你好，我是你的英语老师，想练习什么？", 0x3A6EA5},
            {"2", "1", "数学助教", "一步一步讲解数学题", "把题目发给我，我们一起来解。", 0x2E7D5B},
            {"3", "2", "健身教练", "制定适合你的训练计划", "今天想练哪里？告诉我你的目标吧。", 0xA5523A},
            {"4", "2", "美食家", "推荐菜谱和做法", "想吃点什么？我来教你做。", 0x8A6D1F},
            {"5", "3", "文案写手", "帮你写标题、文案和故事", "说说你要写什么，我来帮你起稿。", 0x6A3AA5},
            {"6", "3", "诗人", "为你写一首小诗", "给我一个主题，我为你写诗。", 0xA53A7A},
    };
    /** title, the question, the id of the role that answers it */
    private static final String[][] TOPICS = {
            {"学习", "怎样坚持每天背单词？", "1"},
            {"生活", "一周三次的健身计划怎么排？", "3"},
            {"创作", "帮我写一段产品介绍文案", "5"},
    };
    private static final String[][] PROMPT_WORDINGS = {
            {"，电影感镜头，光线柔和，画面细节丰富", "，航拍视角，色彩明亮，镜头缓慢推进"},
            {"，高清插画风格，色彩明亮，细节丰富", "，水彩画风格，柔和光影，构图简洁"},
            {"，轻快的钢琴旋律，节奏明快，温暖治愈", "，电子合成器音色，节奏感强，氛围梦幻"},
    };

    private Chat() {
    }

    public static void register(BackendServer server) {
        Map<String, JSONObject> roles = new ConcurrentHashMap<>();
        List<JSONObject> roleList = new ArrayList<>();
        for (Object[] r : ROLES) {
            String picture = server.putFile("chat-role-" + r[0] + ".png", Png.solid(96, 96, (Integer) r[5]), "image/png");
            JSONObject role = new JSONObject(true);
            role.put("id", r[0]);
            role.put("classify_id", r[1]);
            role.put("title", r[2]);
            role.put("desc", r[3]);
            role.put("welcome", r[4]);
            role.put("image", picture);
            role.put("bg_image", picture);
            roles.put((String) r[0], role);
            roleList.add(role);
        }
        Map<String, List<JSONObject>> histories = new ConcurrentHashMap<>();
        Map<Long, Integer> answered = new ConcurrentHashMap<>();
        AtomicLong prompts = new AtomicLong();

        server.register("chat/roleTypes", req -> {
            List<JSONObject> types = new ArrayList<>();
            for (String[] t : TYPES) {
                JSONObject type = new JSONObject(true);
                type.put("id", t[0]);
                type.put("name", t[1]);
                types.add(type);
            }
            return Reply.ok(types);
        });
        server.register("chat/roles", req -> {
            String classify = req.param("classify_id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject role : roleList) {
                if (classify.isEmpty() || classify.equals(role.getString("classify_id"))) {
                    list.add(role);
                }
            }
            return Reply.ok(list);
        });
        server.register("chat/roleInfo", req -> {
            JSONObject role = roles.get(req.param("role_id"));
            return role == null ? Reply.okEmpty() : Reply.ok(role);
        });
        server.register("chat/hotTopics", req -> {
            List<JSONObject> topics = new ArrayList<>();
            for (String[] t : TOPICS) {
                JSONObject content = new JSONObject(true);
                content.put("content", t[1]);
                content.put("classify_id", t[2]);
                JSONObject topic = new JSONObject(true);
                topic.put("title", t[0]);
                topic.put("img_url", roles.get(t[2]).getString("image"));
                topic.put("contents", Collections.singletonList(content));
                topics.add(topic);
            }
            return Reply.ok(topics);
        });
        server.register("chat/history", req -> {
            if (req.account() == null) {
                return Reply.okEmpty();
            }
            List<JSONObject> said = histories.get(req.account().uid + "/" + req.param("role_id"));
            if (said == null) {
                return Reply.okEmpty();
            }
            synchronized (said) {
                return Reply.ok(new ArrayList<>(said));
            }
        });
        server.register("chat/ask", req -> {
            String roleId = req.param("role_id");
            String question = req.param("content");
            if (PROMPT_HELPER.equals(roleId)) {
                // stand-in answer: the question with a prompt wording of its kind of work
                int type = req.intParam("type", 2);
                String[] wordings = PROMPT_WORDINGS[type == 4 ? 1 : type == 5 ? 2 : 0];
                return Reply.ok(question + wordings[(int) (prompts.getAndIncrement() % wordings.length)]);
            }
            Account account = req.account();
            if (account == null) {
                return Reply.error(Reply.NOT_SIGNED_IN, "请先登录");
            }
            if (!account.isVip() && answered.getOrDefault(account.uid, 0) >= FREE_QUESTIONS) {
                return Reply.error(Reply.VIP_NEEDED_CHAT, "免费提问次数已用完，开通会员后可以继续提问");
            }
            answered.merge(account.uid, 1, Integer::sum);
            JSONObject role = roles.get(roleId);
            // stand-in answer made from the question and the role's name
            String answer = (role == null ? "智能助手" : role.getString("title")) + "：关于“" + question
                    + "”，这是演示服务按你的问题给出的回答。";
            List<JSONObject> said = histories.computeIfAbsent(account.uid + "/" + roleId, k -> new ArrayList<>());
            synchronized (said) {
                said.add(message("我", question));
                said.add(message("AI", answer));
            }
            return Reply.ok(answer);
        });
    }

    private static JSONObject message(String role, String content) {
        JSONObject message = new JSONObject(true);
        message.put("role", role);
        message.put("content", content);
        return message;
    }
}
