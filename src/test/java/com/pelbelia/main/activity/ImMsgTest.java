/*
 * Tests the message screens reached from the Me tab: @-mentions, comments, new fans and official
 * notices. setUp signs in me and then other. Each test begins with an action made as other, the
 * last to sign in, which is what the asserted uids show. signInAs then switches the app's login to
 * mMe with a fresh backend session before the screens open. list waits for an exact row count and
 * lays the list out, so rows can be reached with getChildAt.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.video.AiVideoMainViewHolderTest;
import com.pelbelia.video.http.VideoHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Accounts;
import backend.BackendServer;
import backend.Feed;

@RunWith(RobolectricTestRunner.class)
public class ImMsgTest {

    private BackendServer mServer;
    private Account mMe;
    private Account mOther;

    @Before
    public void setUp() throws Exception {
        mServer = TestApp.setUp();
        mMe = TestApp.signIn("me");
        mOther = TestApp.signIn("other");
    }

    private void signInAs(Account account) {
        // The login is built from account.uid, a new session from the backend store, and the
        // account's user info parsed into UserBean. Later requests then go out as that account.
        CommonAppConfig.getInstance().setLoginInfo(String.valueOf(account.uid), mServer.store().newSession(account),
                JSON.parseObject(Accounts.userInfo(account).toJSONString(), UserBean.class));
    }

    private static RecyclerView list(Activity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for the adapter to exist and hold exactly count rows. The fixed-size layout then
        // creates the child views.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String next(Activity activity) {
        // Consumes the next started intent; throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mentionsAndCommentsOpenTheUserAndTheVideo() throws Exception {
        // Publishes a video owned by mMe, then comments on it as other with an @ mention of mMe.
        String video = Feed.publish(mMe, 1, "我的视频", "", "", "9:16", null, 1).getString("id");
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda
        // reads.
        boolean[] sent = new boolean[1];
        VideoHttpUtil.setComment(video, "@" + mMe.name + " 拍得真好", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                sent[0] = code == 0;
            }
        });
        TestApp.waitFor(() -> sent[0]);
        signInAs(mMe);
        MainActivity main = AiVideoMainViewHolderTest.openTab(R.string.main_me);
        UserCentreTest.entry(main, R.string.im_msg_at).performClick();
        ImMsgAtActivity at = Robolectric.buildActivity(ImMsgAtActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = list(at, 1);
        assertEquals("@" + mMe.name + " 拍得真好", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        // The avatar opens the commenter's home, so toUid is other's uid.
        list.getChildAt(0).findViewById(R.id.avatar).performClick();
        Intent user = shadowOf(at).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(String.valueOf(mOther.uid), user.getStringExtra("toUid"));
        list.getChildAt(0).performClick();
        // Tapping the row starts the player only after some delay, so the test waits before
        // reading the intent.
        TestApp.waitFor(() -> shadowOf(at).peekNextStartedActivity() != null);
        assertEquals(VideoPlayNewActivity.class.getName(), next(at));

        // The same comment shows in the comments screen, and its thumbnail also opens the player.
        ImMsgCommentActivity comments = Robolectric.buildActivity(ImMsgCommentActivity.class).setup().get();
        list(comments, 1).getChildAt(0).findViewById(R.id.thumb).performClick();
        TestApp.waitFor(() -> shadowOf(comments).peekNextStartedActivity() != null);
        assertEquals(VideoPlayNewActivity.class.getName(), next(comments));
    }

    @Test
    public void fansListFollowsBackAndOpensTheFan() throws Exception {
        Integer[] followed = new Integer[1];
        // As other, follows mMe, which makes other a fan of mMe.
        CommonHttpUtil.setAttention("test", String.valueOf(mMe.uid), new CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttention) {
                followed[0] = isAttention;
            }
        });
        TestApp.waitFor(() -> followed[0] != null);
        signInAs(mMe);
        ImMsgFansActivity fans = Robolectric.buildActivity(ImMsgFansActivity.class).setup().get();
        RecyclerView list = list(fans, 1);
        TextView follow = list.getChildAt(0).findViewById(R.id.btn_follow);
        assertEquals(fans.getString(R.string.im_fans_follow), follow.getText().toString());
        follow.performClick();
        // The button's text changes to followed only after the follow-back request returns.
        TestApp.waitFor(() -> fans.getString(R.string.im_fans_followed).equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.btn_follow)).getText().toString()));
        list.getChildAt(0).performClick();
        assertEquals(String.valueOf(mOther.uid), shadowOf(fans).getNextStartedActivity().getStringExtra("toUid"));
    }

    @Test
    public void officialNoticeWithALinkOpensItsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImMsgOffcialActivity.forward(host, "官方通知", "");
        ImMsgOffcialActivity notices = Robolectric.buildActivity(ImMsgOffcialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("官方通知", ((TextView) notices.findViewById(R.id.titleView)).getText().toString());
        RecyclerView list = list(notices, 2);
        list.getChildAt(0).performClick();
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the part before ? is compared, so query parameters added to the URL do not affect
        // the check.
        assertEquals(mServer.baseUrl() + "/page/notice", page.getStringExtra("url").split("\\?")[0]);
        list.getChildAt(1).performClick();
        // The second notice starts nothing when tapped.
        assertNull(shadowOf(notices).getNextStartedActivity());
    }
}
