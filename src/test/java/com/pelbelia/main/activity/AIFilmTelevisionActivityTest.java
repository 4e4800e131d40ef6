/*
 * Opens the AI film form after both of its startup replies arrive: the paint styles and the star
 * rules that carry the price. The tests go through the refusal of the ten-second option for
 * non-members, and through storyboard editing and generation, with the result stored by the
 * backend. They also cover a member's longer film with its description cut to 500 characters, and
 * the generation count picked by a long press in the settings dialog. next and generateToPreview
 * come from AIVideoActivityTest.
 */
package com.pelbelia.main.activity;

import static com.pelbelia.main.activity.AIVideoActivityTest.generateToPreview;
import static com.pelbelia.main.activity.AIVideoActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.utils.AIField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Account;
import backend.AiCreate;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AIFilmTelevisionActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestApp.setUp();
    }

    /**
     * Waits for two separate replies, the paint style list and the private starRuleBeans read by
     * reflection, before typing, so that the price is known when Next is pressed.
     */
    private static AIFilmTelevisionActivity openForm(String describe) throws Exception {
        AIFilmTelevisionActivity form = Robolectric.buildActivity(AIFilmTelevisionActivity.class).setup().get();
        TestApp.waitFor(() -> ((RecyclerView) form.findViewById(R.id.video_rv_paint_style)).getAdapter() != null);
        // the price comes with the star rules, a reply of its own
        Field rules = AIFilmTelevisionActivity.class.getDeclaredField("starRuleBeans");
        rules.setAccessible(true);
        TestApp.waitFor(() -> {
            try {
                return rules.get(form) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked IllegalAccessException, so it is rethrown as
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
        ((EditText) form.findViewById(R.id.film_et_describe)).setText(describe);
        return form;
    }

    /**
     * Laid out again on each call so that rows added or removed since the last call exist as
     * children; 3000 pixels leaves room for several segments.
     */
    private static RecyclerView segments(Activity storyboard) {
        RecyclerView list = storyboard.findViewById(R.id.film_rv_storyboard);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void longerFilmIsForMembersAndAStoryboardIsGeneratedIntoThePreview() throws Exception {
        Account account = TestApp.signIn("film");
        // Thirty coins match the five-second price asserted below, so the account can pay for
        // exactly one generation.
        TestApp.giveCoins(account, 30);
        AIFilmTelevisionActivity form = openForm("城市的夜晚");
        // A non-member choosing ten seconds gets the members-only toast and is sent to
        // AiPayActivity instead of the storyboard.
        form.findViewById(R.id.film_fl_ten_second).performClick();
        form.findViewById(R.id.film_bt_next).performClick();
        assertEquals("此功能为会员专享权益，快去成为会员，解锁超酷身份吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(AiPayActivity.class.getName(), next(form).getComponent().getClassName());

        // With five seconds chosen, Next opens the storyboard with a price of 30.
        form.findViewById(R.id.film_tv_five_second).performClick();
        form.findViewById(R.id.film_bt_next).performClick();
        Intent storyboardIntent = next(form);
        assertEquals(30, storyboardIntent.getIntExtra("money", 0));
        Activity storyboard = Robolectric.buildActivity(AIFilmTelevisionStoryboardActivity.class, storyboardIntent).setup().get();
        // Adding after row 0 creates row 1; deleting row 1 and then row 0 shows that the last
        // remaining segment cannot be deleted.
        segments(storyboard).getChildAt(0).findViewById(R.id.item_ll_add).performClick();
        ((EditText) segments(storyboard).getChildAt(1).findViewById(R.id.item_et_storyboard)).setText("霓虹闪烁");
        segments(storyboard).getChildAt(1).findViewById(R.id.item_ll_delete).performClick();
        segments(storyboard).getChildAt(0).findViewById(R.id.item_ll_delete).performClick();
        assertEquals("只剩一个分镜，不能再删除", ShadowToast.getTextOfLatestToast());
        // A second segment is added again so that generation has the description plus "霓虹闪烁".
        segments(storyboard).getChildAt(0).findViewById(R.id.item_ll_add).performClick();
        ((EditText) segments(storyboard).getChildAt(1).findViewById(R.id.item_et_storyboard)).setText("霓虹闪烁");

        // Generating also finishes the form, and the backend stores the description and the
        // segment text joined with no separator as the work's message.
        storyboard.findViewById(R.id.storyboard_rl_generate).performClick();
        Intent generate = next(storyboard);
        assertEquals(AIField.AIFILM, generate.getStringExtra("from"));
        assertTrue(form.isFinishing());
        assertEquals("城市的夜晚霓虹闪烁", AiCreate.works(mServer, account, AiCreate.FILM).get(0).getString("message"));
        assertEquals(AIField.AIFILM, generateToPreview(generate).getStringExtra("from"));
    }

    @Test
    public void membersGoOnWithALongerFilm() throws Exception {
        TestApp.giveVip(TestApp.signIn("filmvip"), 30);
        // Six hundred zero chars are each replaced by '林', giving a 600-character description.
        AIFilmTelevisionActivity form = openForm(new String(new char[600]).replace('\0', '林'));
        // Membership reaches the form through a reply that sets the isvip preference to 1; the
        // ten-second option is only taken after that.
        TestApp.waitFor(() -> SpUtil.getInstance().getIntValue("isvip") == 1);
        form.findViewById(R.id.ll_film_paint_style).performClick();
        assertEquals(AIFilmTelevisionPaintStyleActivity.class.getName(), next(form).getComponent().getClassName());
        form.findViewById(R.id.film_fl_ten_second).performClick();
        form.findViewById(R.id.film_bt_next).performClick();
        Intent storyboard = next(form);
        assertEquals(AIFilmTelevisionStoryboardActivity.class.getName(), storyboard.getComponent().getClassName());
        // With the ten-second option, a member's storyboard intent carries duration "30" and money
        // 50.
        assertEquals("30", storyboard.getStringExtra("duration"));
        assertEquals(50, storyboard.getIntExtra("money", 0));
        // the storyboard splits at most 500 characters
        assertEquals(500, storyboard.getStringExtra("describe").length());
    }

    @Test
    public void aLongPressedCountIsTheNumberGenerated() throws Exception {
        TestApp.giveVip(TestApp.signIn("filmcount"), 30);
        AIFilmTelevisionActivity form = openForm("城市的夜晚");
        TestApp.waitFor(() -> SpUtil.getInstance().getIntValue("isvip") == 1);
        // The settings dialog holds the list of generation counts.
        form.findViewById(R.id.ll_video_setting).performClick();
        RecyclerView counts = ShadowDialog.getLatestDialog().findViewById(R.id.video_rv_generate_sums);
        counts.measure(0, 0);
        counts.layout(0, 0, 1000, 200);
        // The child at index 2 is long pressed, and the generate intent carries numberItems 3.
        counts.getChildAt(2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_storyboard_rl_generate).performClick();
        assertEquals(3, next(form).getIntExtra("numberItems", 0));
    }
}
