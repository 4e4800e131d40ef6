/*
 * Puts a config with three share type ids into CommonAppConfig and shows LiveShareDialogFragment
 * in a bare FragmentActivity. The test then lays out the dialog's list and checks that it has one
 * row per configured id. It taps a row and checks that the listener receives that row's id and
 * that the dialog dismisses itself.
 */
package com.pelbelia.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveShareDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @Test
    public void offersConfiguredPlatformsAndLinkAndReportsTheTap() {
        ConfigBean config = new ConfigBean();
        config.setVideoShareTypes(new String[]{"wchat", "qq", "wx"});
        // The config is set before the dialog is shown, so the list is built from these three ids.
        CommonAppConfig.getInstance().setConfig(config);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        LiveShareDialogFragment dialog = new LiveShareDialogFragment();
        dialog.setActionListener(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "LiveShareDialogFragment");
        activity.getSupportFragmentManager().executePendingTransactions();

        // The list lives in the dialog's window, so it is found through getDialog().
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerView);
        // Laying the list out makes it create rows for findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 900, 200);
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row at position 1 reports "wx", not the config array's second entry.
        assertEquals("[wx]", picked.toString());
        // The dismissal is a fragment transaction, so it has to be executed before isAdded turns
        // false.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }
}
