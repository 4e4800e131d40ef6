/*
 * Robolectric test of the music video form for a user given 15 coins. Generating is refused until
 * a track is picked from the in-screen music list. The generation then carries the MUSIC kind
 * through the generation screen to the preview and leaves the account with 0 coins.
 */
package com.pelbelia.main.activity;

import static com.pelbelia.main.activity.AIVideoActivityTest.generateToPreview;
import static com.pelbelia.main.activity.AIVideoActivityTest.next;
import static com.pelbelia.main.activity.AIVideoActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.AIField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Account;

@RunWith(RobolectricTestRunner.class)
public class AIMusicActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @Test
    public void musicVideoNeedsAPickedMusicThenGeneratesAndOpensThePreview() throws Exception {
        Account account = TestApp.signIn("music");
        TestApp.giveCoins(account, 15);
        AIMusicActivity form = Robolectric.buildActivity(AIMusicActivity.class).setup().get();
        // Waits until both fields show 15; the check at the end expects one generation to use all
        // 15 coins.
        TestApp.waitFor(() -> "15".equals(text(form, R.id.tv_sums)) && "15".equals(text(form, R.id.tv_money)));
        ((EditText) form.findViewById(R.id.video_et_describe)).setText("夏日海风");
        form.findViewById(R.id.storyboard_rl_generate).performClick();
        assertEquals("请选择音乐！", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.music_rl_up_music).performClick();
        RecyclerView list = form.findViewById(R.id.video_music_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Layout makes the list create its children, so getChildAt(0) finds the first track.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.video_music_use).performClick();
        // Using a track replaces the name field with the added-music text.
        assertEquals("已添加音乐", text(form, R.id.music_tv_name));

        form.findViewById(R.id.storyboard_rl_generate).performClick();
        Intent generate = next(form);
        assertEquals(AIField.MUSIC, generate.getStringExtra("from"));
        // generateToPreview follows the generation screen to the preview, which must keep the same
        // from value.
        assertEquals(AIField.MUSIC, generateToPreview(generate).getStringExtra("from"));
        assertEquals(0, account.coin());
    }
}
