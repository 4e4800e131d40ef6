/*
 * Checks VideoHotUpActivity, opened on a freshly published video passed as the videoBean extra.
 * Submitting before any coins are given shows the top-up toast. Submitting after 300 coins creates
 * one order and leaves 200. Asking to repeat that order shows the a_094 message.
 */
package com.pelbelia.video.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.TestApp;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import backend.Feed;

@RunWith(RobolectricTestRunner.class)
public class VideoHotUpActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @Test
    public void promotionSpendsCoinsAndARunningOrderCantBeRepeated() throws Exception {
        Account me = TestApp.signIn("me");
        // The publish response is parsed through JSON into a VideoBean, the type the activity
        // reads from the intent.
        VideoBean video = JSON.parseObject(Feed.publish(me, 1, "我的视频", "", "", null, null, 1).toJSONString(), VideoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoHotUpActivity.class);
        intent.putExtra("videoBean", video);
        VideoHotUpActivity activity = Robolectric.buildActivity(VideoHotUpActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_submit).performClick();
        // No coins have been given yet, so the first submit must end in the top-up toast.
        TestApp.waitFor(() -> "星币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

        TestApp.giveCoins(me, 300);
        activity.findViewById(R.id.btn_submit).performClick();
        RecyclerView orders = activity.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        // One promotion costs 100 coins here: 300 given, 200 left.
        assertEquals(200, me.coin());

        // Repeating the order at position 0 while it is still running must yield the a_094 toast.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_again_order).performClick();
        assertEquals(activity.getString(R.string.a_094), ShadowToast.getTextOfLatestToast());
    }
}
