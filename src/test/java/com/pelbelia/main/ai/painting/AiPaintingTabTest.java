/*
 * Robolectric tests of the AI painting tab inside MainActivity, driven through its real views
 * against the test backend. openTab builds a fresh MainActivity, taps the tab whose label matches
 * the painting string and walks up from the quick-paint button to the tab root; each test then
 * works through that root. startPainting drives the quick-paint sheet in a fixed order, settle
 * idles the main looper so sheets finish sliding, and the wait helpers poll for toasts or the
 * finished painting. mediaStore gives saves somewhere to write and clipboard reads what a copy
 * left, so both actions can be checked.
 */
package com.pelbelia.main.ai.painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.zhy.view.flowlayout.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AiPaintingTabTest {

    /**
     * Toast shown once a painting task has been accepted; several tests wait for it before going
     * on.
     */
    private static final String STARTED = "正在生成中，请稍后再来";

    /**
     * Replaced on every openTab call, so it always refers to the activity of the latest tab
     * opened.
     */
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @Test
    public void quickPaintFillsThePromptAndTheTabShowsThePaintingWhenDone() throws Exception {
        // Only a VIP account gets past the start button; a signed-in non-VIP is sent to the pay
        // screen instead.
        TestApp.giveVip(TestApp.signIn("quick"), 30);
        View page = openTab();
        page.findViewById(R.id.painting_bt).performClick();
        settle();
        FlowLayout sizes = page.findViewById(R.id.size_ll);
        // Size chips arrive from the backend, so the flow layout stays empty until that reply
        // lands.
        TestApp.waitFor(() -> sizes.getChildCount() > 0);
        EditText input = page.findViewById(R.id.input_text);
        page.findViewById(R.id.random_text_tv).performClick();
        TestApp.waitFor(() -> input.length() > 0);
        String demo = input.getText().toString();
        page.findViewById(R.id.ai_text_tv).performClick();
        // The AI button rewrites the prompt, so the test waits until the text differs from the
        // random demo text it just filled in.
        TestApp.waitFor(() -> !input.getText().toString().equals(demo));
        sizes.getChildAt(1).performClick();
        page.findViewById(R.id.startPaintingTv).performClick();
        waitForToast(STARTED);
        waitForPainting(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pic_4).getVisibility());
    }

    @Test
    public void tabResumesARunningTaskThenSavesAndCopiesThePainting() throws Exception {
        TestApp.giveVip(TestApp.signIn("resume"), 30);
        // The first activity starts a task and is then left behind; the second openTab builds a
        // new MainActivity that has to find the running task on its own.
        startPainting(openTab(), "湖边的小屋");
        waitForToast(STARTED);
        View page = openTab();
        waitForToast("您有一个正在生成的图片");
        waitForPainting(page);
        page.findViewById(R.id.link).performClick();
        // Copying first asks for consent in a dialog, and confirming it is what puts the link on
        // the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv_submit).performClick();
        assertTrue(clipboard().startsWith(CommonAppConfig.HOST + "/files/"));
        // Registered before the tap so the save's inserts have streams to write into.
        ByteArrayOutputStream[] saved = mediaStore();
        page.findViewById(R.id.download).performClick();
        // Waiting on the fourth stream means the save has reached its last row. The first row is
        // then checked for a PNG, whose header bytes 1 to 3 read P, N, G.
        TestApp.waitFor(() -> saved[3].size() > 0);
        assertEquals(mActivity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals("PNG", new String(saved[0].toByteArray(), 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void quickPaintRefusesVisitorsEmptyPromptNoSizeAndNonVip() throws Exception {
        View page = openTab();
        page.findViewById(R.id.painting_bt).performClick();
        // With no one signed in, the tap sends the visitor to login instead of opening the sheet.
        assertEquals(LoginActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        TestApp.signIn("novip");
        page.findViewById(R.id.painting_bt).performClick();
        // The checks come in order: an empty prompt is refused first, then a missing size, so each
        // new toast shows that the previous field passed.
        settle();
        page.findViewById(R.id.startPaintingTv).performClick();
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.input_text)).setText("山");
        page.findViewById(R.id.startPaintingTv).performClick();
        assertEquals("请选择图片比例", ShadowToast.getTextOfLatestToast());
        FlowLayout sizes = page.findViewById(R.id.size_ll);
        TestApp.waitFor(() -> sizes.getChildCount() > 0);
        sizes.getChildAt(0).performClick();
        page.findViewById(R.id.startPaintingTv).performClick();
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity can still read it and remove it.
        TestApp.waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        assertEquals(AiPayActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedTaskShowsWhyAndLeavesTheTabEmpty() throws Exception {
        TestApp.giveVip(TestApp.signIn("fail"), 30);
        View page = openTab();
        startPainting(page, "失败的画面");
        waitForToast(STARTED);
        // For this prompt the test expects the backend to fail the task, and the failure toast
        // follows the start toast.
        waitForToast("生成失败，请稍后再试");
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_ll).getVisibility());
    }

    @Test
    public void historyShowsAPaintingOnTheTabAndClearsAfterConfirm() throws Exception {
        TestApp.giveVip(TestApp.signIn("history"), 30);
        View page = openTab();
        startPainting(page, "第一幅");
        waitForToast(STARTED);
        settle();
        // Two paintings are made so that history holds two rows and the tab shows the second one.
        startPainting(page, "第二幅");
        waitForPainting(page);
        page.findViewById(R.id.link).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv_submit).performClick();
        // Link of the painting now shown, kept to compare with the one picked from history.
        String second = clipboard();

        page.findViewById(R.id.collect_tv).performClick();
        settle();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Both counts are needed, because findViewHolderForAdapterPosition only returns rows
        // already laid out as children.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // No consent dialog this time, since it was confirmed once already; the first history row
        // gives a different link than the second painting.
        page.findViewById(R.id.link).performClick();
        assertNotEquals(second, clipboard());

        settle();
        page.findViewById(R.id.collect_tv).performClick();
        settle();
        // Clearing has to be confirmed in an alert; after the positive button the list empties and
        // the empty view shows.
        page.findViewById(R.id.clear_collect).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功！");
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_ll).getVisibility());
        // A second clear, with nothing left, only gives the no-history toast.
        page.findViewById(R.id.clear_collect).performClick();
        assertEquals("暂无绘画历史", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enlargeSwitchesImagesRotatesSavesAndCopies() throws Exception {
        TestApp.giveVip(TestApp.signIn("enlarge"), 30);
        View page = openTab();
        startPainting(page, "森林");
        waitForPainting(page);
        page.findViewById(R.id.enlarge).performClick();
        settle();
        View pop = page.findViewById(R.id.rotate);
        // Walks up from the rotate button to the popup root so later lookups stay inside the
        // enlarged view rather than the page.
        while (pop.getId() != R.id.root_2) {
            pop = (View) pop.getParent();
        }
        // Selecting the second image makes the popup copy that image's link, which differs from
        // the page's own link.
        pop.findViewById(R.id.pic_2).performClick();
        pop.findViewById(R.id.copyLink).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv_submit).performClick();
        String second = clipboard();
        page.findViewById(R.id.link).performClick();
        assertNotEquals(second, clipboard());
        pop.findViewById(R.id.rotate).performClick();
        assertEquals(90f, pop.findViewById(R.id.imageView).getRotation(), 0f);
        ByteArrayOutputStream[] saved = mediaStore();
        // A save from the popup writes to the first registered row.
        pop.findViewById(R.id.save).performClick();
        waitForToast(mActivity.getString(R.string.save_success));
        assertTrue(saved[0].size() > 0);
    }

    /** Starts the app and shows the painting tab; returns the tab's root. */
    private View openTab() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = mActivity.findViewById(R.id.tab_group);
        // Checks every tab, reading the label from each tab's second child, and taps the one that
        // shows the painting text.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            if (((TextView) tab.getChildAt(1)).getText().toString().equals(mActivity.getString(R.string.main_tab_painting))) {
                tab.performClick();
            }
        }
        View view = mActivity.findViewById(R.id.painting_bt);
        // Climbs from the quick-paint button to the tab's root view, from which all later lookups
        // start.
        while (view.getId() != R.id.root) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lets a sheet's slide animation end. */
    private static void settle() {
        // One second of simulated main-looper time, enough for the sheet's slide to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens quick paint, picks the second size, types the prompt and starts. */
    private static void startPainting(View page, String prompt) throws Exception {
        page.findViewById(R.id.painting_bt).performClick();
        settle();
        FlowLayout sizes = page.findViewById(R.id.size_ll);
        // Size chips load from the backend, so the second chip exists only once that reply has
        // arrived.
        TestApp.waitFor(() -> sizes.getChildCount() > 0);
        sizes.getChildAt(1).performClick();
        ((EditText) page.findViewById(R.id.input_text)).setText(prompt);
        page.findViewById(R.id.startPaintingTv).performClick();
    }

    private static void waitForPainting(View page) throws Exception {
        TestApp.waitFor(() -> page.findViewById(R.id.painting_view).getVisibility() == View.VISIBLE);
    }

    private static void waitForToast(String text) throws Exception {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The media store rows a save will insert (Robolectric has no media provider). */
    private static ByteArrayOutputStream[] mediaStore() {
        // Four streams at the content URIs ending /1 to /4; a write opened on any of these URIs
        // lands in the matching stream.
        ByteArrayOutputStream[] streams = new ByteArrayOutputStream[4];
        for (int i = 0; i < streams.length; i++) {
            streams[i] = new ByteArrayOutputStream();
            shadowOf(CommonAppContext.getInstance().getContentResolver())
                    .registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), streams[i]);
        }
        return streams;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) CommonAppContext.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Text of the first item in the primary clip, which is where each copy in these tests puts
        // its link.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
