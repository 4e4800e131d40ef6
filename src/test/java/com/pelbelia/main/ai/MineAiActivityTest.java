/*
 * Robolectric test of MineAiActivity, opened from the me tab entry. The user has two AI video
 * tasks. The activity's video button opens AiVideoHistoryListActivity with type "video", listing
 * both tasks. Its painting button opens the same activity with type "img", which shows the empty
 * view. setUp signs in and grants 30 days of VIP before each test.
 */
package com.pelbelia.main.ai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.ai.video.AiVideoMainViewHolderTest;
import com.pelbelia.main.ai.video.activity.AiVideoDetailActivityTest;
import com.pelbelia.main.ai.video.activity.AiVideoHistoryListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineAiActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.giveVip(TestApp.signIn("m"), 30);
    }

    /**
     * Clicks the view and returns the intent it started, or null when it started none.
     */
    private static Intent click(android.app.Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void userPageEntryOpensVideoAndPictureHistories() throws Exception {
        AiVideoDetailActivityTest.createTask("1", "雪山", "");
        AiVideoDetailActivityTest.createTask("1", "失败", "");
        Thread.sleep(2500); // the backend stand-in finishes a task 2 s after it starts
        MainActivity main = AiVideoMainViewHolderTest.openTab(R.string.main_me);
        ViewGroup entries = main.findViewById(R.id.me_entries);
        View entry = null;
        // The loop keeps the last matching entry; if none matches, entry stays null and the click
        // below throws a NullPointerException.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (AiVideoMainViewHolderTest.hasText(entries.getChildAt(i), main.getString(R.string.main_me_ai))) {
                entry = entries.getChildAt(i);
            }
        }
        Intent intent = click(main, entry);
        assertEquals(MineAiActivity.class.getName(), intent.getComponent().getClassName());

        MineAiActivity mine = Robolectric.buildActivity(MineAiActivity.class, intent).setup().get();
        Intent video = click(mine, mine.findViewById(R.id.ai_movie));
        assertEquals("video", video.getStringExtra("type"));
        AiVideoHistoryListActivity history = Robolectric.buildActivity(AiVideoHistoryListActivity.class, video).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The history loads asynchronously; the list is laid out only after both rows are in the
        // adapter, so getChildAt finds them.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The failed task, created last, comes first, and the finished one with its description
        // comes second.
        assertEquals("生成失败", ((TextView) list.getChildAt(0).findViewById(R.id.error_tv)).getText().toString());
        assertEquals("雪山", ((TextView) list.getChildAt(1).findViewById(R.id.desc)).getText().toString());

        Intent pictures = click(mine, mine.findViewById(R.id.ai_painting));
        assertEquals("img", pictures.getStringExtra("type"));
        AiVideoHistoryListActivity empty = Robolectric.buildActivity(AiVideoHistoryListActivity.class, pictures).setup().get();
        // No image tasks exist, so the empty view becomes visible once loading ends.
        TestApp.waitFor(() -> empty.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
    }
}
