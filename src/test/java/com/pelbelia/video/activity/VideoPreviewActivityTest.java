/*
 * Tests the screens around a magic video started through UserCentre.startMagic as account "magic".
 * They cover the generate screen handing over to VideoPreviewActivity, the layout for failed or
 * unfinished results, and no-watermark downloads for VIPs only. They also cover copying the
 * watermarked link after a one-time consent, and publishing through VideoPublishActivity. result
 * makes one finished result and keeps it in the static sResult for the tests that only read it.
 * open starts the preview and waits for SpUtil to hold a coin value, sheet taps a button and
 * returns the dialog it raised, read fetches a URL's bytes, and Home records the event the publish
 * screen posts.
 */
package com.pelbelia.video.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.activity.UserCentreTest;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.VideoMagicResult;
import com.pelbelia.video.event.VideoUploadEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import backend.Account;
import backend.BackendServer;
import backend.UserCentre;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    /** A finished magic video, made once for the tests that only read it. */
    private static VideoMagicResult sResult;
    /**
     * The backend returned by TestApp.setUp, needed to start magic tasks.
     */
    private BackendServer mServer;
    /**
     * Account signed in before each test; noWatermarkDownloadIsForVipOnly gives it VIP part way
     * through.
     */
    private Account mMe;

    @Before
    public void setUp() throws Exception {
        mServer = TestApp.setUp();
        mMe = TestApp.signIn("magic");
    }

    private VideoMagicResult result() throws Exception {
        // Only the first call starts a task; sResult is static, so it outlives each test's
        // instance and later calls reuse it.
        if (sResult == null) {
            String task = UserCentre.startMagic(mServer, mMe, "极光");
            Thread.sleep(2100); // the backend stand-in finishes a magic video 2 s after it starts
            // Asks once for the task's result; onSuccess parses info[0] into sResult, and waitFor
            // blocks until that field is set.
            VideoHttpUtil.getVideoMagicResult(task, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    sResult = JSON.parseObject(info[0], VideoMagicResult.class);
                }
            });
            TestApp.waitFor(() -> sResult != null);
        }
        return sResult;
    }

    /**
     * Builds the preview with result in the videoResult extra and returns only once SpUtil holds a
     * coin value, so VIP-dependent checks see fresh state.
     */
    private static VideoPreviewActivity open(VideoMagicResult result) throws Exception {
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent().putExtra("videoResult", result)).setup().get();
        TestApp.waitFor(() -> SpUtil.getInstance().getStringValue("coin") != null); // the user's VIP state arrived
        return preview;
    }

    /**
     * Clicks button and returns the latest AlertDialog, which the tests use as the sheet that
     * click opened.
     */
    private static AlertDialog sheet(VideoPreviewActivity preview, int button) {
        preview.findViewById(button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Reads the whole body at url, closing the stream through try-with-resources.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void generationOpensThePreviewThatPlaysSeeksAndDeletes() throws Exception {
        String task = UserCentre.startMagic(mServer, mMe, "星空");
        ShadowChoreographer.setPaused(true); // the waiting animation loops: its frames come only as the wait moves the clock
        ActivityController<VideoGenerateActivity> controller = Robolectric.buildActivity(VideoGenerateActivity.class,
                new Intent().putExtra("task_id", task)).setup();
        VideoGenerateActivity generate = controller.get();
        // Each poll moves the main looper on by 50 ms, so timed work on the generate screen runs
        // until it starts the preview.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shadowOf(generate).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(generate).getNextStartedActivity();
        // The generate screen is torn down and frames resume before the preview is built, so the
        // preview runs with normal frames.
        controller.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);
        assertTrue(generate.isFinishing());
        VideoMagicResult result = (VideoMagicResult) intent.getSerializableExtra("videoResult");
        // Registers a 5000 ms duration for the result's href, which the preview must read into the
        // seek bar's max.
        ShadowMediaMetadataRetriever.addMetadata(result.getHref(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        assertEquals("创作成功", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        SeekBar bar = preview.findViewById(R.id.video_progress);
        TestApp.waitFor(() -> bar.getMax() == 5000);
        preview.findViewById(R.id.btn_play).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_play).getVisibility());
        bar.setProgress(3000);
        // setProgress alone moves only the bar; calling the listener's onStopTrackingTouch acts as
        // a finished drag, which seeks.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        preview.findViewById(R.id.video_view).performClick();
        // Idling 250 ms after tapping the video view lets progress updates run; the bar must not
        // fall back below 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(bar.getProgress() >= 3000);

        preview.findViewById(R.id.preview_iv_delete).performClick();
        // UserCentreTest.confirm accepts the delete confirmation; the preview then finishes and
        // toasts 删除成功.
        UserCentreTest.confirm();
        TestApp.waitFor(preview::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfinishedResultsOfferOnlyDelete() throws Exception {
        VideoMagicResult failed = new VideoMagicResult();
        // Status 2 on an otherwise empty result gives the 创作失败 title and leaves only delete
        // visible.
        failed.setStatus(2);
        VideoPreviewActivity preview = open(failed);
        assertEquals("创作失败", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(preview.findViewById(R.id.preview_iv_delete).isShown());
        for (int id : new int[]{R.id.preview_iv_down, R.id.preview_iv_share, R.id.preview_iv_release}) {
            assertFalse(preview.findViewById(id).isShown()); // hidden with its word
        }
        // A result with no status set shows no operation row at all.
        VideoMagicResult generating = new VideoMagicResult();
        assertEquals(View.GONE, open(generating).findViewById(R.id.preview_ll_operate).getVisibility());
    }

    @Test
    public void noWatermarkDownloadIsForVipOnly() throws Exception {
        VideoMagicResult result = result();
        // Without VIP, the no-watermark row of the download sheet only toasts the refusal.
        sheet(open(result), R.id.preview_iv_down).findViewById(R.id.rl_no_watermark_dwon).performClick();
        assertEquals("您不是会员，不能下载无水印。请开通会员再来下载", ShadowToast.getTextOfLatestToast());

        // After giveVip a new preview is opened, so its SpUtil read picks up isvip == 1.
        TestApp.giveVip(mMe, 30);
        VideoPreviewActivity vip = open(result);
        TestApp.waitFor(() -> SpUtil.getInstance().getIntValue("isvip") == 1);
        sheet(vip, R.id.preview_iv_down).findViewById(R.id.rl_no_watermark_dwon).performClick();
        TestApp.waitFor(() -> vip.getString(R.string.video_download_success).equals(ShadowToast.getTextOfLatestToast()));
        // The bytes saved into the video gallery must equal those served at href.
        assertArrayEquals(read(result.getHref()), TestApp.gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1));
    }

    @Test
    public void copyLinkAsksConsentOnceThenCopiesTheWatermarkedVideo() throws Exception {
        VideoPreviewActivity preview = open(result());
        ClipboardManager cm = (ClipboardManager) CommonAppContext.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first copy only raises a consent dialog, so the clipboard stays empty until confirm.
        sheet(preview, R.id.preview_iv_share).findViewById(R.id.ll_copy).performClick();
        assertTrue(!cm.hasPrimaryClip());
        UserCentreTest.confirm();
        assertEquals(sResult.getHref_w(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        // After clearing, a second copy fills the clipboard with no confirm step, since consent
        // was already given.
        cm.clearPrimaryClip();
        sheet(preview, R.id.preview_iv_share).findViewById(R.id.ll_copy).performClick();
        assertEquals(sResult.getHref_w(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * EventBus subscriber that keeps the last VideoUploadEvent it receives; the test reads mEvent
     * once waitFor sees it set.
     */
    public static class Home {
        VideoUploadEvent mEvent;

        @Subscribe
        public void onVideoUploadEvent(VideoUploadEvent e) {
            mEvent = e;
        }
    }

    @Test
    public void publishDownloadsTheVideoAndHandsItToTheHomeTab() throws Exception {
        VideoMagicResult result = result();
        VideoPreviewActivity preview = open(result);
        // Release finishes the preview and starts VideoPublishActivity, which is built from that
        // started intent.
        preview.findViewById(R.id.preview_iv_release).performClick();
        assertTrue(preview.isFinishing());
        VideoPublishActivity publish = Robolectric.buildActivity(VideoPublishActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.et_des)).setText("我的极光");
        Home home = new Home();
        // Registered just before publishing and unregistered in finally, so a failed wait doesn't
        // leave it on the default bus.
        EventBus.getDefault().register(home);
        try {
            publish.findViewById(R.id.btn_publish).performClick();
            TestApp.waitFor(() -> home.mEvent != null);
        } finally {
            EventBus.getDefault().unregister(home);
        }
        assertTrue(publish.isFinishing());
        // The event's video path must point to a local file holding exactly the bytes at href.
        assertArrayEquals(read(result.getHref()), Files.readAllBytes(new File(home.mEvent.getVideoPath()).toPath()));
        assertEquals("我的极光", home.mEvent.getDescription());
        assertEquals(1, home.mEvent.getDownload());
        assertEquals(2, home.mEvent.getOrigin());
    }
}
