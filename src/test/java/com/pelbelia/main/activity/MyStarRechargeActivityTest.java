/*
 * Robolectric test of buying a star pack. The currency page starts the recharge page for a result,
 * and the third pack, shown as ￥30, is picked. Payment through Billing fails until
 * Billing.setPaid(true). After that, the account gets 30 coins and the page finishes with a result
 * whose "coin" extra is "30". That result is fed back to the currency page, whose balance and
 * bought total must then show 30.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class MyStarRechargeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    /**
     * Opens the pay dialog from chargeFl and presses its pay button, which relies on the latest
     * dialog being the one just shown.
     */
    private static void pay(Activity activity) {
        activity.findViewById(R.id.chargeFl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_pay).performClick();
    }

    @Test
    public void onlyAPaidPurchaseCreditsThePackAndTheBalanceShowsIt() throws Exception {
        Account account = TestApp.signIn("star");
        MyStarCurrencyActivity currency = Robolectric.buildActivity(MyStarCurrencyActivity.class).setup().get();
        currency.findViewById(R.id.star_tv_buy_star).performClick();
        // The intent started for result is kept so that the recharge page is built from it and its
        // result goes back under the same intent.
        ShadowActivity.IntentForResult started = shadowOf(currency).getNextStartedActivityForResult();
        MyStarRechargeActivity activity = Robolectric.buildActivity(MyStarRechargeActivity.class, started.intent).setup().get();
        RecyclerView packs = activity.findViewById(R.id.star_rv_recharge);
        // The packs load asynchronously; position 2 needs a bound holder before it can be clicked.
        TestApp.waitFor(() -> packs.getAdapter() != null && packs.findViewHolderForAdapterPosition(2) != null);
        packs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("￥30", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        activity.findViewById(R.id.vip_pay_ll_xy).performClick();

        pay(activity);
        // Billing has not been marked paid, so the first attempt fails: the page stays open and
        // the balance stays at 0.
        TestApp.waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, account.coin());

        Billing.setPaid(true);
        pay(activity);
        TestApp.waitFor(activity::isFinishing);
        // After the paid attempt the balance goes from 0 to 30, the price of the picked pack.
        assertEquals(30, account.coin());
        assertEquals("30", shadowOf(activity).getResultIntent().getStringExtra("coin"));

        // receiveResult hands the recharge result to the currency page, which must then reload its
        // totals.
        shadowOf(currency).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        TestApp.waitFor(() -> "30".equals(((TextView) currency.findViewById(R.id.star_tv_nums)).getText().toString()));
        assertEquals("30", ((TextView) currency.findViewById(R.id.star_tv_buy_sums)).getText().toString());
    }
}
