/*
 * Robolectric tests of the drama detail screen, run against the test backend that TestApp sets up.
 * setUp signs in an account, opens drama 17 and waits for its 30 episodes, so every test starts
 * from a loaded screen. The tests check the title, the similar-dramas list and collecting, and
 * that an unknown drama leaves the title blank. They also follow the unlock path: the recharge
 * redirect, then buying the whole drama with coins, then playing it.
 */
package com.pelbelia.main.ai.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyStarRechargeActivity;
import com.pelbelia.video.ai.player.AiPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Account;

@RunWith(RobolectricTestRunner.class)
public class AiMovieDetailActivityTest {

    /**
     * Kept so the unlock test can add coins to this account and read its balance after paying.
     */
    private Account mAccount;
    private AiMovieDetailActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        mAccount = TestApp.signIn("detail");
        Intent intent = new Intent().putExtra("drama_id", "17").putExtra("fromVideoType", 1);
        mActivity = Robolectric.buildActivity(AiMovieDetailActivity.class, intent).setup().get();
        RecyclerView episodes = mActivity.findViewById(R.id.recyclerView);
        // The episode count shows that the detail reply has been applied; checks made earlier
        // would read an empty screen.
        TestApp.waitFor(() -> episodes.getAdapter().getItemCount() == 30);
    }

    @Test
    public void detailShowsTheDramaItsEpisodesAndSimilarDramasAndCollectsIt() throws Exception {
        assertEquals("都市短剧1", text(R.id.movie_title));
        assertEquals(3, ((RecyclerView) mActivity.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
        assertEquals("解锁全集", text(R.id.play_or_pay_tv));

        mActivity.findViewById(R.id.collect_ll).performClick();
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        ImageView collect = mActivity.findViewById(R.id.collect_iv);
        // getCreatedFromResId shows which resource the icon was loaded from, so this proves the
        // icon switched to the collected image.
        assertEquals(R.mipmap.icon_video_collect_12, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDramaThatIsGoneLeavesTheDetailEmpty() throws Exception {
        AiMovieDetailActivity gone = Robolectric.buildActivity(AiMovieDetailActivity.class,
                new Intent().putExtra("drama_id", "404").putExtra("fromVideoType", 1)).setup().get();
        // the reply has no drama; give it time to arrive
        long answered = System.currentTimeMillis() + 1000;
        // Waits on wall-clock time rather than on a view state, because a missing drama produces
        // no change to watch for.
        TestApp.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("", ((TextView) gone.findViewById(R.id.movie_title)).getText().toString());
    }

    @Test
    public void unlockWithTooFewCoinsGoesToRechargeAndCoinsBoughtThenUnlockTheWholeDrama() throws Exception {
        mActivity.findViewById(R.id.play_or_pay_ll).performClick();
        waitForPayButton("云币不足去充值");
        mActivity.findViewById(R.id.pay_btn_tv).performClick();
        // getNextStartedActivity also removes this intent, so the check after the final play tap
        // sees only the player intent.
        assertEquals(MyStarRechargeActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        // 45 coins cover the 40-coin option picked below, and 45 - 40 leaves the 5 checked at the
        // end.
        TestApp.giveCoins(mAccount, 45);
        mActivity.findViewById(R.id.close_iv).performClick();
        // Lets the closing sheet finish on the main looper before the sheet is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        mActivity.findViewById(R.id.play_or_pay_ll).performClick();
        waitForPayButton("支付2云币");
        RecyclerView options = mActivity.findViewById(R.id.pay_viw).findViewById(R.id.recyclerView);
        // Row index 2 is the third price option; tapping its body moves the button from the 2-coin
        // default to 40 coins.
        options.getChildAt(2).findViewById(R.id.body).performClick();
        assertEquals("支付40云币", text(R.id.pay_btn_tv));
        mActivity.findViewById(R.id.pay_btn_tv).performClick();
        // The play label changing shows that the unlock reply was handled, so the toast and
        // balance are checked only after it.
        TestApp.waitFor(() -> "继续播放".equals(text(R.id.play_or_pay_tv)));
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, mAccount.coin());

        // Once the drama is unlocked, the same button starts the player instead of the pay sheet.
        mActivity.findViewById(R.id.play_or_pay_ll).performClick();
        Intent player = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AiPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("videoSingle", player.getStringExtra("videoKey"));
        assertEquals("17", player.getStringExtra("videoId"));
    }

    /**
     * The pay sheet needs main-looper time to appear, so the looper is idled before polling for
     * the label.
     */
    private void waitForPayButton(String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestApp.waitFor(() -> text.equals(text(R.id.pay_btn_tv)));
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }
}
