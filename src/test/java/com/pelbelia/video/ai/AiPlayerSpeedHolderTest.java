package com.pelbelia.video.ai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AiPlayerSpeedHolderTest {

    @Test
    public void sixSpeedsAndTheTappedOneIsReportedAndChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AiPlayerSpeedHolder holder = new AiPlayerSpeedHolder(activity, root);
        String[] chosen = new String[1];
        holder.setRateChangeListener((label, position) -> chosen[0] = label);
        holder.addToParent();
        holder.showBottom();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertEquals(6, list.getChildCount());
        TextView fast = (TextView) list.getChildAt(2);
        TextView normal = (TextView) list.getChildAt(4);
        assertEquals(activity.getColor(R.color.rb_db), normal.getCurrentTextColor());

        fast.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1.5x", chosen[0]);
        assertEquals(activity.getColor(R.color.rb_db), ((TextView) list.getChildAt(2)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.white), ((TextView) list.getChildAt(4)).getCurrentTextColor());
    }
}
