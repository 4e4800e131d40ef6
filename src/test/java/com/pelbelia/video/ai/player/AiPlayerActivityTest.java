/*
 * Drives the AI drama player end to end under Robolectric against the backend server started by
 * TestApp. The openDetail helper registers fake media metadata for each episode URL and opens the
 * drama's detail screen. The openPlayer helper taps an episode there and starts the player from
 * the Intent the detail emitted. The tests then act on the player through pager, page,
 * waitForPayButton and text. These helpers read mDetail and mPlayer, so each test opens a detail
 * before it touches a player.
 */
package com.pelbelia.video.ai.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.activity.MyStarRechargeActivity;
import com.pelbelia.main.ai.movie.activity.AiMovieDetailActivity;
import com.pelbelia.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Account;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AiPlayerActivityTest {

    private BackendServer mServer;
    private Account mAccount;
    /**
     * Set by openDetail and replaced by openPlayer or a direct build; every helper below reads
     * mPlayer, so none may run before a player exists.
     */
    private AiMovieDetailActivity mDetail;
    private AiPlayerActivity mPlayer;

    @Before
    public void setUp() throws Exception {
        // The returned server supplies the base URL that openDetail builds the episode file URLs
        // from.
        mServer = TestApp.setUp();
        mAccount = TestApp.signIn("player");
    }

    @Test
    public void freeEpisodePlaysALockedOneAsksToPayAndPlaysOnceBoughtAndTheLastLoadsNoMore() throws Exception {
        // There are 30 episodes of 120000 ms each, and 120000 ms is the 2 minutes the description
        // text shows; 720x1280 makes every episode portrait.
        openDetail("17", 1, 30, 120000, 720, 1280);
        openPlayer(4);
        SeekBar progress = mPlayer.findViewById(R.id.video_progress);
        // Index 4 is the fifth episode, which is free; the progress bar only turns visible once
        // that page is playing.
        TestApp.waitFor(() -> progress.getVisibility() == View.VISIBLE);
        assertEquals("电影·共2分钟·免费", text(R.id.des_tv));

        // Index 5 is locked and the account has no coins, so the pay button asks for a recharge
        // and the progress bar stays hidden.
        pager().scrollToPosition(5);
        waitForPayButton("云币不足去充值");
        assertEquals(View.INVISIBLE, progress.getVisibility());
        mPlayer.findViewById(R.id.pay_btn_tv).performClick();
        assertEquals(MyStarRechargeActivity.class.getName(), shadowOf(mPlayer).getNextStartedActivity().getComponent().getClassName());

        // Two coins match the price shown on the pay button, so after buying, the balance checked
        // below drops to exactly 0.
        TestApp.giveCoins(mAccount, 2);
        mPlayer.findViewById(R.id.close_iv).performClick();
        // Leaving the locked page and coming back makes the player show it again, so its pay
        // button is rebuilt from the new balance.
        pager().scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pager().scrollToPosition(5);
        waitForPayButton("支付2云币");
        mPlayer.findViewById(R.id.pay_btn_tv).performClick();
        TestApp.waitFor(() -> progress.getVisibility() == View.VISIBLE);
        assertEquals("电影·共2分钟·收费", text(R.id.des_tv));
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mAccount.coin());

        // Index 29 is the last of the 30 episodes; reaching it yields the "no more videos" toast
        // rather than another page.
        pager().scrollToPosition(29);
        TestApp.waitFor(() -> "没有更多视频了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void introPicksAnEpisodeAndThePageCollectsCommentsAndClearsTheScreen() throws Exception {
        openDetail("18", 1, 30, 120000, 720, 1280);
        openPlayer(0);
        mPlayer.findViewById(R.id.bottom_body_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView grid = mPlayer.findViewById(R.id.video_num_rv);
        assertEquals(30, grid.getAdapter().getItemCount());
        grid.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View page = page(2);
        assertEquals("都市短剧2 第3集", ((TextView) page.findViewById(R.id.video_name)).getText().toString());

        page.findViewById(R.id.btn_collect).performClick();
        TestApp.waitFor(() -> "1".equals(((TextView) page.findViewById(R.id.collect_num)).getText().toString()));

        Thread.sleep(550); // the page takes one tap in 500 ms of wall time
        page.findViewById(R.id.btn_comment).performClick();
        ((EditText) mPlayer.findViewById(R.id.input)).setText("好看");
        mPlayer.findViewById(R.id.btn_send).performClick();
        TestApp.waitFor(() -> "1".equals(((TextView) page.findViewById(R.id.comment_num)).getText().toString()));
        mPlayer.onBackPressed();
        assertEquals(View.GONE, mPlayer.findViewById(R.id.comment_root).getVisibility());

        mPlayer.findViewById(R.id.clear_screen).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.left_ll).getVisibility());
    }

    @Test
    public void freeMovieAtThreeTimesSpeedPlaysPastSixMinutesPausesInLandscapeAndSeeksToTheEnd() throws Exception {
        // A single 8-minute (480000 ms) episode at 1280x720 is wider than tall, which is why the
        // page offers the landscape button; this test starts the player through the detail's play
        // button instead of openPlayer.
        openDetail("1", 2, 1, 8 * 60000, 1280, 720);
        mDetail.findViewById(R.id.play_or_pay_ll).performClick();
        Intent intent = shadowOf(mDetail).getNextStartedActivity();
        mPlayer = Robolectric.buildActivity(AiPlayerActivity.class, intent).setup().get();
        View landscape = page(0).findViewById(R.id.btn_change_landscape);
        TestApp.waitFor(() -> landscape.getVisibility() == View.VISIBLE);

        mPlayer.findViewById(R.id.triple_speed_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The speed list has no id of its own to find it by, so it is reached from its close_tv's
        // grandparent.
        RecyclerView speeds = ((View) mPlayer.findViewById(R.id.close_tv).getParent().getParent()).findViewById(R.id.recyclerView);
        speeds.getChildAt(0).performClick();
        assertEquals("3.0x", ShadowToast.getTextOfLatestToast());
        // At 3.0x, 140 s of looper time plays 420 s of the 480 s movie, which is 87.5%; on the
        // 0–100 scale the test uses, the bar must read at least 80.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(140));
        SeekBar progress = mPlayer.findViewById(R.id.video_progress);
        assertTrue(progress.getProgress() >= 80);
        // A free movie's page has no pay button view at all, so the lookup returns null.
        assertNull(mPlayer.findViewById(R.id.pay_btn_tv));

        landscape.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mPlayer.getRequestedOrientation());
        assertEquals("科幻电影1 第1集", text(R.id.title));
        // The landscape controls are found through the back button's grandparent, and the same
        // view is checked again after returning to portrait.
        View landscapeView = (View) mPlayer.findViewById(R.id.btn_back_landscape).getParent().getParent();
        landscapeView.findViewById(R.id.btn_play).performClick();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.btn_play).getVisibility());
        // The progress is captured while paused; it must stay the same over 2 s of looper time.
        int paused = progress.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, progress.getProgress());
        landscapeView.findViewById(R.id.btn_play).performClick();
        mPlayer.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mPlayer.getRequestedOrientation());
        assertEquals(View.INVISIBLE, landscapeView.getVisibility());

        // 95 is 456 s of 480 s; the remaining 24 s take 8 s at 3.0x, so within 10 s playback
        // reaches the end and the bar resets to 0.
        progress.setProgress(95);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, progress.getProgress());
    }

    /**
     * Opens the drama's detail as its tab does, with media of the given length and size for each episode.
     */
    private void openDetail(String dramaId, int from, int episodes, int durationMs, int width, int height) throws Exception {
        // Episode numbers are 1-based and each URL must match the one the server lists for that
        // episode, or the retriever returns no duration or size for it.
        for (int e = 1; e <= episodes; e++) {
            String url = mServer.baseUrl() + "/files/drama-" + dramaId + "-" + e + ".mp4";
            ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
            ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        }
        Intent intent = new Intent().putExtra("drama_id", dramaId).putExtra("fromVideoType", from);
        mDetail = Robolectric.buildActivity(AiMovieDetailActivity.class, intent).setup().get();
        RecyclerView strip = mDetail.findViewById(R.id.recyclerView);
        // Waits until the strip holds every episode, so openPlayer can bind any position up to
        // episodes - 1.
        TestApp.waitFor(() -> strip.getAdapter().getItemCount() == episodes);
    }

    /** Taps the episode in the detail's strip and starts the player it asks for. */
    private void openPlayer(int position) {
        RecyclerView strip = mDetail.findViewById(R.id.recyclerView);
        // Scrolling and then idling the main looper lays out the target row; without this,
        // findViewHolderForAdapterPosition returns null for off-screen positions.
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.body).performClick();
        // The player is built from the exact Intent the detail started, so it gets the same extras
        // as a real tap would.
        Intent intent = shadowOf(mDetail).getNextStartedActivity();
        mPlayer = Robolectric.buildActivity(AiPlayerActivity.class, intent).setup().get();
    }

    private RecyclerView pager() {
        // The pager is the recyclerView inside the first child of container; scrollToPosition on
        // it switches episodes.
        return ((ViewGroup) mPlayer.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.recyclerView);
    }

    private View page(int position) {
        // Pending scrolls and layouts are run first, so the holder for a just-selected position
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        return pager().findViewHolderForAdapterPosition(position).itemView;
    }

    private void waitForPayButton(String text) throws Exception {
        // 300 ms of looper time lets the page settle after a scroll before the wait for the button
        // text begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestApp.waitFor(() -> text.equals(text(R.id.pay_btn_tv)));
    }

    private String text(int id) {
        return ((TextView) mPlayer.findViewById(id)).getText().toString();
    }
}
