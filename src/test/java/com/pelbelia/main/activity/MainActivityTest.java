/*
 * Robolectric tests of the main screen. On start it builds a tab bar with its first tab checked,
 * and it fills CommonAppConfig's config asynchronously. Posting a LoginInvalidEvent on the default
 * EventBus signs the user out, starts LoginActivity and resets the name shown on the last tab's
 * page.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.TabButton2;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.main.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @Test
    public void startShowsTabBarAndLoadsConfig() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tab_group);
        assertTrue(tabs.getChildCount() > 0);
        assertTrue(((TabButton2) tabs.getChildAt(0)).isChecked());
        // The config arrives after setup returns, so the test polls for it before reading the
        // first share type.
        TestApp.waitFor(() -> CommonAppConfig.getInstance().getConfig() != null);
        assertEquals("wx", CommonAppConfig.getInstance().getConfig().getVideoShareTypes()[0]);
    }

    @Test
    public void loginInvalidSignsOutAndOpensLogin() {
        // Signing in first is what makes the sign-out after the event observable.
        TestApp.signIn("u");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tab_group);
        // Clicking the last tab opens the page whose me_name text is checked after the sign-out.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The assertions follow without any waiting, so they rely on the event's handling being
        // done by the time post returns.
        EventBus.getDefault().post(new LoginInvalidEvent());
        assertTrue(!CommonAppConfig.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.main_login), ((TextView) activity.findViewById(R.id.me_name)).getText().toString());
    }
}
