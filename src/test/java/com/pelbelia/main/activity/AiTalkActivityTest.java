/*
 * Checks the prompt helper AiTalkActivity opened from painting (from = PAINTPHOTO). A sent idea
 * comes back as a prompt that starts with it, refresh rewrites that answer in place, and use
 * returns it as result_describe. Also holds rowText, which the other chat tests reuse.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.AIField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AiTalkActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    /** The text of a view in the chat list's row, after the list is laid out and the typing has ended. */
    static String rowText(RecyclerView list, int position, int id) {
        // Idling 20 s of looper time lets any typing finish, so the full text is read. The
        // 1080x100000 layout then gives every row of a long list a holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A position with no holder yields "", which lets waitFor callers poll until the row
        // appears.
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void promptForPaintingIsRefreshedAndUsedAsTheDescription() throws Exception {
        Intent intent = new Intent().putExtra("from", AIField.PAINTPHOTO);
        AiTalkActivity activity = Robolectric.buildActivity(AiTalkActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ((EditText) activity.findViewById(R.id.editText)).setText("一只猫");
        activity.findViewById(R.id.send_bt).performClick();
        TestApp.waitFor(() -> !rowText(list, 2, R.id.left_tv).isEmpty());
        String first = rowText(list, 2, R.id.left_tv);
        assertTrue(first, first.startsWith("一只猫，") && first.contains("画"));

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_rl_refresh).performClick();
        // Refresh changes row 2's text instead of adding a row, so the count stays at 3.
        TestApp.waitFor(() -> !rowText(list, 2, R.id.left_tv).equals(first));
        String second = rowText(list, 2, R.id.left_tv);
        assertNotEquals(first, second);
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_talk_tv_use).performClick();
        // Use finishes the activity with RESULT_OK and the refreshed text as result_describe.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(second, shadowOf(activity).getResultIntent().getStringExtra("result_describe"));
    }
}
