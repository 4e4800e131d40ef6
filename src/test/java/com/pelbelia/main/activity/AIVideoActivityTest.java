/*
 * Drives the AI video form, AIVideoActivity, under Robolectric against the backend that
 * TestApp.setUp starts. It covers sign-in and coin checks, the upload rules of each mode, the
 * settings dialog, and the hand-off to the generation and preview screens. The helpers chain
 * together: a tap on generate leaves a started intent that next takes, and generateToPreview opens
 * that intent with the choreographer paused and steps the clock with frames until the preview is
 * started. Works recorded by the backend are read back through AiCreate.works to check what the
 * form sent, so setUp must have stored mServer first.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.logging.LogFactory;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.SettingBean;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.utils.AIField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Account;
import backend.AiCreate;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AIVideoActivityTest {

    /**
     * Backend handle returned by TestApp.setUp for each test; the tests that inspect sent settings
     * query it through AiCreate.works.
     */
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestApp.setUp();
        // Sets the AWS SDK LogFactory level to OFF, which silences that library's logging for the
        // whole test.
        LogFactory.setLevel(LogFactory.Level.OFF);
    }

    /**
     * Casts the view with this id to TextView. An id missing from the screen throws a
     * NullPointerException rather than returning empty text.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity the screen starts, once it has started one. */
    static Intent next(Activity activity) throws InterruptedException {
        // Peeks while waiting so the intent is not consumed early. getNextStartedActivity then
        // removes it, so a second call returns the activity started after this one.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the generation screen. Its progress animation restarts itself for as long as it is
     * open, so frames are drawn only as the clock is moved on ({@link #frames}).
     */
    static Activity openGenerate(Intent intent) {
        // Must run before setup so that the animation the screen starts draws frames only when
        // frames advances the clock. Otherwise idling the main looper would keep running the
        // self-restarting animation.
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(AIFilmTelevisionGenerateActivity.class, intent).setup().get();
        // Drops whatever the screen started while it was being set up, so the first intent seen by
        // peek or next is one started after opening.
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    /** Moves the clock on a frame at a time until the condition holds or 10 s have passed. */
    static void frames(BooleanSupplier done) throws InterruptedException {
        // The deadline is on the wall clock, not the looper clock. Each pass advances the looper
        // 20 ms and sleeps 10 ms of real time, so about 1000 passes at most run before the loop
        // gives up. When time runs out it returns without failing, and the caller's own check then
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives threads other than the main looper time to run between frames,
            // since only wall-clock time ends the loop.
            Thread.sleep(10);
        }
    }

    /** Runs the generation screen the intent opens until it opens the preview; returns that intent. */
    static Intent generateToPreview(Intent generate) throws InterruptedException {
        // Fails at once if the intent targets any screen other than the generation screen, before
        // anything is opened.
        assertEquals(AIFilmTelevisionGenerateActivity.class.getName(), generate.getComponent().getClassName());
        Activity screen = openGenerate(generate);
        // Stops stepping as soon as a start is queued; it only peeks, so next can still take the
        // intent.
        frames(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent preview = next(screen);
        assertEquals(AIFilmTelevisionPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    @Test
    public void textVideoAsksForCoinsThenGeneratesAndOpensThePreview() throws Exception {
        Account account = TestApp.signIn("video");
        AIVideoActivity form = Robolectric.buildActivity(AIVideoActivity.class).setup().get();
        // Waits until tv_star_num reads "10" before tapping, so the click happens after the form
        // has filled that view in.
        TestApp.waitFor(() -> "10".equals(text(form, R.id.tv_star_num)));
        ((EditText) form.findViewById(R.id.video_et_describe)).setText("海边的日落");
        form.findViewById(R.id.storyboard_rl_generate).performClick();
        // Before any coins are given, generate opens MyStarRechargeActivity and shows the
        // not-enough-coins toast instead of generating.
        assertEquals(MyStarRechargeActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());

        TestApp.giveCoins(account, 10);
        form.findViewById(R.id.storyboard_rl_generate).performClick();
        Intent generate = next(form);
        assertEquals(AIField.AIVIDEO, generate.getStringExtra("from"));
        Intent preview = generateToPreview(generate);
        assertEquals(AIField.AIVIDEO, preview.getStringExtra("from"));
        // After the generation the account holds 0 coins.
        assertEquals(0, account.coin());
    }

    /** Taps a row of the upload sheet (rl_camera, rl_photo, rl_video) the form shows. */
    static void uploadSheet(int row) {
        // Uses the most recent dialog, so the form must have just shown the upload sheet. A row id
        // absent from that sheet throws.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    /** Answers the album pick the form started with the file. */
    static void pickFromAlbum(Activity activity, File file) {
        // Takes the pending for-result start and answers it with RESULT_OK and a file URI, the way
        // an album picker returns. Clearing afterwards keeps that start out of later next or peek
        // calls.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(activity).clearNextStartedActivities();
    }

    static File file(int size) throws Exception {
        // A nanoTime-based name keeps each created file distinct in the app's cache dir.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".jpg");
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // Sets the file's length to size bytes without writing content, which is enough for
            // the form's size checks. For example, 10 * 1024 * 1024 = 10485760 bytes triggers the
            // over-10M refusal.
            f.setLength(size);
        }
        return file;
    }

    @Test
    public void refusalsAndTheVipCode() throws Exception {
        AIVideoActivity form = Robolectric.buildActivity(AIVideoActivity.class).setup().get();
        View generate = form.findViewById(R.id.storyboard_rl_generate);
        generate.performClick();
        assertEquals(LoginActivity.class.getName(), next(form).getComponent().getClassName());

        TestApp.signIn("refuse");
        generate.performClick();
        assertEquals("请描述你想要视频的画面效果", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.video_et_describe)).setText("森林");
        form.findViewById(R.id.ll_video_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        RecyclerView counts = settings.findViewById(R.id.video_rv_generate_sums);
        // Idling lets the counts RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition(1) returns a holder rather than null.
        shadowOf(Looper.getMainLooper()).idle();
        counts.findViewHolderForAdapterPosition(1).itemView.performClick();
        settings.findViewById(R.id.dialog_storyboard_rl_generate).performClick();
        // Confirming the second count (adapter position 1) sends this account to AiPayActivity,
        // and tv_nums still shows 2条 afterwards.
        assertEquals(AiPayActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals("2条", text(form, R.id.tv_nums));

        form.findViewById(R.id.video_rb_photo).performClick();
        // Switching to photo mode resets the count shown in tv_nums back to 1条.
        assertEquals("1条", text(form, R.id.tv_nums));
        generate.performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.video_ll_add_photo).performClick();
        uploadSheet(R.id.rl_photo);
        // A file of exactly 10 * 1024 * 1024 bytes is already refused with the over-10M toast.
        pickFromAlbum(form, file(10 * 1024 * 1024));
        assertEquals("参考图片大于10M暂不支持", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.video_rb_video).performClick();
        generate.performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        // None of the refusals after the album pick started a screen, so the started queue is
        // empty.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void firstFrameIsUploadedAndSentAndTheFormReopensWithItsSettings() throws Exception {
        Account account = TestApp.signIn("frames");
        TestApp.giveVip(account, 30);
        TestApp.giveCoins(account, 20);
        AIVideoActivity form = Robolectric.buildActivity(AIVideoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.video_et_describe)).setText("花开");
        form.findViewById(R.id.video_rb_photo).performClick();
        form.findViewById(R.id.video_ll_add_photo).performClick();
        uploadSheet(R.id.rl_photo);
        pickFromAlbum(form, file(3000));
        // Waits for photo_fl_one to become visible, which happens only once the picked photo has
        // been taken in.
        TestApp.waitFor(() -> form.findViewById(R.id.photo_fl_one).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.ll_video_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((SeekBar) settings.findViewById(R.id.progressBar)).setProgress(50);
        settings.findViewById(R.id.film_fl_ten_second).performClick();
        // Closing the sheet with down_rl_close keeps the changed imagination and duration, as the
        // reopened form's labels show.
        settings.findViewById(R.id.down_rl_close).performClick();
        form.findViewById(R.id.storyboard_rl_generate).performClick();
        assertEquals(AIFilmTelevisionGenerateActivity.class.getName(), next(form).getComponent().getClassName());

        // Reads the settinginfo object of the account's first video work stored by the backend.
        JSONObject sent = AiCreate.works(mServer, account, AiCreate.VIDEO).get(0).getJSONObject("settinginfo");
        // The image went out as an address under HOST/files/, not as the local cache path that was
        // picked.
        assertTrue(sent.getString("images").startsWith(CommonAppConfig.HOST + "/files/"));
        // Round-tripping through JSON turns the stored object into the SettingBean type the form
        // accepts as its settinginfo extra.
        SettingBean setting = JSON.parseObject(sent.toJSONString(), SettingBean.class);
        AIVideoActivity again = Robolectric.buildActivity(AIVideoActivity.class,
                new Intent().putExtra("settinginfo", setting)).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.video_rb_photo)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.photo_fl_one).getVisibility());
        assertEquals("想象力：50%", text(again, R.id.tv_imagination));
        assertEquals("10s", text(again, R.id.tv_ai_time));
    }

    @Test
    public void pastePromptHelperAndSensitiveWordsFillTheDescription() throws Exception {
        TestApp.signIn("words");
        AIVideoActivity form = Robolectric.buildActivity(AIVideoActivity.class).setup().get();
        EditText describe = form.findViewById(R.id.video_et_describe);
        // The clipboard holds a phrase containing a sensitive word, for the paste and
        // sensitive-word steps below.
        form.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "一场暴力冲突"));
        form.findViewById(R.id.film_ll_copy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv_submit).performClick();
        form.findViewById(R.id.film_ll_copy).performClick();
        // The first paste tap shows a dialog whose submit pastes the clip. The second tap appends
        // it again with no dialog answered, so the phrase appears twice.
        assertEquals("一场暴力冲突一场暴力冲突", describe.getText().toString());

        form.findViewById(R.id.storyboard_ll_sensitive).performClick();
        // The replace button may be absent or disabled until the sensitive-word check comes back,
        // so the wait checks both.
        TestApp.waitFor(() -> {
            TextView replace = ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv_submit);
            return replace != null && replace.isEnabled();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv_submit).performClick();
        // Replacing changes 暴力 to 冲突 in both copies of the phrase.
        assertEquals("一场冲突冲突一场冲突冲突", describe.getText().toString());
        form.findViewById(R.id.storyboard_ll_sensitive).performClick();
        // A second check finds nothing left and reports no_word with a toast instead of a dialog.
        TestApp.waitFor(() -> form.getString(R.string.no_word).equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.ll_video_lg).performClick();
        // The helper row starts AiTalkActivity for a result; the result_describe extra it returns
        // becomes the description.
        ShadowActivity.IntentForResult helper = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AiTalkActivity.class.getName(), helper.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(helper.intent, Activity.RESULT_OK, new Intent().putExtra("result_describe", "雨中的城市"));
        // The returned text replaces the whole description rather than being appended to it.
        assertEquals("雨中的城市", describe.getText().toString());
    }

    @Test
    public void chosenVideoIsUploadedOnceAndSent() throws Exception {
        Account account = TestApp.signIn("clip");
        TestApp.giveCoins(account, 10);
        // Grants storage, camera and audio up front; the video row of the sheet then starts the
        // chooser for result, which the next lines answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AIVideoActivity form = Robolectric.buildActivity(AIVideoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.video_et_describe)).setText("换成冬天");
        form.findViewById(R.id.video_rb_video).performClick();
        form.findViewById(R.id.video_ll_add_video).performClick();
        uploadSheet(R.id.rl_video);
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        File video = file(5000);
        // The chooser's answer is a plain path in the videoPath extra, not a data URI as in the
        // photo pick.
        shadowOf(form).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("videoPath", video.getPath()));
        shadowOf(form).clearNextStartedActivities();
        // The selected-video list becomes visible only once the chosen video has been taken in.
        TestApp.waitFor(() -> form.findViewById(R.id.video_rv_select_video).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.video_ll_add_video).performClick();
        uploadSheet(R.id.rl_video);
        // With a video already chosen, the video row refuses and points the user to a reference
        // photo instead.
        assertEquals("参考视频已经选择，不能再选，请选择参考图", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.storyboard_rl_generate).performClick();
        assertEquals(AIFilmTelevisionGenerateActivity.class.getName(), next(form).getComponent().getClassName());
        JSONObject sent = AiCreate.works(mServer, account, AiCreate.VIDEO).get(0).getJSONObject("settinginfo");
        // The work holds only the video file's name, and its type field is 3.
        assertEquals(video.getName(), sent.getString("videos"));
        assertEquals(3, sent.getIntValue("type"));
    }

    @Test
    public void aReplaceLeftUnpickedDoesNotCarryOverToTheNextVideo() throws Exception {
        TestApp.signIn("replace");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AIVideoActivity form = Robolectric.buildActivity(AIVideoActivity.class).setup().get();
        RecyclerView chosen = form.findViewById(R.id.video_rv_select_video);
        form.findViewById(R.id.video_rb_video).performClick();
        form.findViewById(R.id.video_ll_add_video).performClick();
        uploadSheet(R.id.rl_video);
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("videoPath", file(5000).getPath()));
        TestApp.waitFor(() -> chosen.getVisibility() == View.VISIBLE);
        // Measuring and laying out by hand gives the list child views, so getChildAt(0) returns
        // the row and not null.
        chosen.measure(0, 0);
        chosen.layout(0, 0, 1000, 400);
        // replace is tapped, then the sheet is closed without a pick, and the video is deleted
        chosen.getChildAt(0).findViewById(R.id.item_ll_photo_replace).performClick();
        uploadSheet(R.id.rl_down);
        chosen.getChildAt(0).findViewById(R.id.item_ll_photo_delete).performClick();

        form.findViewById(R.id.video_ll_add_video).performClick();
        uploadSheet(R.id.rl_video);
        choose = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("videoPath", file(5000).getPath()));
        TestApp.waitFor(() -> chosen.getVisibility() == View.VISIBLE);
        // A single row holds the newly chosen video.
        assertEquals(1, chosen.getAdapter().getItemCount());
    }
}
