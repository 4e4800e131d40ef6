/*
 * Robolectric tests of three content tabs of MainActivity. The movie tab shows a category strip
 * over a grid of dramas, and a bottom sheet switches the grid to a picked category. The short
 * video tab shows sections, and each section's more button opens a list where opening a drama
 * needs sign-in. The digital human tab shows role types and people. openTab builds MainActivity,
 * clicks the tab whose label matches and returns the visible page. mActivity keeps that activity
 * so started intents can be read from it.
 */
package com.pelbelia.main.ai.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.ai.movie.activity.AiMovieDetailActivity;
import com.pelbelia.main.ai.movie.activity.AiShortVideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AiDramaTabsTest {

    /**
     * Set by openTab; the tests read the activities it started from it.
     */
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @Test
    public void movieTabShowsTheFirstCategoryAndTheSheetSwitchesToAPickedOneThenADramaOpensItsDetail() throws Exception {
        TestApp.signIn("movie");
        View page = openTab(R.string.main_tab_movie);
        RecyclerView strip = page.findViewById(R.id.recyclerView);
        RecyclerView grid = page.findViewById(R.id.refreshView).findViewById(R.id.recyclerView);
        // Both the category strip and the drama grid are expected to show four items once loaded.
        TestApp.waitFor(() -> strip.getChildCount() == 4 && grid.getChildCount() == 4);
        assertEquals("科幻电影1", text(grid.getChildAt(0), R.id.movie_name));

        page.findViewById(R.id.more_type_btn).performClick();
        // Advancing the main looper by 300 ms runs the delayed main-thread work queued by the
        // button before the sheet's views are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView groups = page.findViewById(R.id.bottom).findViewById(R.id.recyclerView);
        page.findViewById(R.id.confirm_tv).performClick();
        // Confirming with no category picked is refused with a toast.
        assertEquals("请选择类别！", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> groups.getChildCount() == 2);
        // The inner list of the second group; picking its first item switches the grid to that
        // category.
        RecyclerView feelings = groups.getChildAt(1).findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> feelings.getChildCount() == 2);
        feelings.getChildAt(0).performClick();
        page.findViewById(R.id.confirm_tv).performClick();
        // While the grid reloads, getChildAt can return null, and text then returns null, so the
        // poll keeps going.
        TestApp.waitFor(() -> "爱情电影1".equals(text(grid.getChildAt(0), R.id.movie_name)));

        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AiMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The movie grid sends fromVideoType 2, and the short-video list sends 1.
        assertEquals(2, detail.getIntExtra("fromVideoType", 0));
        assertEquals("10", detail.getStringExtra("drama_id"));
    }

    @Test
    public void shortVideoTabShowsSectionsAndMoreOpensTheSectionListWhoseDramasNeedSignIn() throws Exception {
        // This test starts signed out, which is why the first drama click below opens login.
        View page = openTab(R.string.main_tab_short_video);
        RecyclerView sections = page.findViewById(R.id.out_recyclerview).findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> sections.getChildCount() == 2);
        View hot = sections.getChildAt(0);
        assertEquals("热播榜", text(hot, R.id.title_tv));
        RecyclerView dramas = hot.findViewById(R.id.inside_recyclerView);
        TestApp.waitFor(() -> dramas.getChildCount() == 3);
        assertEquals("都市短剧1", text(dramas.getChildAt(0), R.id.video_name));

        hot.findViewById(R.id.like_more).performClick();
        Intent more = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AiShortVideoListActivity.class.getName(), more.getComponent().getClassName());
        AiShortVideoListActivity list = Robolectric.buildActivity(AiShortVideoListActivity.class, more).setup().get();
        assertEquals("热播短剧", ((TextView) list.findViewById(R.id.title)).getText().toString());
        RecyclerView items = list.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> items.getChildCount() == 3);
        assertEquals("都市短剧2", text(items.getChildAt(1), R.id.video_name));

        items.getChildAt(1).findViewById(R.id.body).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        TestApp.signIn("short");
        // After signing in, the same click opens the drama detail.
        items.getChildAt(1).findViewById(R.id.body).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AiMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("fromVideoType", 0));
    }

    @Test
    public void digitalHumanTabShowsRoleTypesAndPeople() throws Exception {
        View page = openTab(R.string.main_tab_human);
        RecyclerView types = page.findViewById(R.id.recyclerView_one);
        RecyclerView people = page.findViewById(R.id.recyclerView_two);
        // Polls the adapter item counts rather than the child views, so rows that have not been
        // laid out still count.
        TestApp.waitFor(() -> types.getAdapter().getItemCount() == 4 && people.getAdapter().getItemCount() == 6);
        assertEquals("全部", text(types.getChildAt(0), R.id.content));
        assertEquals("数字人2", text(people.getChildAt(1), R.id.name_tv));
    }

    /**
     * Builds MainActivity, clicks every tab whose second child's text equals the label, and
     * returns the first visible child of the container. It throws when no page is visible.
     */
    private View openTab(int label) {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = mActivity.findViewById(R.id.tab_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            // Assumes each tab is a ViewGroup with its label TextView at index 1; any other layout
            // throws a ClassCastException.
            if (((TextView) tab.getChildAt(1)).getText().toString().equals(mActivity.getString(label))) {
                tab.performClick();
            }
        }
        ViewGroup container = mActivity.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(View item, int id) {
        // A null row returns null, so a poll's check is false instead of throwing.
        return item == null ? null : ((TextView) item.findViewById(id)).getText().toString();
    }
}
