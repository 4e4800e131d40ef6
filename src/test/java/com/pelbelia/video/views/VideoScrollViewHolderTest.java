/*
 * Tests the vertical video feed that VideoScrollViewHolder builds inside MainActivity. It also
 * tests the single-video player screen opened from a list. setUp publishes twelve videos and
 * starts the host activity. openFeed fetches the first recommendation page, stores it under a
 * VideoStorge key along with a helper that fetches later pages, and attaches the holder at a
 * chosen start position. The tests tap views on the feed's pages and check the shared list, the
 * started activities and the comment window. Sign-in state is changed mid-test through TestApp and
 * CommonAppConfig.
 */
package com.pelbelia.video.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.UserHomeActivity;
import com.pelbelia.main.activity.VideoPlayNewActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.utils.VideoStorge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.Account;
import backend.Feed;

@RunWith(RobolectricTestRunner.class)
public class VideoScrollViewHolderTest {

    private MainActivity mHost;
    private List<VideoBean> mList;
    private VideoScrollViewHolder mHolder;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        Account author = TestApp.signIn("author");
        // Twelve videos are published, more than the first page is expected to hold, so a later
        // page exists to load.
        for (int i = 0; i < 12; i++) {
            Feed.publish(author, 2, "视频" + i, "", "", "9:16", null, 1);
        }
        mHost = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens the feed as the inspiration page does with its category 0 (every video, newest first, so this test's
     * videos lead): its first page under a VideoStorge key, later pages through the key's data helper.
     */
    private void openFeed(int position) throws Exception {
        // The callback runs inside an anonymous class, so the result is passed out through a
        // one-slot array.
        final String[][] page = new String[1][];
        MainHttpUtil.getRecommendVideoList(1, 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                page[0] = info;
            }
        });
        TestApp.waitFor(() -> page[0] != null);
        // Each info entry is a JSON object string; Arrays.toString joins them as "[a, b]", which
        // parses as a JSON array.
        mList = JSON.parseArray(Arrays.toString(page[0]), VideoBean.class);
        VideoStorge.getInstance().put("feedTest", mList);
        // The helper is what the holder calls for further pages; it asks for page p of the same
        // category 0.
        VideoStorge.getInstance().putDataHelper("feedTest", (p, callback) -> MainHttpUtil.getRecommendVideoList(p, 0, callback));
        // The holder is attached to the host's content view and starts at the given position of
        // the stored list.
        mHolder = new VideoScrollViewHolder(mHost, (ViewGroup) mHost.findViewById(android.R.id.content), position, "feedTest", 1, false, false);
        mHolder.addToParent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        RecyclerView rv = (RecyclerView) ((ViewGroup) mHolder.getContentView().findViewById(R.id.viewPager)).getChildAt(0);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void reachingTheLastVideoLoadsTheNextPage() throws Exception {
        openFeed(9);
        // Starting at index 9 makes the feed ask the helper for more; the wait passes once
        // appended videos grow the shared list past ten.
        TestApp.waitFor(() -> mList.size() > 10);
    }

    /** Opens the video in the player screen as the app's lists do, and taps its author's name. */
    private VideoPlayNewActivity tapAuthor(VideoBean video, boolean fromUserHome) {
        VideoPlayNewActivity.forwardSingle(mHost, video, fromUserHome);
        // The player screen is built from the Intent that forwardSingle started from the host.
        VideoPlayNewActivity feed = Robolectric.buildActivity(VideoPlayNewActivity.class, shadowOf(mHost).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) ((ViewGroup) feed.findViewById(R.id.viewPager)).getChildAt(0);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name).performClick();
        return feed;
    }

    @Test
    public void authorsNameOpensTheirPageUnlessTheFeedCameFromAUserPage() throws Exception {
        openFeed(0);
        Intent home = shadowOf(tapAuthor(mList.get(0), false)).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(mList.get(0).getUid(), home.getStringExtra("toUid"));
        // When the video is opened from a user page, the name tap starts no activity at all.
        assertNull(shadowOf(tapAuthor(mList.get(0), true)).getNextStartedActivity());
    }

    @Test
    public void likeNeedsSignInAndThenCountsTheLike() throws Exception {
        openFeed(0);
        // The viewer signs in after the feed is open, so the like is sent as someone other than
        // the author.
        TestApp.signIn("viewer");
        page(0).findViewById(R.id.btn_like).performClick();
        // The like updates the same VideoBean objects held in mList, which is how the test can
        // observe it.
        TestApp.waitFor(() -> mList.get(0).getLike() == 1);
        assertEquals(mList.get(0).getLikeNum(), ((TextView) page(0).findViewById(R.id.like_num)).getText().toString());

        CommonAppConfig.getInstance().clearLoginInfo();
        // Clearing the login alone does not release the tap guard; the wait keeps this tap more
        // than 500 ms after the first.
        Thread.sleep(600);
        page(0).findViewById(R.id.btn_like).performClick();
        // Signed out, the like button sends the user to the login screen instead of liking.
        assertEquals(LoginActivity.class.getName(), shadowOf(mHost).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentWindowSendsACommentAndBackClosesItFirst() throws Exception {
        openFeed(0);
        page(0).findViewById(R.id.btn_comment).performClick();
        View window = mHost.findViewById(R.id.comment_root);
        assertEquals(View.VISIBLE, window.getVisibility());
        ((EditText) window.findViewById(R.id.input)).setText("好看");
        window.findViewById(R.id.btn_send).performClick();
        RecyclerView comments = window.findViewById(R.id.recyclerView);
        // The comment list may get its adapter only after the send completes, so the wait checks
        // for the adapter before counting.
        TestApp.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);

        // The first back press only hides the comment window; the second one finishes the host
        // activity.
        mHost.onBackPressed();
        assertEquals(View.GONE, window.getVisibility());
        assertFalse(mHost.isFinishing());
        mHost.onBackPressed();
        assertTrue(mHost.isFinishing());
    }
}
