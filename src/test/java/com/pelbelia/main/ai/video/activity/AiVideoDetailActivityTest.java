/*
 * Robolectric tests of the AI video result screen, which polls a task until its video is ready or
 * has failed. setUp signs in a VIP account, createTask sends a video request with fixed settings
 * and returns the task id, and open starts the screen for that id. The success test copies the
 * description, shares a link and moves on to history, while the failure test checks the error
 * state.
 */
package com.pelbelia.main.ai.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.main.http.MainHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AiVideoDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.giveVip(TestApp.signIn("d"), 30);
    }

    /** Creates an AI video task of the signed-in VIP account as the tab does; returns its id. */
    public static String createTask(String type, String prompt, String videoUrl) throws Exception {
        String[] id = new String[1];
        // Every setting is fixed except type, prompt and video URL, and the reply's first info
        // entry carries the task id as JSON.
        MainHttpUtil.getAiVideo(type, 0, "0.5", "1", "5", "16:9", videoUrl, "", prompt, "", "", "", -1L, "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                id[0] = JSON.parseObject(info[0], AiTaskIdBean.class).task_id;
            }
        });
        // Blocks until the callback has stored the id, since the request answers asynchronously.
        TestApp.waitFor(() -> id[0] != null);
        return id[0];
    }

    private static AiVideoDetailActivity open(String taskId, String desc) {
        // videoUrl is left empty, so the screen has to get the result by polling the task.
        Intent intent = new Intent().putExtra("task_id", taskId).putExtra("videoUrl", "").putExtra("desc", desc);
        return Robolectric.buildActivity(AiVideoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pollsUntilTheVideoIsReadyThenOpensHistory() throws Exception {
        AiVideoDetailActivity activity = open(createTask("1", "海边日落", ""), "风格: 写实\n描述:  海边日落");
        // Only the text after the 描述: label is shown, with its leading space kept, so the desc
        // above yields " 海边日落".
        assertEquals(" 海边日落", ((TextView) activity.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("视频生成中，请耐心等待", ((TextView) activity.findViewById(R.id.error_tv)).getText().toString());
        // The placeholder hides once polling reports the video as ready.
        TestApp.waitFor(() -> activity.findViewById(R.id.video_default_fl).getVisibility() == View.GONE);

        // copying asks for consent once
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        activity.findViewById(R.id.copy_tv).performClick();
        // Confirming the consent dialog is what lets the copy through.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_tv_submit).performClick();
        assertEquals(" 海边日落", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        CommonAppConfig.getInstance().setConfig(new ConfigBean());
        activity.findViewById(R.id.share_tv).performClick();
        // Commits the pending fragment transaction so the share dialog can be found by its tag
        // right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LiveShareDialogFragment"));
        // Choosing the link item copies the video's file URL.
        activity.onItemClick("link");
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(CommonAppConfig.HOST + "/files/"));

        activity.findViewById(R.id.history_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiVideoHistoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("type"));
        // Opening history also finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedTaskStopsWithError() throws Exception {
        AiVideoDetailActivity activity = open(createTask("1", "失败", ""), "");
        // For this prompt the test expects a failure toast, the failure text and the placeholder
        // left in place.
        TestApp.waitFor(() -> "视频生成失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("生成失败", ((TextView) activity.findViewById(R.id.error_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_default_fl).getVisibility());
    }
}
