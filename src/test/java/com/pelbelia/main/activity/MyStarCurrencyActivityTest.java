/*
 * Robolectric test of the star currency page. The account gets 36 coins and 30 days of VIP, then
 * spends 5. The page must show a balance of 31 and a bought total of 36. It must also show a VIP
 * total of 0, an expiry line, a renew label and a ledger whose consume tab keeps only the spend.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyStarDetailAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Account;

@RunWith(RobolectricTestRunner.class)
public class MyStarCurrencyActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceVipAndTheLedgerByTab() throws Exception {
        Account account = TestApp.signIn("star");
        TestApp.giveCoins(account, 36);
        TestApp.giveVip(account, 30);
        account.spend(5, "AI绘画");
        MyStarCurrencyActivity activity = Robolectric.buildActivity(MyStarCurrencyActivity.class).setup().get();
        // The balance loads asynchronously and is expected to be 36 minus 5, that is 31.
        TestApp.waitFor(() -> "31".equals(text(activity, R.id.star_tv_nums)));
        assertEquals("36", text(activity, R.id.star_tv_buy_sums));
        assertEquals("0", text(activity, R.id.star_tv_vip_sums));
        assertTrue(text(activity, R.id.star_tv_vip_time).startsWith("会员到期时间："));
        assertEquals("续费会员", text(activity, R.id.star_tv_open_vip));

        RecyclerView ledger = activity.findViewById(R.id.refreshView).findViewById(R.id.recyclerView);
        // The default ledger tab is expected to list three entries once its adapter is set.
        TestApp.waitFor(() -> ledger.getAdapter() != null && ledger.getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.star_rb_consume).performClick();
        TestApp.waitFor(() -> ledger.getAdapter().getItemCount() == 1);
        // The consume tab keeps only the 5-coin spend, recorded as "-5".
        assertEquals("-5", ((MyStarDetailAdapter) ledger.getAdapter()).getList().get(0).getCoin());
    }
}
