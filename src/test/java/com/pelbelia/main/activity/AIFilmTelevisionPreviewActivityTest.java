/*
 * Robolectric tests for the preview screen of AI videos and paintings, run against the backend
 * returned by TestApp.setUp. The first setUp of the class signs in three accounts and starts six
 * tasks through MainHttpUtil, keeping each owner and task id in sBatches, and later tests reuse
 * these batches. batch signs in as a batch's owner and polls the task result until it has results
 * or fails. generated opens the preview with that result the way the generation screen does, and
 * work opens one picked from the user's records list. The tests then press the screen's buttons,
 * sheets and dialogs and check toasts, started intents, the copied link and what the backend
 * reports afterwards.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.SettingBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.bean.AiVideoResultBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import backend.Account;
import backend.Accounts;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AIFilmTelevisionPreviewActivityTest {

    /**
     * Longer than 50 characters, so the description first shows only its first 50 and the open
     * button reveals it whole.
     */
    private static final String LONG = "海边的日落，金色的阳光洒在平静的海面上，远处有几只海鸥在飞翔，沙滩上的孩子们在堆沙堡，一位老人牵着小狗慢慢走过，天边的云被染成了橙红色";
    /** Batches made once for the class and started together, so they finish together: key -> {account, task id}. */
    private static final Map<String, Object[]> sBatches = new HashMap<>();
    /**
     * Reassigned on every setUp, while sBatches keeps the tasks made in the first one; signIn uses
     * it to make a session for a batch's owner.
     */
    private static BackendServer sServer;

    @Before
    public void setUp() throws Exception {
        sServer = TestApp.setUp();
        // sBatches is static, so only the first test of the class fills it; the others find it
        // non-empty and reuse the tasks already started.
        if (sBatches.isEmpty()) {
            Account owner = TestApp.signIn("owner");
            // The owner is VIP and has coins for its four tasks; poor and failing get 20 coins
            // each and no VIP, which the download and regeneration tests rely on.
            TestApp.giveVip(owner, 30);
            TestApp.giveCoins(owner, 66);
            // Keys by use: two has two results to switch between, del two to delete one by one,
            // one a single result for dubbing and music, paint a 9:16 painting.
            sBatches.put("two", new Object[]{owner, video(LONG, 2)});
            sBatches.put("del", new Object[]{owner, video("雪山", 2)});
            sBatches.put("one", new Object[]{owner, video("森林", 1)});
            sBatches.put("paint", new Object[]{owner, task(cb -> MainHttpUtil.startAiPainting("一只猫", "9:16", "1", "0.3", 1, "", "", cb))});
            Account poor = TestApp.signIn("poor");
            TestApp.giveCoins(poor, 20);
            sBatches.put("poor", new Object[]{poor, video("草原", 1)});
            Account failing = TestApp.signIn("failing");
            TestApp.giveCoins(failing, 20);
            // The assertions on fail expect this prompt's task to end as failed.
            sBatches.put("fail", new Object[]{failing, video("失败", 1)});
        }
    }

    /**
     * Runs one MainHttpUtil call and waits for its callback. On code 0 the task id is read from
     * the first info entry; otherwise the message is kept, so a refused call still ends the wait
     * and its message is returned in place of an id.
     */
    private static String task(Consumer<HttpCallback> call) throws Exception {
        // A one-element array lets the anonymous callback hand its value to the waiting code.
        String[] id = new String[1];
        call.accept(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                id[0] = code == 0 ? JSON.parseObject(info[0], AiTaskIdBean.class).task_id : msg;
            }
        });
        TestApp.waitFor(() -> id[0] != null);
        return id[0];
    }

    private static String video(String prompt, int number) throws Exception {
        // Every video uses the same fixed settings; the 16:9 and the 5 here are what the first
        // test reads back as the shown proportion and duration, and number sets how many results
        // the batch holds.
        return task(cb -> MainHttpUtil.getAiVideo("1", 0, "0.3", "down", "5", "16:9", "", "", prompt, "", "", String.valueOf(number), 1, "", cb));
    }

    private static Account signIn(String key) {
        Account a = (Account) sBatches.get(key)[0];
        // Stores a fresh backend session and the account's user info in CommonAppConfig, so the
        // following MainHttpUtil calls and screens act as this owner.
        CommonAppConfig.getInstance().setLoginInfo(String.valueOf(a.uid), sServer.store().newSession(a),
                JSON.parseObject(Accounts.userInfo(a).toJSONString(), UserBean.class));
        return a;
    }

    /** The finished batch as the generation screen polls it; null once it failed. */
    private static AiVideoPollResultBean batch(String key, String from) throws Exception {
        String taskId = (String) sBatches.get(key)[1];
        signIn(key);
        // An empty info array means the task is still running, so the loop sleeps 100 ms and asks
        // again; a non-zero code ends it with null.
        while (true) {
            String[][] reply = new String[1][];
            boolean[] done = new boolean[1];
            HttpCallback cb = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    reply[0] = code == 0 ? info : null;
                    done[0] = true;
                }
            };
            // Paintings and videos have separate result endpoints, and from picks which one is
            // asked.
            if (AIField.PAINTPHOTO.equals(from)) {
                MainHttpUtil.getAiPaintingTaskResult(taskId, cb);
            } else {
                MainHttpUtil.getAiVideoTaskResult(taskId, cb);
            }
            TestApp.waitFor(() -> done[0]);
            if (reply[0] == null || reply[0].length > 0) {
                // Arrays.toString joins the info entries into JSON array text, and only the first
                // parsed bean is returned.
                return reply[0] == null ? null : JSON.parseArray(Arrays.toString(reply[0]), AiVideoPollResultBean.class).get(0);
            }
            Thread.sleep(100);
        }
    }

    /** Opens the preview as the generation screen does when the batch is done. */
    private static AIFilmTelevisionPreviewActivity generated(String key, String from) throws Exception {
        // The polled result, its kind and the batch's task id go into the intent as extras.
        Intent intent = new Intent().putExtra("aiVideoResult", batch(key, from)).putExtra("from", from)
                .putExtra("task_id", (String) sBatches.get(key)[1]);
        return Robolectric.buildActivity(AIFilmTelevisionPreviewActivity.class, intent).setup().get();
    }

    /** Opens the signed-in user's AI work of that id (null: the newest) as the user page does. */
    private static AIFilmTelevisionPreviewActivity work(String id, String from) throws Exception {
        // An array of lists carries the parsed records out of the callback.
        List<AiVideoPollResultBean>[] list = new List[1];
        // Asks for one page of up to 20 of the signed-in user's records.
        MainHttpUtil.getAiRecords("0", 1, "DASC", 20, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                list[0] = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
            }
        });
        TestApp.waitFor(() -> list[0] != null);
        AiVideoPollResultBean work = list[0].get(0);
        // With a null id, equals never matches, so the first record of the list stays selected; a
        // matching id replaces it.
        for (AiVideoPollResultBean w : list[0]) {
            if (w.getId().equals(id)) {
                work = w;
            }
        }
        // Unlike generated, this marks the opening as coming from inspiration and passes no
        // task_id.
        Intent intent = new Intent().putExtra("from", from).putExtra("fromIntent", "inspiration").putExtra("aiVideoResult", work);
        return Robolectric.buildActivity(AIFilmTelevisionPreviewActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) throws Exception {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Presses a button that opens a sheet, then clicks the item inside the newest AlertDialog.
     */
    private static void sheet(Activity a, int button, int item) {
        a.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(item).performClick();
    }

    /**
     * The copied link is the selected result's video URL, which lets the tests tell which result
     * is currently shown.
     */
    private static String copiedLink(Activity a) {
        sheet(a, R.id.preview_iv_share, R.id.ll_copy);
        ClipboardManager cm = CommonAppContext.getInstance().getSystemService(ClipboardManager.class);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void pickResult(AIFilmTelevisionPreviewActivity a, int position) {
        // measure and layout make the RecyclerView create view holders; before them
        // findViewHolderForAdapterPosition finds none to click.
        RecyclerView strip = a.findViewById(R.id.preview_rv);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Reads a URL in full, so a saved gallery file can be compared with it byte for byte.
     */
    static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void showsTheBatchAndSwitchesBetweenItsResults() throws Exception {
        AiVideoPollResultBean bean = batch("two", AIField.AIVIDEO);
        AIFilmTelevisionPreviewActivity a = generated("two", AIField.AIVIDEO);
        assertEquals("视频", text(a, R.id.tv_ai_type));
        assertEquals("16:9", text(a, R.id.tv_proportion));
        assertEquals("5秒", text(a, R.id.tv_duration));
        // At first only the first 50 characters of LONG are shown.
        assertEquals(LONG.substring(0, 50), text(a, R.id.preview_tv_describe));
        a.findViewById(R.id.preview_tv_open).performClick();
        assertEquals(LONG, text(a, R.id.preview_tv_describe));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_video_view).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.preview_rv)).getAdapter().getItemCount());
        // 10 star coins a 5 s video, for the 2 results a regeneration makes
        TestApp.waitFor(() -> "20".equals(text(a, R.id.tv_star_sums)));

        // The first result is selected by default; after pickResult(a, 1) the link switches to the
        // second result's URL.
        assertEquals(bean.getImages().get(0).getVideoImg(), copiedLink(a));
        pickResult(a, 1);
        assertEquals(bean.getImages().get(1).getVideoImg(), copiedLink(a));
        assertEquals(a.getString(com.pelbelia.video.R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void generatingAndFailedWorksShowTheirStateAndRefuseTheActions() throws Exception {
        // A new one-result video started as the owner and opened at once from the records is still
        // running, so it shows progress and hides the action row and strip.
        signIn("one");
        video("星空", 1);
        AIFilmTelevisionPreviewActivity generating = work(null, AIField.AIVIDEO);
        assertEquals("生成中10%", text(generating, R.id.tv_fail));
        assertEquals(View.GONE, generating.findViewById(R.id.preview_ll_operate).getVisibility());
        assertEquals(View.GONE, generating.findViewById(R.id.preview_rv).getVisibility());

        // Waits for the failing account's batch to fail; batch has signed in as that account, so
        // work opens it as its newest record.
        batch("fail", AIField.AIVIDEO);
        AIFilmTelevisionPreviewActivity a = work(null, AIField.AIVIDEO);
        assertEquals("生成失败", text(a, R.id.tv_fail));
        // Each button is paired by index with the word its refusal toast must contain, and none of
        // them may start a screen.
        int[] buttons = {R.id.preview_iv_down, R.id.preview_iv_share, R.id.preview_iv_release, R.id.tv_pre_dub, R.id.tv_pre_music};
        String[] refusals = {"下载", "分享", "发布", "配音", "配乐"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals("生成结果失败，不能" + refusals[i] + "。", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());

        // a regeneration that fails again leaves the button free for another try (here refused for coins)
        a.findViewById(R.id.preview_ll_generate).performClick();
        waitForToast("视频生成失败，请稍后再试！");
        // 20 coins minus 10 for the batch and 10 for the first regeneration leave 0, so this
        // second try is refused for coins.
        a.findViewById(R.id.preview_ll_generate).performClick();
        waitForToast("星币不足，请先充值");
    }

    @Test
    public void regeneratesOnceAtATimeAndShowsTheNewBatch() throws Exception {
        Account poor = signIn("poor");
        AIFilmTelevisionPreviewActivity a = generated("poor", AIField.AIVIDEO);
        // One result costs 10 to regenerate, as two cost 20 in the first test.
        TestApp.waitFor(() -> "10".equals(text(a, R.id.tv_star_sums)));
        String old = copiedLink(a);
        a.findViewById(R.id.preview_ll_generate).performClick();
        TestApp.waitFor(() -> a.findViewById(R.id.preview_ll_prompt).getVisibility() == View.VISIBLE);
        assertEquals("再次生成中，请稍后～", text(a, R.id.preview_tv_prompt));
        assertEquals(View.GONE, a.findViewById(R.id.preview_ll_operate).getVisibility());
        // A second press while regenerating is refused with a toast and charges nothing: 20 coins
        // minus 10 for the batch and 10 for this regeneration leave exactly 0.
        a.findViewById(R.id.preview_ll_generate).performClick();
        assertEquals("已经再次生成，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals(0, poor.coin());

        // When the new batch arrives the action row returns, the prompt hides and the copied link
        // differs from the old one.
        TestApp.waitFor(() -> a.findViewById(R.id.preview_ll_operate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.preview_ll_prompt).getVisibility());
        assertNotEquals(old, copiedLink(a));
    }

    @Test
    public void downloadsTheWatermarkedFileAndTheOtherOnlyForVip() throws Exception {
        AiVideoPollResultBean poor = batch("poor", AIField.AIVIDEO);
        AIFilmTelevisionPreviewActivity a = generated("poor", AIField.AIVIDEO);
        // The download sheet is used only after the screen has stored the user's coins in SpUtil.
        TestApp.waitFor(() -> !SpUtil.getInstance().getStringValue("coin").isEmpty());
        sheet(a, R.id.preview_iv_down, R.id.rl_no_watermark_dwon);
        assertEquals("您不是会员，不能下载无水印。请开通会员再来下载", ShadowToast.getTextOfLatestToast());
        // The same dialog stays open after the refusal, so the watermarked option is clicked on
        // it; that file must match the watermark URL and be the first gallery video.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_down_p4).performClick();
        waitForToast(a.getString(com.pelbelia.video.R.string.video_download_success));
        assertTrue(Arrays.equals(bytes(poor.getImages().get(0).getContentWatermark()), TestApp.gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));

        // one belongs to the VIP owner; batch signs in as that owner and work opens this result by
        // its id.
        AiVideoResultBean vip = batch("one", AIField.AIVIDEO).getImages().get(0);
        AIFilmTelevisionPreviewActivity b = work(vip.getId(), AIField.AIVIDEO);
        TestApp.waitFor(() -> SpUtil.getInstance().getIntValue("isvip") == 1);
        // Clears the earlier success toast so waitForToast waits for this download's own toast.
        ShadowToast.reset();
        sheet(b, R.id.preview_iv_down, R.id.rl_no_watermark_dwon);
        waitForToast(a.getString(com.pelbelia.video.R.string.video_download_success));
        // The file without a watermark comes from getVideoImgs and becomes the second gallery
        // video.
        assertTrue(Arrays.equals(bytes(vip.getVideoImgs()), TestApp.gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2)));
    }

    @Test
    public void sharesToWeChatWithTheWorksLink() throws Exception {
        AIFilmTelevisionPreviewActivity a = generated("two", AIField.AIVIDEO);
        sheet(a, R.id.preview_iv_share, R.id.ll_wx);
        sheet(a, R.id.preview_iv_share, R.id.ll_wx_friend);
        // A condition that is already true gives queued work one turn before the dialog state and
        // the logs are checked.
        TestApp.waitFor(() -> true);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Any log line that starts with the share-failure text fails the test and shows that line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.startsWith("分享失败"));
        }
    }

    @Test
    public void deletesTheSelectedResultAfterConfirmingAndShowsTheNext() throws Exception {
        AiVideoPollResultBean bean = batch("del", AIField.AIVIDEO);
        AIFilmTelevisionPreviewActivity a = generated("del", AIField.AIVIDEO);
        // Deleting the second result must leave the first one shown.
        pickResult(a, 1);
        a.findViewById(R.id.preview_iv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认删除作品？", ((TextView) confirm.findViewById(R.id.tv_delete_message)).getText().toString());
        confirm.findViewById(R.id.delete_tv_submit).performClick();
        waitForToast("删除成功");
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.preview_rv)).getAdapter().getItemCount());
        assertEquals(bean.getImages().get(0).getVideoImg(), copiedLink(a));
        // The backend's batch also keeps only the remaining result.
        assertEquals(1, batch("del", AIField.AIVIDEO).getImages().size());

        // Deleting the last result finishes the screen, and the backend's batch is then empty.
        a.findViewById(R.id.preview_iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_tv_submit).performClick();
        TestApp.waitFor(a::isFinishing);
        assertEquals(0, batch("del", AIField.AIVIDEO).getImages().size());
    }

    @Test
    public void dubsTheVideoWithTheChosenVoice() throws Exception {
        AIFilmTelevisionPreviewActivity a = generated("one", AIField.AIVIDEO);
        String old = copiedLink(a);
        a.findViewById(R.id.tv_pre_dub).performClick();
        // The dub screen is built from the intent the preview started for a result, and its result
        // is fed back further down.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        AIDubActivity dub = Robolectric.buildActivity(AIDubActivity.class, started.intent).setup().get();
        RecyclerView voices = dub.findViewById(R.id.dub_rv_people);
        TestApp.waitFor(() -> voices.getAdapter() != null);
        voices.measure(0, 0);
        voices.layout(0, 0, 1000, 200);
        // Picks the second voice; layout first makes its view holder exist.
        voices.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Generating with empty text is refused with a toast.
        dub.findViewById(R.id.storyboard_rl_generate).performClick();
        assertEquals("请输入话术内容。", ShadowToast.getTextOfLatestToast());
        dub.findViewById(R.id.storyboard_rl_listening).performClick();
        assertEquals("试听", text(dub, R.id.tv_lis));
        ClipboardManager cm = CommonAppContext.getInstance().getSystemService(ClipboardManager.class);
        // Text is pasted from the clipboard through a confirm dialog into the input field.
        cm.setPrimaryClip(ClipData.newPlainText("text", "大家好，欢迎来到森林"));
        dub.findViewById(R.id.dub_ll_copy).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_tv_submit).performClick();
        assertEquals("大家好，欢迎来到森林", text(dub, R.id.dub_et_describe));
        ShadowToast.reset();
        // With text present, listening shows a dialog until it is done, switches the label and
        // raises no toast.
        dub.findViewById(R.id.storyboard_rl_listening).performClick();
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("结束试听", text(dub, R.id.tv_lis));
        assertEquals(0, ShadowToast.shownToastCount());
        dub.findViewById(R.id.storyboard_rl_generate).performClick();
        TestApp.waitFor(dub::isFinishing);

        // Feeds the dub result back; the dub button then shows the label checked next, and the
        // copied link is a new URL that the backend also reports for the result.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dub).getResultIntent());
        assertEquals("知米", text(a, R.id.tv_pre_dub));
        String dubbed = copiedLink(a);
        assertNotEquals(old, dubbed);
        assertEquals(dubbed, batch("one", AIField.AIVIDEO).getImages().get(0).getVideoImg());
    }

    @Test
    public void addsBackgroundMusicFromThePicker() throws Exception {
        AIFilmTelevisionPreviewActivity a = generated("one", AIField.AIVIDEO);
        String old = copiedLink(a);
        a.findViewById(R.id.tv_pre_music).performClick();
        // The music list is shown inside the preview; it is laid out so its first item's use
        // button exists to be tapped.
        RecyclerView list = a.findViewById(R.id.video_music_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.video_music_use).performClick();
        waitForToast("配乐成功");
        assertEquals("清晨", text(a, R.id.tv_pre_music));
        String scored = copiedLink(a);
        assertNotEquals(old, scored);
        // The scored video's URL is what the backend now reports for the result.
        assertEquals(scored, batch("one", AIField.AIVIDEO).getImages().get(0).getVideoImg());
    }

    @Test
    public void paintingShowsThePictureAndReopensTheFormsWithItsSettings() throws Exception {
        AiVideoPollResultBean bean = batch("paint", AIField.PAINTPHOTO);
        AIFilmTelevisionPreviewActivity a = generated("paint", AIField.PAINTPHOTO);
        assertEquals("图片", text(a, R.id.tv_ai_type));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_pre_photo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fl_video_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_all_video).getVisibility());

        // The edit entry opens the painting form, which restores the prompt from the intent it is
        // built with.
        a.findViewById(R.id.ll_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(AIPaintPhotoActivity.class, edit).setup().get();
        assertEquals("一只猫", text(form, R.id.photo_et_describe));

        // The inspiration entry opens AIVideoActivity with setting info whose image is the
        // result's thumbnail and whose image pattern is 1.
        a.findViewById(R.id.rl_preview_inspiration).performClick();
        Intent copy = shadowOf(a).getNextStartedActivity();
        assertEquals(AIVideoActivity.class.getName(), copy.getComponent().getClassName());
        SettingBean setting = copy.getParcelableExtra("settinginfo");
        assertEquals(bean.getImages().get(0).getThumb_url(), setting.getImages());
        assertEquals(1, setting.getImagesPattern());
    }

    @Test
    public void publishesTheWorkWithATitleToTheFeed() throws Exception {
        AIFilmTelevisionPreviewActivity a = generated("paint", AIField.PAINTPHOTO);
        a.findViewById(R.id.preview_iv_release).performClick();
        AiOpusPublishActivity p = Robolectric.buildActivity(AiOpusPublishActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("图片", text(p, R.id.tv_ai_type));
        ViewGroup.LayoutParams size = p.findViewById(R.id.iv_res).getLayoutParams();
        // Width to height must be 200 to 360: for example, a width of 200 needs a height of 360.
        assertEquals(200 * size.height, 360 * size.width);
        p.findViewById(R.id.preview_bt_release).performClick();
        assertEquals("请输入作品简介。", ShadowToast.getTextOfLatestToast());

        // nanoTime keeps the title distinct from earlier runs, so the first feed entry can be
        // matched to this publish.
        String title = "猫" + System.nanoTime();
        ((EditText) p.findViewById(R.id.et_title)).setText(title);
        p.findViewById(R.id.preview_bt_release).performClick();
        TestApp.waitFor(p::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String[][] feed = new String[1][];
        // The first entry of the painting feed's first page must carry the new title as its
        // description.
        MainHttpUtil.getRecommendVideoList(1, AIField.PAINTPHOTOType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                feed[0] = info;
            }
        });
        TestApp.waitFor(() -> feed[0] != null);
        assertEquals(title, JSON.parseObject(feed[0][0]).getString("description"));
    }

    @Test
    public void fullScreenPlaysTheSixteenByNineResult() throws Exception {
        AiVideoPollResultBean bean = batch("two", AIField.AIVIDEO);
        String url = bean.getImages().get(0).getVideoImg();
        // Registers a 5000 ms duration for the URL with CommonAppConfig.HEADER, so the full-screen
        // seek bar can reach a max of 5000.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, CommonAppConfig.HEADER),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        AIFilmTelevisionPreviewActivity a = generated("two", AIField.AIVIDEO);
        a.findViewById(R.id.tv_all_video).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(url, full.getStringExtra("videoUrl"));
        VideoPreviewFullScreenActivity f = Robolectric.buildActivity(VideoPreviewFullScreenActivity.class, full).setup().get();
        TestApp.waitFor(() -> ((SeekBar) f.findViewById(R.id.video_progress)).getMax() == 5000);
        // Pressing the bottom play button must leave btn_play visible.
        f.findViewById(R.id.btn_play_bottom).performClick();
        assertEquals(View.VISIBLE, f.findViewById(R.id.btn_play).getVisibility());
    }
}
