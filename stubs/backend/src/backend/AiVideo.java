package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the backend stand-in: the AI video tab's styles, its generating task and the AI generation records.
 * The tab's generations themselves are AiCreate's (ai/video, ai/videoResult); these services read its works.
 * <ul>
 * <li>aivideo/styles: the tab's style catalogue, each with a solid-colour PNG thumbnail this server makes.</li>
 * <li>aivideo/generating (signed in): the task id of the account's newest AI video still generating, as a
 *     plain string element; empty when there is none.</li>
 * <li>aivideo/records: the works of the account touid (a user's page: only its finished works) or, without
 *     touid, of the signed-in account (else 700), newest first ("ASC" = oldest first), paged by p and
 *     page_size; type "video" = AI video (2), "img" = AI pictures (4), a digit = that work type, "0" = all.
 *     A failed work carries error_msg "生成失败".</li>
 * </ul>
 */
public final class AiVideo {

    private static final String[][] STYLES = {
            {"1", "写实", "4F42DE"}, {"2", "动漫", "E06C9F"}, {"3", "油画", "C98B2E"}, {"4", "水墨", "5B6470"}, {"5", "赛博朋克", "19B5C8"}};

    private AiVideo() {
    }

    public static void register(BackendServer server) {
        List<JSONObject> styles = new ArrayList<>();
        for (String[] s : STYLES) {
            JSONObject style = new JSONObject(true);
            style.put("id", s[0]);
            style.put("name", s[1]);
            style.put("img_url", server.putFile("aivideo_style_" + s[0] + ".png", Png.solid(96, 128, Integer.parseInt(s[2], 16)), "image/png"));
            styles.add(style);
        }
        server.register("aivideo/styles", req -> Reply.ok(styles));

        server.registerSignedIn("aivideo/generating", req -> {
            for (JSONObject work : AiCreate.works(server, req.account(), AiCreate.VIDEO)) {
                if (work.getIntValue("status") == AiCreate.GENERATING) {
                    return Reply.ok(work.getJSONObject("settinginfo").getString("id"));
                }
            }
            return Reply.okEmpty();
        });

        server.register("aivideo/records", req -> {
            boolean mine = req.param("touid").isEmpty() || req.account() != null && req.param("touid").equals(String.valueOf(req.account().uid));
            if (mine && req.account() == null) {
                return Reply.error(Reply.NOT_SIGNED_IN, "请先登录");
            }
            String type = req.param("type");
            int kind = "video".equals(type) ? AiCreate.VIDEO : "img".equals(type) ? AiCreate.PAINTING : req.intParam("type", 0);
            List<JSONObject> list = AiCreate.works(server, mine ? req.account() : server.store().account(req.longParam("touid", 0)), kind);
            list.removeIf(work -> !mine && work.getIntValue("status") != AiCreate.DONE);
            if ("ASC".equalsIgnoreCase(req.param("order"))) {
                Collections.reverse(list);
            }
            for (JSONObject work : list) {
                work.put("error_msg", work.getIntValue("status") == AiCreate.FAILED ? "生成失败" : "");
            }
            int size = Math.max(1, req.intParam("page_size", 20));
            int from = (Math.max(1, req.intParam("p", 1)) - 1) * size;
            return Reply.ok(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        });
    }
}
