/*
 * Shows the video and user report dialogs in a bare FragmentActivity, waits for their reason lists
 * to arrive from the backend, picks a reason and submits. The outcome is then read from the latest
 * toast and from the last report that the backend's Reports store kept. Tests that expect a report
 * to be sent sign in first, so their requests carry a session. The tests for refused input check
 * only the toast shown on submit.
 */
package com.pelbelia.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.TestApp;
import com.pelbelia.common.R;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.video.dialog.VideoReportDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Reports;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    private FragmentActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * setArguments must come before show; executing pending transactions makes the dialog's views
     * exist when this returns. A null args bundle is used on purpose to test missing data.
     */
    private AbsDialogFragment show(AbsDialogFragment dialog, Bundle args) {
        dialog.setArguments(args);
        dialog.show(mActivity.getSupportFragmentManager(), "report");
        mActivity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    /**
     * The adapter is set only once the reasons reply arrives. Measuring with unspecified specs and
     * laying out at 900 by 600 makes the list create its rows, which
     * findViewHolderForAdapterPosition needs.
     */
    private RecyclerView reasons(AbsDialogFragment dialog) throws Exception {
        RecyclerView list = dialog.mRootView.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 900, 600);
        return list;
    }

    private void submit(AbsDialogFragment dialog) {
        dialog.mRootView.findViewById(R.id.report_bt_submit).performClick();
    }

    @Test
    public void videoReportSendsChosenReason() throws Exception {
        TestApp.signIn("reporter");
        VideoBean video = new VideoBean();
        video.setId("77");
        video.setUid("12345");
        video.setThingsType(1);
        Bundle args = new Bundle();
        args.putParcelable("videoBean", video);
        AbsDialogFragment dialog = show(new VideoReportDialogFragment(), args);
        // The row at adapter position 2 is sent as classifyid 3, as asserted below.
        reasons(dialog).findViewHolderForAdapterPosition(2).itemView.performClick();
        ((EditText) dialog.mRootView.findViewById(R.id.report_et_des)).setText("盗用");
        submit(dialog);
        // After a successful submit the dialog removes itself, so no longer being added marks the
        // reply's arrival.
        TestApp.waitFor(() -> !dialog.isAdded());
        assertEquals(mActivity.getString(R.string.video_report_tip_4), ShadowToast.getTextOfLatestToast());
        JSONObject report = last();
        assertEquals("77", report.getString("videoid"));
        assertEquals(3, report.getIntValue("classifyid"));
        assertEquals("12345", report.getString("touid"));
        assertEquals("盗用", report.getString("content"));
    }

    @Test
    public void videoReportRefusesMissingVideoAndMissingReason() {
        // With no arguments there is no videoBean, and submit refuses with a toast before anything
        // is sent.
        AbsDialogFragment noVideo = show(new VideoReportDialogFragment(), null);
        submit(noVideo);
        assertEquals("视频id为空!", ShadowToast.getTextOfLatestToast());
        Bundle args = new Bundle();
        args.putParcelable("videoBean", new VideoBean());
        // submitted before the reasons arrived: no reason chosen yet
        submit(show(new VideoReportDialogFragment(), args));
        assertEquals(mActivity.getString(R.string.video_report_tip_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userReportSendsTheUser() throws Exception {
        TestApp.signIn("reporter");
        Bundle args = new Bundle();
        args.putString("touid", "10042");
        AbsDialogFragment dialog = show(new UserReportDialogFragment(), args);
        // This call only waits for the list; no reason is tapped, yet the report carries
        // classifyid 1.
        reasons(dialog);
        submit(dialog);
        TestApp.waitFor(() -> !dialog.isAdded());
        assertEquals("10042", last().getString("touid"));
        assertEquals(1, last().getIntValue("classifyid"));
    }

    @Test
    public void userReportWithoutUserStaysOpenWithServerMessage() throws Exception {
        TestApp.signIn("reporter");
        // The backend is shared by every test in the JVM, so earlier reports may exist; the count
        // taken before is compared instead of the contents.
        int before = Reports.stored().size();
        AbsDialogFragment dialog = show(new UserReportDialogFragment(), null);
        reasons(dialog);
        submit(dialog);
        // The server's message ends the wait here, because the dialog does not close.
        TestApp.waitFor(() -> "举报对象不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isAdded());
        assertEquals(before, Reports.stored().size());
    }

    /**
     * Asserting non-empty first makes a missing report fail as an assertion rather than an index
     * error.
     */
    private static JSONObject last() {
        List<JSONObject> stored = Reports.stored();
        assertFalse(stored.isEmpty());
        return stored.get(stored.size() - 1);
    }
}
