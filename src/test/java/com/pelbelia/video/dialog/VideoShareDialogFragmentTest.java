/*
 * Checks the share sheet of the video player for a video the signed-in user owns and for a video
 * someone else published. The open helper uploads a small file to the backend, publishes it as the
 * author and stores the one-video list under a VideoStorge key that the player reads. The
 * sheetItem helper taps the page's share button, finds the dialog fragment and lays out one of its
 * rows so an item can be clicked. Each action then asserts its visible outcome: a toast, the
 * clipboard, a saved file, a started activity or another fragment.
 */
package com.pelbelia.video.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.main.activity.VideoPlayNewActivity;
import com.pelbelia.video.R;
import com.pelbelia.video.activity.VideoHotUpActivity;
import com.pelbelia.video.utils.VideoStorge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.BackendServer;
import backend.Feed;

/** The feed's share sheet, opened by a video page's share button in the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareDialogFragmentTest {

    /**
     * These are the uploaded video's bytes; the save test compares the downloaded file against
     * them byte for byte.
     */
    private final byte[] mData = "clip".getBytes();
    private BackendServer mServer;
    private Account mAuthor;
    private List<VideoBean> mList;
    private VideoPlayNewActivity mPlayer;

    @Before
    public void setUp() throws Exception {
        mServer = TestApp.setUp();
        mAuthor = TestApp.signIn("author");
        ConfigBean config = new ConfigBean();
        // The title template carries a {username} placeholder, so the share title is built from
        // the video's author.
        config.setVideoShareTitle("{username}的AI作品");
        CommonAppConfig.getInstance().setConfig(config);
    }

    /** Opens the player on one video of the author, as the feeds open it. */
    private void open(int download) {
        // The nanoTime prefix gives each call its own file name on the server, so files from
        // earlier calls are not reused.
        String href = mServer.putFile(System.nanoTime() + ".mp4", mData, "video/mp4");
        mList = new ArrayList<>();
        // The published feed entry is turned into a VideoBean through a JSON round trip; the last
        // argument is the download permission the save item checks.
        mList.add(JSON.parseObject(Feed.publish(mAuthor, 1, "分享的视频", "", href, "9:16", null, download).toJSONString(), VideoBean.class));
        // The same mList instance is stored, so when the player deletes the video, the removal
        // shows up in mList itself.
        VideoStorge.getInstance().put("shareTest", mList);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayNewActivity.class);
        intent.putExtra("videoKey", "shareTest");
        mPlayer = Robolectric.buildActivity(VideoPlayNewActivity.class, intent).setup().get();
    }

    /** Taps the share button of the page shown and returns the sheet's item at this position of this row. */
    private View sheetItem(int row, int position) throws Exception {
        // Each call taps share again; the wait keeps this tap more than 500 ms after the previous
        // one.
        Thread.sleep(510);
        RecyclerView pages = (RecyclerView) ((ViewGroup) mPlayer.findViewById(R.id.viewPager)).getChildAt(0);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_share).performClick();
        // The dialog is added by a transaction that has not run yet; running it now lets
        // findFragmentByTag return the sheet.
        mPlayer.getSupportFragmentManager().executePendingTransactions();
        VideoShareDialogFragment sheet = (VideoShareDialogFragment) mPlayer.getSupportFragmentManager().findFragmentByTag("VideoShareDialogFragment");
        RecyclerView list = sheet.getDialog().findViewById(row);
        // The dialog's list is never laid out by the test window, so it is measured and laid out
        // by hand at a size that binds holders for the positions the tests read.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String label(View item) {
        return ((TextView) item.findViewById(R.id.share_name)).getText().toString();
    }

    private static void waitForToast(String text) throws Exception {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownVideoIsSharedCopiedSavedAndDeleted() throws Exception {
        open(1);
        sheetItem(R.id.recyclerView_2, 0).performClick();
        waitForToast(mPlayer.getString(R.string.share_success));

        sheetItem(R.id.recyclerView_2, 2).performClick();
        ClipboardManager cm = (ClipboardManager) mPlayer.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the link puts the share URL prefix followed by the video id on the clipboard.
        assertEquals(HtmlConfig.SHARE_VIDEO + mList.get(0).getId(), cm.getPrimaryClip().getItemAt(0).getText().toString());

        sheetItem(R.id.recyclerView_2, 3).performClick();
        waitForToast(mPlayer.getString(R.string.video_download_success));
        // The save item writes the file to the download folder, named after the video id with
        // .mp4.
        assertArrayEquals(mData, Files.readAllBytes(new File(CommonAppConfig.VIDEO_DOWNLOAD_PATH, mList.get(0).getId() + ".mp4").toPath()));

        View delete = sheetItem(R.id.recyclerView_2, 4);
        assertEquals(mPlayer.getString(R.string.delete), label(delete));
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // Confirming the delete removes the entry from the shared list, leaving it empty.
        assertEquals(0, mList.size());
    }

    @Test
    public void othersVideoIsReportedNotDeletedCollectedPromotedAndSavedOnlyIfAllowed() throws Exception {
        open(0);
        // The viewer signs in after the player is open; the sheet is built on each tap, so it sees
        // a user who is not the author.
        TestApp.signIn("viewer");
        View last = sheetItem(R.id.recyclerView_2, 4);
        assertEquals(mPlayer.getString(R.string.report), label(last));
        last.performClick();
        mPlayer.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(mPlayer.getSupportFragmentManager().findFragmentByTag("VideoReportDialogFragment"));

        sheetItem(R.id.recyclerView_2, 3).performClick();
        // The video was published with download 0, so the save item only shows the "no download"
        // message.
        assertEquals(mPlayer.getString(R.string.no_down), ShadowToast.getTextOfLatestToast());

        sheetItem(R.id.recyclerView, 0).performClick();
        waitForToast("收藏成功");

        sheetItem(R.id.recyclerView, 1).performClick();
        Intent hot = shadowOf(mPlayer).getNextStartedActivity();
        assertEquals(VideoHotUpActivity.class.getName(), hot.getComponent().getClassName());
        // The promote screen receives the video as a parcelable "videoBean" extra carrying the
        // same id.
        assertEquals(mList.get(0).getId(), ((VideoBean) hot.getParcelableExtra("videoBean")).getId());
    }
}
