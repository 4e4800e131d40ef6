package com.pelbelia.main.ai.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiMovieTypeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AiMovieTypePopHolderTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @Test
    public void sheetShowsGroupedCategoriesAndConfirmsOnlyAPick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AiMovieTypePopHolder pop = new AiMovieTypePopHolder(activity, root);
        AiMovieTypeBean[] confirmed = new AiMovieTypeBean[1];
        pop.setPopConfirmClickListener(tag -> confirmed[0] = tag);
        pop.addToParent();
        pop.setType("2", "1");
        pop.showBottom();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView groups = root.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> groups.getChildCount() == 2);

        root.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请选择类别！", ShadowToast.getTextOfLatestToast());
        assertNull(confirmed[0]);

        RecyclerView second = groups.getChildAt(1).findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> second.getChildCount() == 2);
        assertEquals("爱情", ((TextView) second.getChildAt(0)).getText().toString());
        second.getChildAt(0).performClick();
        root.findViewById(R.id.confirm_tv).performClick();
        assertEquals("爱情", confirmed[0].name);
    }
}
