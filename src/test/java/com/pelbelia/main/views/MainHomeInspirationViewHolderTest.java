/*
 * Checks the inspiration tab of MainActivity, opened through AiVideoMainViewHolderTest.openTab, by
 * searching the view tree with find for TextViews with exact texts. One test publishes a painting
 * and a video with a prompt setting and switches to the AI绘画 category. It expects that category's
 * stored list to hold only things type 4, and its make-the-same button to open
 * AIPaintPhotoActivity with the prompt. The other test opens a painting's share sheet on the
 * recommend page, picks item 4 and confirms the dialog, then waits for the deletion toast and for
 * the title to leave that page.
 */
package com.pelbelia.main.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.TestApp;
import com.pelbelia.common.bean.SettingBean;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AIPaintPhotoActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.ai.video.AiVideoMainViewHolderTest;
import com.pelbelia.video.utils.VideoStorge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import backend.Feed;

/** The inspiration tab of MainActivity: a page of videos per category. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeInspirationViewHolderTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    /**
     * Depth-first search over view in child index order, returning the first TextView whose text
     * equals text exactly, or null when none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void categoryPageShowsItsVideosAndMakeTheSameOpensTheirForm() throws Exception {
        Account me = TestApp.signIn("me");
        JSONObject setting = new JSONObject();
        setting.put("prompt", "海边日落");
        String painting = "绘画" + System.nanoTime();
        // Type 4 is what every entry of the category list is checked against below; the next
        // publish uses type 2, so it must not land there.
        Feed.publish(me, 4, painting, "", "", "1:1", setting, 1);
        Feed.publish(me, 2, "视频" + System.nanoTime(), "", "", "9:16", setting, 1);
        MainActivity activity = AiVideoMainViewHolderTest.openTab(R.string.main_tab_inspiration);
        // The indicator's parent holds both the category tabs and the pages, so find reaches
        // titles in either.
        View root = (View) activity.findViewById(R.id.indicator).getParent();
        TestApp.waitFor(() -> find(root, "AI绘画") != null);

        find(root, "AI绘画").performClick();
        TestApp.waitFor(() -> find(root, painting) != null);
        // The category's list is kept in VideoStorge under videoHomeRecommend4, and every entry
        // there must have things type 4.
        for (VideoBean v : VideoStorge.getInstance().get("videoHomeRecommend4")) {
            assertEquals(4, v.getThingsType());
        }
        ((View) find(root, painting).getParent().getParent()).findViewById(R.id.btn_same).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(AIPaintPhotoActivity.class.getName(), form.getComponent().getClassName());
        // The prompt from the publish setting reaches the form inside the settinginfo parcelable.
        assertEquals("海边日落", ((SettingBean) form.getParcelableExtra("settinginfo")).getPrompt());
    }

    @Test
    public void deleteFromTheSheetActsOnThePageShownAgain() throws Exception {
        Account me = TestApp.signIn("me");
        String mine = "我的绘画" + System.nanoTime();
        Feed.publish(me, 4, mine, "", "", "1:1", null, 1);
        MainActivity activity = AiVideoMainViewHolderTest.openTab(R.string.main_tab_inspiration);
        View root = (View) activity.findViewById(R.id.indicator).getParent();
        TestApp.waitFor(() -> find(root, mine) != null);
        // The first ViewPager child is the recommend page; keeping it limits the later find calls
        // to that page.
        View recommend = ((ViewGroup) root.findViewById(R.id.viewPager)).getChildAt(0);
        find(root, "AI绘画").performClick();
        // Waiting for the category list makes sure the switch finished before going back to 推荐.
        TestApp.waitFor(() -> VideoStorge.getInstance().get("videoHomeRecommend4") != null);
        find(root, "推荐").performClick();

        ((View) find(recommend, mine).getParent().getParent()).findViewById(R.id.btn_share).performClick();
        // Runs the pending fragment transaction so the share dialog can be found by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView items = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoShareDialogFragment"))
                .getDialog().findViewById(R.id.recyclerView_2);
        // Laid out 2000 wide so that position 4 has a bound view holder to click.
        items.measure(0, 0);
        items.layout(0, 0, 2000, 300);
        items.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Idling the main looper lets the confirmation AlertDialog appear before its button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the toast and the title's removal from the recommend page kept earlier are
        // required.
        TestApp.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && find(recommend, mine) == null);
    }
}
