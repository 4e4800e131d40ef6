/*
 * Robolectric tests of the login screen. With no account typed, the login button is refused with a
 * toast and nothing is stored. With an account typed, the activity finishes and a
 * LoginSuccessEvent is posted, which this class's own EventBus subscriber captures. The stored uid
 * and nickname are then checked, and checked again after CommonAppConfig's singleton is rebuilt.
 * setUp registers the test on the default bus before each test and tearDown removes it, so mEvent
 * is only filled by posts made while a test runs.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The last LoginSuccessEvent delivered to this instance; it stays null until a login posts
     * one.
     */
    private LoginSuccessEvent mEvent;

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        mEvent = e;
    }

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // Only after this registration does onLoginSuccessEvent receive posts made during the
        // test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops the default bus from keeping this instance and delivering to it
        // after the test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void emptyAccountIsRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(CommonAppConfig.getInstance().isLogin());
    }

    @Test
    public void signInStoresLoginPostsEventAndLastsAcrossStarts() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_account)).setText("小明");
        activity.findViewById(R.id.btn_login).performClick();
        // The login completes asynchronously, so the test polls until the activity finishes before
        // it reads the event and the stored login.
        TestApp.waitFor(activity::isFinishing);
        assertNotNull(mEvent);
        assertEquals(mEvent.getUid(), CommonAppConfig.getInstance().getUid());
        assertEquals("小明", CommonAppConfig.getInstance().getUserBean().getUserNiceName());

        // a later start reads the login back from the stored preferences
        Field instance = CommonAppConfig.class.getDeclaredField("sInstance");
        // setAccessible lets reflection write the field whatever its access modifier.
        instance.setAccessible(true);
        // A null static instance makes the next getInstance build a new object, so the assertions
        // below pass only if the login outlived the in-memory object.
        instance.set(null, null);
        assertTrue(CommonAppConfig.getInstance().isLogin());
        assertEquals(mEvent.getUid(), CommonAppConfig.getInstance().getUid());
    }
}
