/*
 * Covers the home tab that MainActivity shows first. Its tiles send a signed-out user to
 * LoginActivity and a signed-in one to their screens. The coin balance is read again when the
 * activity resumes, and the hot video grid opens VideoPlayNewActivity at the tapped item. A posted
 * VideoUploadEvent shows an upload overlay until the video and its cover are stored. Each test
 * starts from TestApp.setUp, signs in as needed and reads started activities through nextStarted
 * or the shadow; the upload test reads the saved record back through MainHttpUtil.
 */
package com.pelbelia.main.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.logging.LogFactory;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AIFilmTelevisionActivity;
import com.pelbelia.main.activity.AIMusicActivity;
import com.pelbelia.main.activity.AIPaintPhotoActivity;
import com.pelbelia.main.activity.AIVideoActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyInspirationActivity;
import com.pelbelia.main.activity.MyStarCurrencyActivity;
import com.pelbelia.main.activity.VideoPlayNewActivity;
import com.pelbelia.main.ai.video.AiVideoMainViewHolderTest;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.event.VideoUploadEvent;
import com.pelbelia.video.utils.VideoCoverUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import backend.Account;
import backend.Feed;

/** The home tab: the first page of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeViewHolderNewTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // Sets the AWS SDK's LogFactory to OFF, silencing that library's logging for every test
        // here.
        LogFactory.setLevel(LogFactory.Level.OFF);
    }

    /**
     * Pops the next started activity and returns its class name; if none was started, the call on
     * null throws and fails the test.
     */
    private static String nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreensOnlyWhenSignedIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isTabHomeRecommend());
        // Signed out, the video tile leads to LoginActivity instead of its screen.
        activity.findViewById(R.id.home_rl_video).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));

        TestApp.signIn("me");
        // tiles and screens are parallel arrays: tile i must start screens[i], so both hold 10
        // entries, and most screens are reached from two tiles.
        int[] tiles = {R.id.home_ll_ai_film, R.id.home_rl_film, R.id.home_ll_music, R.id.home_rl_music, R.id.ll_home_inspiration,
                R.id.home_ll_video, R.id.home_rl_video, R.id.home_ll_ai_paint, R.id.home_rl_photo, R.id.home_ll_star};
        Class<?>[] screens = {AIFilmTelevisionActivity.class, AIFilmTelevisionActivity.class, AIMusicActivity.class, AIMusicActivity.class,
                MyInspirationActivity.class, AIVideoActivity.class, AIVideoActivity.class, AIPaintPhotoActivity.class,
                AIPaintPhotoActivity.class, MyStarCurrencyActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(activity));
        }
    }

    @Test
    public void coinCountShowsTheBalanceAndIsReadAgainOnReturn() throws Exception {
        Account me = TestApp.signIn("me");
        // The 300 coins are given before the activity is built, so its first read shows the plain
        // number 300.
        TestApp.giveCoins(me, 300);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView money = controller.get().findViewById(R.id.tv_money);
        TestApp.waitFor(() -> "300".equals(money.getText().toString()));

        me.spend(100, "test");
        // Drives the activity through stop and restart; the balance, 200 after spending 100, must
        // be fetched again on return.
        controller.pause().stop().restart().start().resume();
        TestApp.waitFor(() -> "200".equals(money.getText().toString()));
    }

    @Test
    public void hotVideoOpensTheFeedAtIt() throws Exception {
        Account me = TestApp.signIn("me");
        for (int i = 0; i < 3; i++) {
            Feed.publish(me, 2, "热门" + i, "", "", "9:16", null, 1);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.refreshView).findViewById(R.id.recyclerView);
        // At least three entries are needed so that position 1 exists; >= rather than == allows
        // other videos in the feed.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 3);
        // The title of item 1 is read before clicking so the player's page 1 can be matched
        // against it.
        String title = ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent[] feed = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda can't
        // assign a local variable.
        TestApp.waitFor(() -> (feed[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(VideoPlayNewActivity.class.getName(), feed[0].getComponent().getClassName());


        VideoPlayNewActivity player = Robolectric.buildActivity(VideoPlayNewActivity.class, feed[0]).setup().get();
        // The viewPager's first child is a RecyclerView of pages; its position 1 must show the
        // same title, so the feed opened at the tapped item.
        RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) player.findViewById(com.pelbelia.video.R.id.viewPager)).getChildAt(0);
        TestApp.waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null);
        assertEquals(title, ((TextView) pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void publishedVideoIsUploadedWithItsCoverAndSaved() throws Exception {
        TestApp.signIn("me");
        MainActivity activity = AiVideoMainViewHolderTest.openTab(R.string.main_tab_inspiration);
        // 200000 bytes from a Random seeded with 1 give a fixed payload to compare byte for byte
        // after the upload.
        byte[] data = new byte[200_000];
        new Random(1).nextBytes(data);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + "clip.mp4");
        Files.write(video.toPath(), data);
        // One 72x128 frame registered with VideoCoverUtil gives the upload a cover; the thumb
        // check at the end relies on it.
        LongSparseArray<Bitmap> frames = new LongSparseArray<>();
        frames.put(0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        VideoCoverUtil.getInstance().addBitmap(frames, 0, 30);
        String title = "我的作品" + System.nanoTime();

        // Posting on the default EventBus starts the upload in the activity; the title goes into
        // two of the constructor's arguments.
        EventBus.getDefault().post(new VideoUploadEvent(video.getPath(), "", 0, "", null, title, "", null, title, 1, 0, 0, ""));
        assertTrue(activity.isTabHomeRecommend());
        View overlay = activity.findViewById(R.id.video_upload_group);
        // The overlay shows right after posting and hides once the upload ends, followed by the
        // success toast.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        TestApp.waitFor(() -> overlay.getVisibility() != View.VISIBLE);
        assertEquals(activity.getString(com.pelbelia.video.R.string.video_pub_success_2), ShadowToast.getTextOfLatestToast());

        JSONObject[] saved = new JSONObject[1];
        // info[0], the first record of page 1 of the recommend list, must be the video just
        // uploaded, with the title as description and the signed-in uid.
        MainHttpUtil.getRecommendVideoList(1, 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                saved[0] = JSON.parseObject(info[0]);
            }
        });
        TestApp.waitFor(() -> saved[0] != null);
        assertEquals(title, saved[0].getString("description"));
        assertEquals(CommonAppConfig.getInstance().getUid(), saved[0].getString("uid"));
        // The href must serve exactly the bytes written, while the thumb only needs to be
        // non-empty.
        try (InputStream in = new URL(saved[0].getString("href")).openStream()) {
            assertTrue(java.util.Arrays.equals(data, in.readAllBytes()));
        }
        try (InputStream in = new URL(saved[0].getString("thumb")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
