package backend;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Backend stand-in module: the AI painting tab's own services. Quick paint itself goes through AiCreate's
 * ai/painting and ai/paintingResult (VIP only when asked with a pixel size; see AiCreate).
 * <ul>
 * <li>painting/getImageList: the account's done paintings, oldest first, msg = the id of a painting still
 *     generating (or ""); a visitor gets an empty list (the tab asks once when made, signed in or not).
 *     painting/delRecords clears the done and failed ones.</li>
 * <li>painting/getTextCenser (the app's AI rewrite) masks the blocked words ({@link #BLOCKED}) with * and adds
 *     a detail phrase.</li>
 * <li>painting/getImageSize: the sizes offered; painting/getRandomDemo: one of a few sample prompts.</li>
 * </ul>
 */
public final class Painting {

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
        server.register("painting/getImageSize", req -> Reply.ok(SIZES));
        server.register("painting/getRandomDemo", req -> Reply.ok(DEMOS.get(ThreadLocalRandom.current().nextInt(DEMOS.size()))));
        server.register("painting/getTextCenser", req -> {
            String text = req.param("content").trim();
            for (String word : BLOCKED) {
                text = text.replace(word, "*".repeat(word.length()));
            }
            return Reply.ok(text + "，细节丰富，光影柔和");
        });
        server.register("painting/getImageList", req -> req.account() == null ? Reply.okEmpty() : AiCreate.paintings(server, req.account()));
        server.registerSignedIn("painting/delRecords", req -> {
            AiCreate.clearPaintings(server, req.account());
            return Reply.okEmpty();
        });
    }
}
