/*
 * Robolectric tests of the AI video tab in MainActivity, covering input checks, uploading media,
 * creating a task and opening its result. openTab and hasText are public so other tests can open a
 * tab by its label; showTab taps each tab that contains the label anywhere in its view tree.
 * records reads the account's video tasks back from the backend so tests can check what was really
 * sent, and file writes zero-filled files to upload. Picker results are delivered through
 * Robolectric's receiveResult. The queue of started activities is then cleared, so only the result
 * screen's intent is left to read.
 */
package com.pelbelia.main.ai.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amazonaws.logging.LogFactory;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.ai.video.activity.AiVideoDetailActivity;
import com.pelbelia.main.ai.video.activity.AiVideoDetailActivityTest;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.http.MainHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AiVideoMainViewHolderTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestApp.setUp();
        LogFactory.setLevel(LogFactory.Level.OFF);
    }

    /** MainActivity with the tab of this label shown. */
    public static MainActivity openTab(int label) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(activity, label);
        return activity;
    }

    private static void showTab(MainActivity activity, int label) {
        ViewGroup tabs = activity.findViewById(R.id.tab_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Matching on label text keeps the lookup independent of the order of the tabs.
            if (hasText(tabs.getChildAt(i), activity.getString(label))) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    private static MainActivity openTab() {
        return openTab(R.string.main_tab_ai_video);
    }

    /**
     * Depth-first search: a TextView matches on its full text, a ViewGroup matches if any child
     * does, and any other view does not match.
     */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void create(Activity activity) {
        activity.findViewById(R.id.create_ai_tv).performClick();
    }

    private static List<AiVideoPollResultBean> records() throws Exception {
        // A one-slot array serves as a holder that the callback writes and the wait lambda reads.
        List<AiVideoPollResultBean>[] list = new List[1];
        MainHttpUtil.getAiRecords("video", 1, "DASC", 20, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Arrays.toString joins the info strings as [a, b], which parses as a JSON array
                // when each entry is a JSON object.
                list[0] = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
            }
        });
        // The request answers asynchronously, so this polls until the callback has filled the
        // slot.
        TestApp.waitFor(() -> list[0] != null);
        return list[0];
    }

    private static void layout(View view) {
        // Measures with unspecified specs and then lays out at a fixed 1000 by 1000, so the
        // RecyclerView binds rows that getChildAt can return.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 1000);
    }

    private static File file(String name, int size) throws Exception {
        // The nanoTime prefix keeps names distinct between calls, and this name is what the server
        // later stores.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + name);
        // The content is all zero bytes; the upload checks compare only the bytes and the name.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    public void refusals() {
        MainActivity activity = openTab();
        create(activity);
        // The first refusal is for visitors: create sends them to login before any input is
        // checked.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestApp.signIn("r");
        create(activity);
        assertEquals("请描述你想要的视频的画面效果", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.originality_et)).setText("一只猫");
        activity.findViewById(R.id.photo_to_video_tv).performClick();
        // Each mode needs its own input, so the same prompt is refused again, first for the
        // missing picture and then for the missing video.
        create(activity);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.video_to_video_tv).performClick();
        create(activity);
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        // The login intent was already read off the queue, so null here means none of the later
        // refusals started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nonMemberIsSentToPay() throws Exception {
        TestApp.signIn("p");
        MainActivity activity = openTab();
        ((EditText) activity.findViewById(R.id.originality_et)).setText("一只猫");
        create(activity);
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AiPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The pay screen opens together with a toast that tells the non-member why.
        assertEquals("开通会员后才能生成AI视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPictureIsUploadedAndSentOnceThenResultOpens() throws Exception {
        TestApp.giveVip(TestApp.signIn("u"), 30);
        MainActivity activity = openTab();
        activity.findViewById(R.id.photo_to_video_tv).performClick();
        activity.findViewById(R.id.one_pic_fl).performClick();
        // Item 1 of the chooser dialog starts an activity for a result, and the test then fakes
        // that result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picture = file("pic.jpg", 3000);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Hands back the temporary picture as the chosen file's Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(activity).clearNextStartedActivities();
        // The delete button showing means the picture was accepted.
        TestApp.waitFor(() -> activity.findViewById(R.id.del_img).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.originality_et)).setText("花开");
        create(activity);
        // Create is tapped twice to check that only one task is sent; records later finds exactly
        // one.
        create(activity);
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiVideoDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("花开", result.getStringExtra("desc"));
        // A successful create clears the prompt.
        assertEquals("", ((EditText) activity.findViewById(R.id.originality_et)).getText().toString());

        List<AiVideoPollResultBean> tasks = records();
        assertEquals(1, tasks.size());
        // The result screen that opened belongs to the task the backend stored.
        assertEquals(result.getStringExtra("task_id"), String.valueOf(tasks.get(0).getSettinginfo().getId()));
        try (InputStream in = new URL(tasks.get(0).getImage()).openStream()) {
            // The task's image URL serves exactly the uploaded bytes, so the picture was really
            // uploaded.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void chosenVideoIsUploadedForVideoToVideo() throws Exception {
        TestApp.giveVip(TestApp.signIn("v"), 30);
        // Granted before the tap so the video box can open the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = openTab();
        activity.findViewById(R.id.video_to_video_tv).performClick();
        activity.findViewById(R.id.video_body_fl).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result, as the picture picker is.
        assertEquals("com.pelbelia.video.activity.ChooseVideoActivity", choose.intent.getComponent().getClassName());
        File video = file("clip.mp4", 5000);
        // The chooser replies with a file path in videoPath rather than a Uri.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("videoPath", video.getPath()));
        shadowOf(activity).clearNextStartedActivities();
        TestApp.waitFor(() -> activity.findViewById(R.id.del_video_iv).getVisibility() == View.VISIBLE);

        create(activity);
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AiVideoDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The task stores the uploaded file's name, and the server serves that file under /files/
        // with the same bytes.
        assertEquals(video.getName(), records().get(0).getSettinginfo().getVideos());
        assertArrayEquals(Files.readAllBytes(video.toPath()),
                new URL(CommonAppConfig.HOST + "/files/" + video.getName()).openStream().readAllBytes());
    }

    @Test
    public void taskStillGeneratingReopensItsResult() throws Exception {
        TestApp.giveVip(TestApp.signIn("g"), 30);
        // The activity is built before the task exists; the check runs only when the tab is shown
        // afterwards.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String taskId = AiVideoDetailActivityTest.createTask("1", "星空", "");
        showTab(activity, R.string.main_tab_ai_video);
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiVideoDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(taskId, result.getStringExtra("task_id"));
        assertEquals("您有一条正在生成的视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedMusicFillsTheMusicField() throws Exception {
        MainActivity activity = openTab();
        activity.findViewById(R.id.open_music_tv).performClick();
        RecyclerView list = activity.findViewById(R.id.video_music_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        // Row 1 is the second track, and tapping it plays the track and marks the row as playing.
        list.getChildAt(1).performClick();
        layout(list);
        assertEquals(activity.getString(R.string.video_music_playing),
                ((TextView) list.getChildAt(1).findViewById(R.id.video_music_state)).getText().toString());
        list.getChildAt(1).findViewById(R.id.video_music_use).performClick();
        String url = ((TextView) activity.findViewById(R.id.music_tv)).getText().toString();
        // Using the second row fills the music field with its file URL ending in bgm_2.wav and
        // hides the list panel two levels up.
        assertEquals(CommonAppConfig.HOST + "/files/bgm_2.wav", url);
        assertEquals(View.GONE, ((View) list.getParent().getParent()).getVisibility());
    }
}
