package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.AIField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Account;

@RunWith(RobolectricTestRunner.class)
public class AIVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity the screen starts, once it has started one. */
    static Intent next(Activity activity) throws InterruptedException {
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the generation screen the intent opens until it opens the preview; returns that intent. */
    static Intent generateToPreview(Intent generate) throws InterruptedException {
        assertEquals(AIFilmTelevisionGenerateActivity.class.getName(), generate.getComponent().getClassName());
        // The screen's progress animation restarts itself for as long as it is open, so frames are
        // drawn only as the clock is moved on, a frame at a time, while the poll replies arrive.
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(AIFilmTelevisionGenerateActivity.class, generate).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        Intent preview = next(screen);
        assertEquals(AIFilmTelevisionPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    @Test
    public void textVideoAsksForCoinsThenGeneratesAndOpensThePreview() throws Exception {
        Account account = TestApp.signIn("video");
        AIVideoActivity form = Robolectric.buildActivity(AIVideoActivity.class).setup().get();
        TestApp.waitFor(() -> "10".equals(text(form, R.id.tv_star_num)));
        ((EditText) form.findViewById(R.id.video_et_describe)).setText("海边的日落");
        form.findViewById(R.id.storyboard_rl_generate).performClick();
        assertEquals(MyStarRechargeActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());

        TestApp.giveCoins(account, 10);
        form.findViewById(R.id.storyboard_rl_generate).performClick();
        Intent generate = next(form);
        assertEquals(AIField.AIVIDEO, generate.getStringExtra("from"));
        Intent preview = generateToPreview(generate);
        assertEquals(AIField.AIVIDEO, preview.getStringExtra("from"));
        assertEquals(0, account.coin());
    }
}
