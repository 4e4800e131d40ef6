/*
 * Robolectric test of the painting form and its magic-word picker, run under a German locale.
 * Words picked on two tabs of AIPaintPhotoMagicActivity come back as an activity result and are
 * added to the prompt. Generating then stores the similarity as 0.3 in the backend, opens the
 * preview with the PAINTPHOTO kind and uses all 5 coins. laidOut, pick and tab lay out the
 * picker's lists so their children exist before they are clicked.
 */
package com.pelbelia.main.activity;

import static com.pelbelia.main.activity.AIVideoActivityTest.generateToPreview;
import static com.pelbelia.main.activity.AIVideoActivityTest.next;
import static com.pelbelia.main.activity.AIVideoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.AIField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.Account;
import backend.AiCreate;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AIPaintPhotoActivityTest {

    /**
     * Kept so the test can read the painting work the backend stored.
     */
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestApp.setUp();
    }

    /**
     * Lays the list out at 1000 by 2000 so getChildAt finds its items.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps the word of a group on the magic screen's shown tab. */
    private static void pick(Activity magic, int group, int word) {
        GridView words = laidOut(magic, R.id.magic_rl).getChildAt(group).findViewById(R.id.item_magic_gv);
        // performItemClick with a null view passes the word index as both position and id.
        words.performItemClick(null, word, word);
    }

    private static void tab(Activity magic, int tab) {
        laidOut(magic, R.id.magic_rl_tab).getChildAt(tab).performClick();
    }

    @Test
    @Config(qualifiers = "de") // a comma-decimal locale: the similarity is still sent as "0.3"
    public void magicWordsJoinThePromptAndThePaintingOpensThePreview() throws Exception {
        Account account = TestApp.signIn("paint");
        TestApp.giveCoins(account, 5);
        AIPaintPhotoActivity form = Robolectric.buildActivity(AIPaintPhotoActivity.class).setup().get();
        TestApp.waitFor(() -> "5".equals(text(form, R.id.tv_sums)));
        ((EditText) form.findViewById(R.id.photo_et_describe)).setText("小镇");

        form.findViewById(R.id.ll_paint_magic).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        Activity magic = Robolectric.buildActivity(AIPaintPhotoMagicActivity.class, open.intent).setup().get();
        TestApp.waitFor(() -> ((RecyclerView) magic.findViewById(R.id.magic_rl_tab)).getAdapter() != null);
        // Picks the first word of group 0 on tab 0, then on tab 1, then the first word of group 1
        // back on tab 0: three words, which the count shows.
        pick(magic, 0, 0);
        tab(magic, 1);
        pick(magic, 0, 0);
        tab(magic, 0);
        pick(magic, 1, 0);
        assertEquals("3", text(magic, R.id.tv_sums));
        // The picker's result intent is handed to the form by hand, because the two activities are
        // built separately.
        magic.findViewById(R.id.film_bt_next).performClick();
        shadowOf(form).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(magic).getResultIntent());
        // Clears the picker's start so next(form) below sees the generation screen.
        shadowOf(form).clearNextStartedActivities();
        // The picked words follow the typed prompt in picking order: the first joins it directly
        // and the rest come after commas.
        assertEquals("小镇油画,清晨,高清", text(form, R.id.photo_et_describe));

        form.findViewById(R.id.paint_rl_generate).performClick();
        Intent generate = next(form);
        assertEquals(AIField.PAINTPHOTO, generate.getStringExtra("from"));
        // Reads the settings of the first painting work the backend stored for this account.
        assertEquals("0.3", AiCreate.works(mServer, account, AiCreate.PAINTING).get(0).getJSONObject("settinginfo").getString("cfg_scale"));
        assertEquals(AIField.PAINTPHOTO, generateToPreview(generate).getStringExtra("from"));
        // The 5 coins given are all used by this one painting.
        assertEquals(0, account.coin());
    }
}
