/*
 * Robolectric tests of the user-centred pages. On MainActivity's me tab, the user's AI works are
 * listed by type and a favourite is shown. Another user's home page shows only finished works,
 * plus favourites, and a report button that needs sign-in. The me tab's entries open the about,
 * agreement and account-deletion pages. The helpers find the visible works list under
 * user_works_container, wait for its row count and lay it out. click returns the next started
 * intent, and collect publishes a video as one account and favourites it as the signed-in one.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.RefreshEvent;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.video.AiVideoMainViewHolderTest;
import com.pelbelia.main.ai.video.activity.AiVideoDetailActivityTest;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.video.activity.VideoPreviewActivity;
import com.pelbelia.video.bean.VideoMagicResult;
import com.pelbelia.video.http.VideoHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import backend.Feed;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    /** The list of the shown works tab under root, laid out once it has count rows. */
    static RecyclerView list(View root, int count) throws Exception {
        TestApp.waitFor(() -> {
            RecyclerView list = shown(root);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = shown(root);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Returns the RecyclerView of the first VISIBLE child of the container, or null when none is
     * visible, so list keeps polling while tabs switch.
     */
    private static RecyclerView shown(View root) {
        ViewGroup container = root.findViewById(R.id.user_works_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i).findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * Clicks the view and returns the intent it started; Robolectric gives null when nothing was
     * started.
     */
    private static Intent click(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Publishes one video with author as its author, favourites it as the current user and waits
     * for the success toast before returning the video's id.
     */
    private static String collect(Account author) throws Exception {
        String id = Feed.publish(author, 1, "海边", "", "", "9:16", null, 1).getString("id");
        VideoHttpUtil.setVideoCollect(id);
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        return id;
    }

    @Test
    public void meTabListsMyAiWorksByTypeAndReloadsAfterAnEdit() throws Exception {
        TestApp.giveVip(TestApp.signIn("works"), 30);
        AiVideoDetailActivityTest.createTask("1", "失败", "");
        AiVideoDetailActivityTest.createTask("1", "雪山", "");
        Thread.sleep(2100); // the backend stand-in finishes a task 2 s after it starts
        MainActivity main = AiVideoMainViewHolderTest.openTab(R.string.main_me);
        // The finished task created last is row 0 and the failed one is row 1, which shows the
        // failure text.
        RecyclerView list = list(main.findViewById(R.id.me_works), 2);
        assertEquals("生成失败", ((TextView) list.getChildAt(1).findViewById(R.id.item_tv_jd)).getText().toString());
        // Opening a finished work starts the preview with the from and fromIntent extras and with
        // the work bean.
        Intent preview = click(main, list.getChildAt(0));
        assertEquals(AIFilmTelevisionPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(AIField.AIVIDEO, preview.getStringExtra("from"));
        assertEquals("inspiration", preview.getStringExtra("fromIntent"));
        assertEquals("雪山", ((AiVideoPollResultBean) preview.getSerializableExtra("aiVideoResult")).getMessage());

        AiVideoDetailActivityTest.createTask("1", "森林", "");
        // RefreshEvent makes the me tab reload, so the new task shows first, at 10% progress.
        EventBus.getDefault().post(new RefreshEvent());
        list = list(main.findViewById(R.id.me_works), 3);
        assertEquals("视频生成中10%", ((TextView) list.getChildAt(0).findViewById(R.id.item_tv_jd)).getText().toString());
        main.findViewById(R.id.me_rb_photo).performClick();
        // No photo works exist, so the photo tab's list is waited for with 0 rows.
        list(main.findViewById(R.id.me_works), 0);
    }

    @Test
    public void meTabFavouriteOpensTheVideoPreview() throws Exception {
        Account author = TestApp.signIn("author");
        // This later sign-in makes fan the current user, so collect favourites the video as fan.
        TestApp.signIn("fan");
        String id = collect(author);
        MainActivity main = AiVideoMainViewHolderTest.openTab(R.string.main_me);
        main.findViewById(R.id.user_works_collect).performClick();
        Intent preview = click(main, list(main.findViewById(R.id.me_works), 1).getChildAt(0));
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        VideoMagicResult result = (VideoMagicResult) preview.getSerializableExtra("videoResult");
        assertEquals(id, result.getId());
        assertEquals(1, result.getStatus());
    }

    @Test
    public void userPageShowsTheirWorksAndFavouritesAndReportsThemWhenSignedIn() throws Exception {
        Account author = TestApp.signIn("author");
        TestApp.giveVip(author, 30);
        AiVideoDetailActivityTest.createTask("1", "雪山", "");
        AiVideoDetailActivityTest.createTask("1", "失败", "");
        collect(author);
        Thread.sleep(2100);
        // Clearing the login makes the home page load as a signed-out visitor.
        CommonAppConfig.getInstance().clearLoginInfo();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.forwardUserHome(host, String.valueOf(author.uid));
        // The page is built from the intent that RouteUtil started from host, so it receives the
        // same uid extras.
        UserHomeActivity page = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        list(page.findViewById(R.id.container), 1); // only the finished work is shown to others
        page.findViewById(R.id.user_works_collect).performClick();
        // The favourites tab holds the one video collected above.
        list(page.findViewById(R.id.container), 1);

        // Reporting while signed out opens LoginActivity instead of the report dialog.
        assertEquals(LoginActivity.class.getName(), click(page, page.findViewById(R.id.btn_report)).getComponent().getClassName());
        TestApp.signIn("reporter");
        page.findViewById(R.id.btn_report).performClick();
        // Running pending fragment transactions commits the dialog, so findFragmentByTag can see
        // it.
        page.getSupportFragmentManager().executePendingTransactions();
        Fragment report = page.getSupportFragmentManager().findFragmentByTag("UserReportDialogFragment");
        // The report dialog is given the author's uid as "touid".
        assertEquals(String.valueOf(author.uid), report.getArguments().getString("touid"));
    }

    @Test
    public void aboutAgreementsAndDeleteAccountFromTheMeTab() throws Exception {
        TestApp.signIn("me");
        MainActivity main = AiVideoMainViewHolderTest.openTab(R.string.main_me);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, click(main, entry(main, R.string.main_me_about))).setup().get();
        about.findViewById(R.id.iv_copy).performClick();
        // Copying happens only after the dialog is confirmed.
        confirm();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, click(main, entry(main, R.string.main_me_agreement))).setup().get();
        // The pay row opens a web page loaded with the VIPAGREEMENT url.
        assertEquals(com.pelbelia.common.HtmlConfig.VIPAGREEMENT, click(agreement, agreement.findViewById(R.id.rl_pay)).getStringExtra("url"));

        OffUserActivity off = Robolectric.buildActivity(OffUserActivity.class, click(main, entry(main, R.string.setting_off))).setup().get();
        off.findViewById(R.id.off_bt_next).performClick();
        // Confirming deletion signs the user out, starts LoginActivity and hides the first works
        // view on the me tab.
        confirm();
        assertEquals(false, CommonAppConfig.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.me_works)).getChildAt(0).getVisibility());
    }

    /**
     * Returns the first me_entries child whose text matches the string resource. It throws an
     * AssertionError naming the text when no child matches.
     */
    static View entry(MainActivity main, int text) {
        ViewGroup entries = main.findViewById(R.id.me_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (AiVideoMainViewHolderTest.hasText(entries.getChildAt(i), main.getString(text))) {
                return entries.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + main.getString(text));
    }

    /** Confirms the latest CommDialog. */
    public static void confirm() {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_tv_submit).performClick();
    }
}
