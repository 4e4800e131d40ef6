/*
 * Robolectric tests of the inspiration screen for a signed-in VIP user. Works are grouped by day:
 * each day is a RecyclerView row holding a GridView of works. Each test creates tasks with
 * createTask, opens the activity, and uses grid and firstWork to lay out the day list and wait for
 * the expected first work. It then drives the date order, the photo, video and recommend tabs, and
 * manage mode, where the title counts the ticked works. Manage mode must keep a tick across a row
 * rebind, clear ticks on cancel, and download and then delete the ticked work after confirming
 * dialogs.
 */
package com.pelbelia.main.activity;

import static com.pelbelia.main.activity.AIVideoActivityTest.text;
import static com.pelbelia.main.ai.video.activity.AiVideoDetailActivityTest.createTask;
import static com.pelbelia.main.activity.AIFilmTelevisionPreviewActivityTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.widget.CompoundButton;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyInspirationChildAdapter;
import com.pelbelia.main.bean.AiVideoPollResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyInspirationActivityTest {

    /**
     * The activity under test; every helper reads its views, so a test must assign it before
     * calling them.
     */
    private MyInspirationActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    /** The works grid of the first day shown, laid out, or null when no day is shown. */
    private GridView grid() {
        RecyclerView days = mActivity.findViewById(R.id.refreshView).findViewById(R.id.recyclerView);
        // measure(0, 0) passes an unspecified spec; with the 1000 by 3000 layout that follows, the
        // RecyclerView creates its row views, which a Robolectric test does not get otherwise.
        days.measure(0, 0);
        days.layout(0, 0, 1000, 3000);
        // No holder exists at position 0 when the current tab has no days, which is how a tab
        // without works yields null.
        RecyclerView.ViewHolder day = days.findViewHolderForAdapterPosition(0);
        return day == null ? null : day.itemView.findViewById(R.id.item_gv_inspiration);
    }

    /** Waits until the first day's first work is the one of this description. */
    private GridView firstWork(String message) throws InterruptedException {
        // grid() is re-read on each check because a reload can rebind the row and replace its
        // GridView; the poll ends only when the first item carries the expected message.
        TestApp.waitFor(() -> grid() != null && grid().getChildCount() > 0
                && message.equals(((MyInspirationChildAdapter) grid().getAdapter()).getItem(0).getMessage()));
        return grid();
    }

    /**
     * i counts the grid's current child views, so it must be below grid.getChildCount().
     */
    private void tick(GridView grid, int i) {
        grid.getChildAt(i).findViewById(R.id.item_inspiration_select).performClick();
    }

    private boolean ticked(GridView grid, int i) {
        return ((CompoundButton) grid.getChildAt(i).findViewById(R.id.item_inspiration_select)).isChecked();
    }

    @Test
    public void tabsOrderAndManageModeCountTheWorks() throws Exception {
        TestApp.giveVip(TestApp.signIn("ideas"), 30);
        createTask("1", "第一条", "");
        createTask("1", "第二条", "");
        mActivity = Robolectric.buildActivity(MyInspirationActivity.class).setup().get();
        // The task created last is expected first, and the single day holds both works, so the
        // count is 2.
        assertEquals(2, firstWork("第二条").getCount());
        // The date control flips the order, so the work created first moves to the top.
        mActivity.findViewById(R.id.ll_my_date).performClick();
        firstWork("第一条");
        mActivity.findViewById(R.id.inspiration_rb_photo).performClick();
        // The photo tab has no works, so no day row exists and grid() returns null.
        TestApp.waitFor(() -> grid() == null);
        mActivity.findViewById(R.id.inspiration_rb_video).performClick();
        firstWork("第一条");

        mActivity.findViewById(R.id.ll_my_manage).performClick();
        // Entering manage mode replaces the title with a selected count that starts at 0.
        assertEquals("已选择0张", text(mActivity, R.id.tv_inspiration_title));
        GridView grid = grid();
        tick(grid, 0);
        tick(grid, 1);
        assertEquals("已选择2张", text(mActivity, R.id.tv_inspiration_title));
        // Clicking a ticked work unticks it, so the count falls from 2 to 1.
        tick(grid, 0);
        assertEquals("已选择1张", text(mActivity, R.id.tv_inspiration_title));
        mActivity.findViewById(R.id.inspiration_rb_recommend).performClick();
        // Switching tabs clears the selection; the test polls because the list reloads first.
        TestApp.waitFor(() -> "已选择0张".equals(text(mActivity, R.id.tv_inspiration_title)));
        tick(firstWork("第一条"), 0);
        assertEquals("已选择1张", text(mActivity, R.id.tv_inspiration_title));
        // Cancel leaves manage mode and brings back the normal title.
        mActivity.findViewById(R.id.tv_inspiration_cancle).performClick();
        assertEquals("我的灵感", text(mActivity, R.id.tv_inspiration_title));
    }

    @Test
    public void aTickedWorkStaysTickedWhenItsDayIsShownAgain() throws Exception {
        TestApp.giveVip(TestApp.signIn("again"), 30);
        createTask("1", "一条", "");
        mActivity = Robolectric.buildActivity(MyInspirationActivity.class).setup().get();
        firstWork("一条");
        mActivity.findViewById(R.id.ll_my_manage).performClick();
        tick(grid(), 0);
        // the day's row is bound again, as when it scrolls back into view
        ((RecyclerView) mActivity.findViewById(R.id.refreshView).findViewById(R.id.recyclerView)).getAdapter().notifyItemChanged(0);
        // The tick has to be restored from the kept selection, because the rebind sets the row's
        // views again.
        assertTrue(ticked(grid(), 0));
        mActivity.findViewById(R.id.tv_inspiration_cancle).performClick();
        mActivity.findViewById(R.id.ll_my_manage).performClick();
        // Cancel cleared the selection, so entering manage mode again shows the work unticked.
        assertFalse(ticked(grid(), 0));
        tick(grid(), 0);
        assertEquals("已选择1张", text(mActivity, R.id.tv_inspiration_title));
    }

    @Test
    public void manageModeDownloadsThenDeletesTheTickedWork() throws Exception {
        TestApp.giveVip(TestApp.signIn("manage"), 30);
        createTask("1", "留下", "");
        createTask("1", "删掉", "");
        Thread.sleep(2100); // the backend stand-in finishes a task 2 s after it starts
        mActivity = Robolectric.buildActivity(MyInspirationActivity.class).setup().get();
        GridView grid = firstWork("删掉");
        // The first work's bean is kept so that its watermarked content can later be compared with
        // the saved file.
        AiVideoPollResultBean work = ((MyInspirationChildAdapter) grid.getAdapter()).getItem(0);
        mActivity.findViewById(R.id.ll_my_manage).performClick();
        tick(grid, 0);

        mActivity.findViewById(R.id.ll_inspiration_down).performClick();
        // The download runs only after the dialog's submit button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_tv_submit).performClick();
        String saved = mActivity.getString(com.pelbelia.video.R.string.video_download_success);
        TestApp.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The gallery must hold one video whose bytes equal those fetched for the work's
        // watermarked content.
        assertArrayEquals(bytes(work.getContentWatermark()), TestApp.gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1));

        mActivity.findViewById(R.id.ll_inspiration_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_tv_submit).performClick();
        // After the delete is confirmed only the other work is left, and the selected count resets
        // to 0.
        assertEquals(1, firstWork("留下").getCount());
        assertEquals("已选择0张", text(mActivity, R.id.tv_inspiration_title));
    }
}
