/*
 * Robolectric tests for the generation screen opened through AIVideoActivityTest.openGenerate. One
 * test signs in a VIP user and creates a task that the test expects to fail. It then checks that
 * the screen shows the failure toast, hides its VIP button and progress, starts nothing on its
 * own, and that creating again opens AIVideoActivity and finishes itself. The other test publishes
 * a feed video as a user given no VIP. It checks that the VIP button leads to AiPayActivity, that
 * a hot item opens VideoPlayNewActivity and that the inspiration entry opens
 * MyInspirationActivity.
 */
package com.pelbelia.main.activity;

import static com.pelbelia.main.activity.AIVideoActivityTest.frames;
import static com.pelbelia.main.activity.AIVideoActivityTest.next;
import static com.pelbelia.main.activity.AIVideoActivityTest.openGenerate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.ai.video.activity.AiVideoDetailActivityTest;
import com.pelbelia.main.utils.AIField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AiCreate;
import backend.Feed;

@RunWith(RobolectricTestRunner.class)
public class AIFilmTelevisionGenerateActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @Test
    public void failedTaskIsToldAndCreatingAgainOpensItsForm() throws Exception {
        // VIP for this account means the open-VIP button is expected hidden once the failure is
        // shown.
        TestApp.giveVip(TestApp.signIn("failed"), 30);
        String taskId = AiVideoDetailActivityTest.createTask("1", "失败的海", "");
        Activity screen = openGenerate(new Intent().putExtra("from", AIField.AIVIDEO).putExtra("task_id", taskId));
        // frames is handed the state the screen must reach before the checks run; the assertEquals
        // after it then reports the actual toast if that state never came.
        frames(() -> "视频生成失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("视频生成失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_open_vip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.generate_ll_propress).getVisibility());
        // A failed task must not move on to the preview by itself, so nothing has been started at
        // this point.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.ll_next_create).performClick();
        // Creating again hands over to the AIVideoActivity form and closes this screen, which the
        // isFinishing check confirms.
        assertEquals(AIVideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nonMembersAreOfferedVipAndHotVideosPlay() throws Exception {
        // The feed needs at least one video so the hot list gets a child to click; this signed-in
        // user is given no VIP, so the open-VIP button is expected visible.
        Feed.publish(TestApp.signIn("hot"), AiCreate.VIDEO, "热门", "", "", "9:16", null, 1);
        Activity screen = openGenerate(new Intent().putExtra("from", AIField.AIFILM));
        View openVip = screen.findViewById(R.id.bt_open_vip);
        RecyclerView hot = screen.findViewById(R.id.refreshView).findViewById(R.id.recyclerView);
        // The hot list is waited for before any click, because its first child is tapped further
        // down.
        frames(() -> hot.getChildCount() > 0);
        assertEquals(View.VISIBLE, openVip.getVisibility());
        openVip.performClick();
        assertEquals(AiPayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        hot.getChildAt(0).performClick();
        // peekNextStartedActivity leaves the intent queued, so next(screen) can still take it for
        // the class-name check.
        frames(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(VideoPlayNewActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.ll_my_inspiration).performClick();
        assertEquals(MyInspirationActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
