/*
 * Exercises the city tab of MainActivity under Robolectric. setUp grants coarse location and gives
 * the network provider a stored fix. It then publishes one video from account "sz" while the app
 * reports the city 深圳, and signs in as "me". Each test opens the tab through
 * AiVideoMainViewHolderTest.openTab, takes the visible page with cityPage and waits on its
 * RecyclerView with list. The tests check that the fix reaches CommonAppConfig, that choosing a
 * city fills the list and opens VideoPlayNewActivity under the key videoHomeCity, and that search
 * finds the same video by a word of its title.
 */
package com.pelbelia.main.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.ChooseCityActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.SearchActivity;
import com.pelbelia.main.activity.VideoPlayNewActivity;
import com.pelbelia.main.ai.video.AiVideoMainViewHolderTest;
import com.pelbelia.video.utils.VideoStorge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Account;
import backend.Feed;

@RunWith(RobolectricTestRunner.class)
public class MainCityViewHolderTest {

    /**
     * Id of the video published in setUp; the click checks compare the first stored feed entry
     * against it.
     */
    private String mVideo;

    /**
     * A phone that may locate (Robolectric's geocoder names no city), and a video of an author whose phone reported
     * 深圳.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        Context app = CommonAppContext.getInstance();
        // Granted on the shadow of the application before any tab opens, so the location lookup
        // the tests check can run.
        shadowOf(CommonAppContext.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        // Both the stored fix and the author's reported location use 114.06, 22.54; the tests
        // compare getLng against 114.06 within 0.001.
        location.setLongitude(114.06);
        location.setLatitude(22.54);
        // The provider is enabled and given a last known location, so the tab can find a fix at
        // once; withNoStoredFixTheFirstFixLocates clears this fix to cover the waiting path.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        Account author = TestApp.signIn("sz");
        CommonHttpUtil.setLocation(114.06, 22.54, "深圳"); // as the author's phone reports its city
        // System.nanoTime makes the title unique per run, so the list and search checks can only
        // match this video; the id is read from the returned JSON.
        mVideo = Feed.publish(author, 1, "深圳湾日落" + System.nanoTime(), "", "", "9:16", null, 1).getString("id");
        // Signing in as "me" after publishing makes the viewer a different account from the
        // author.
        TestApp.signIn("me");
    }

    /** The list under root once it has rows (or, with empty, once it shows it has none). */
    private static RecyclerView list(View root, boolean empty) throws Exception {
        // Polls with TestApp.waitFor until the adapter exists, its count being zero agrees with
        // empty, and emptyContainer is VISIBLE when empty or GONE otherwise; e.g. empty=false
        // needs at least one row and a hidden empty view.
        RecyclerView list = root.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> list.getAdapter() != null && (list.getAdapter().getItemCount() == 0) == empty
                && root.findViewById(R.id.emptyContainer).getVisibility() == (empty ? View.VISIBLE : View.GONE));
        // Measuring and laying out to 1000 by 2000 makes the RecyclerView bind child views, so
        // getChildAt(0) is a real row the tests can click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Returns the first child of the main container that is VISIBLE, taken as the page of the tab
     * just opened, and fails the test when none is.
     */
    private static View cityPage(MainActivity main) {
        ViewGroup container = main.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void locatesThenListsTheVideosOfAChosenCityAndOpensTheFeed() throws Exception {
        // openTab returns the MainActivity with the named tab selected.
        MainActivity main = AiVideoMainViewHolderTest.openTab(R.string.main_city);
        View page = cityPage(main);
        // The fix lets the tab locate, but no city name comes back, so the list settles empty
        // first.
        list(page, true); // located, but no city named: nothing near
        assertEquals(114.06, CommonAppConfig.getInstance().getLng(), 0.001);

        // Tapping the city name starts ChooseCityActivity for a result; the chooser is built from
        // that same intent so it gets the same extras.
        page.findViewById(R.id.city_name).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class, choose.intent).setup().get();
        ListView cities = chooser.findViewById(R.id.list);
        // Row 3 of the chooser's list is the one whose result names 深圳, as the next two asserts
        // check.
        cities.performItemClick(null, 3, 0);
        // Hands the chooser's result intent back to main as an OK result, the way a finished
        // chooser would deliver it.
        shadowOf(main).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("深圳", ((TextView) page.findViewById(R.id.city_name)).getText().toString());
        assertEquals("深圳", ((TextView) page.findViewById(R.id.titleView)).getText().toString());
        // Cleared so the next started activity read below can only come from the row click.
        shadowOf(main).clearNextStartedActivities();
        // The first row is the video from setUp; clicking it stores the list under videoHomeCity
        // before the player opens.
        list(page, false).getChildAt(0).performClick();
        assertEquals(mVideo, VideoStorge.getInstance().get("videoHomeCity").get(0).getId());
        // The player starts asynchronously, so the test waits for it instead of reading at once.
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayNewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("videoHomeCity", play.getStringExtra("videoKey"));
    }

    @Test
    public void withNoStoredFixTheFirstFixLocates() throws Exception {
        // Keeps the fix set in setUp so it can be delivered later as a live update.
        LocationManager manager = (LocationManager) CommonAppContext.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // With no stored fix the tab must wait for an update; until then the config longitude
        // reads 0.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        View page = cityPage(AiVideoMainViewHolderTest.openTab(R.string.main_city));
        assertEquals(0, CommonAppConfig.getInstance().getLng(), 0);
        // simulateLocation delivers the saved fix, after which the list settles and the longitude
        // matches 114.06.
        shadowOf(manager).simulateLocation(fix);
        list(page, true);
        assertEquals(114.06, CommonAppConfig.getInstance().getLng(), 0.001);
    }

    @Test
    public void searchFindsVideosByAWordAndOpensTheFeed() throws Exception {
        MainActivity main = AiVideoMainViewHolderTest.openTab(R.string.main_city);
        cityPage(main).findViewById(R.id.search).performClick();
        // The search screen is built from the intent that the search button started.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("深圳湾");
        search.findViewById(R.id.btn_search).performClick();
        // Results sit in the search screen's refreshView; the first one is the setUp video and
        // opens the player under videoSearch.
        list(search.findViewById(R.id.refreshView), false).getChildAt(0).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals("videoSearch", play.getStringExtra("videoKey"));
        assertEquals(mVideo, VideoStorge.getInstance().get("videoSearch").get(0).getId());
    }
}
