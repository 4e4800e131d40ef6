package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in module: reports of videos and users.
 * <ul>
 * <li>report/getReportList: the report reasons (the stand-in's fixed list), one element each
 *     {report_classify_id, name}; open to everyone.</li>
 * <li>report/videoReport (signed in): stores the report {id, uid, videoid, classifyid, thingstype, touid,
 *     content}. Refusals: 1001 the reason is not in the list, 1002 no reported user (touid).</li>
 * </ul>
 */
public final class Reports {

    private static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "侵犯版权", "人身攻击", "其他"};
    private static final List<JSONObject> STORED = new ArrayList<>();

    private Reports() {
    }

    public static void register(BackendServer server) {
        server.register("report/getReportList", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < REASONS.length; i++) {
                JSONObject reason = new JSONObject(true);
                reason.put("report_classify_id", i + 1);
                reason.put("name", REASONS[i]);
                list.add(reason);
            }
            return Reply.ok(list);
        });
        server.registerSignedIn("report/videoReport", req -> {
            int classifyId = req.intParam("classifyid", 0);
            if (classifyId < 1 || classifyId > REASONS.length) {
                return Reply.error(1001, "请选择举报理由");
            }
            if (req.param("touid").isEmpty()) {
                return Reply.error(1002, "举报对象不存在");
            }
            JSONObject report = new JSONObject(true);
            report.put("id", server.store().nextId("report"));
            report.put("uid", req.account().uid);
            report.put("videoid", req.param("videoid"));
            report.put("classifyid", classifyId);
            report.put("thingstype", req.intParam("thingstype", 0));
            report.put("touid", req.param("touid"));
            report.put("content", req.param("content"));
            synchronized (STORED) {
                STORED.add(report);
            }
            return Reply.okEmpty();
        });
    }

    /** The reports stored so far, oldest first. */
    public static List<JSONObject> stored() {
        synchronized (STORED) {
            return new ArrayList<>(STORED);
        }
    }
}
