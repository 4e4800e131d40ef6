/*
 * Robolectric tests of the VIP purchase screen. open reaches the screen the way MainActivity does:
 * it posts a JumpVipEvent, relaunches the intent MainActivity started, then waits for the plan
 * list to get its adapter. Billing.setPaid and Charge.setPayOpen set the test backend's payment
 * result and whether payment is open. tearDown reopens payment so a test that closes it does not
 * affect the next one.
 */
package com.pelbelia.main.ai.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.common.event.JumpVipEvent;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import backend.Charge;
import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class AiPayActivityTest {

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000 = 86,400,000, used to turn the VIP end time
     * into days.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        Charge.setPayOpen(true);
    }

    /** Opened as MainActivity opens it on JumpVipEvent; waits for the plans. */
    private AiPayActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new JumpVipEvent());
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the event stops leading MainActivity to the pay screen.
        assertEquals(AiPayActivity.class.getName(), intent.getComponent().getClassName());
        AiPayActivity activity = Robolectric.buildActivity(AiPayActivity.class, intent).setup().get();
        // The plan list gets its adapter once the plans reply is handled; before that there is
        // nothing to tap.
        TestApp.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_vip_money)).getAdapter() != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paidPurchaseCreditsTheChosenPlanAfterTheAgreement() throws Exception {
        Account account = TestApp.signIn("vip");
        Billing.setPaid(true);
        AiPayActivity activity = open();
        assertEquals("开通会员", text(activity, R.id.tv_title));
        RecyclerView plans = activity.findViewById(R.id.rv_vip_money);
        // Position 1 is the second plan, and picking it shows its price of 198.
        plans.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_pay_fl_parent).performClick();
        assertEquals("￥198", text(activity, R.id.tv_money));

        // agreement not ticked: its dialog comes instead of the pay dialog
        activity.findViewById(R.id.chargeFl).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // No pay button means this dialog is the agreement, not the pay dialog.
        assertNull(agreement.findViewById(R.id.bt_pay));
        agreement.findViewById(R.id.tv_submit).performClick();
        // Confirming the agreement brings up the pay dialog, and its button completes the
        // purchase.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_pay).performClick();

        TestApp.waitFor(activity::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Rounding to whole days absorbs the time spent in the test; a 365-day plan leaves vipEnd
        // about 365 × 86,400,000 ms ahead of now.
        assertEquals(365, Math.round((account.vipEnd() - System.currentTimeMillis()) / (double) DAY_MS));
        assertEquals(1000, account.coin());

        // A second open on the now-VIP account shows the renewal title and the expiry line.
        AiPayActivity again = open();
        assertEquals("续费会员", text(again, R.id.tv_title));
        assertTrue(text(again, R.id.vip_tv_time).startsWith("（会员到期时间："));
    }

    @Test
    public void refusesWithoutPlansOrPayMethods() throws Exception {
        // Built with no intent and nobody signed in, so no plan is ever chosen and the charge
        // button refuses.
        AiPayActivity signedOut = Robolectric.buildActivity(AiPayActivity.class).setup().get();
        TestApp.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        signedOut.findViewById(R.id.chargeFl).performClick();
        assertEquals("请选择充值类型！", ShadowToast.getTextOfLatestToast());

        TestApp.signIn("vip");
        // With payment closed the screen still loads plans, but it refuses at the charge button
        // and shows no dialog.
        Charge.setPayOpen(false);
        AiPayActivity activity = open();
        activity.findViewById(R.id.chargeFl).performClick();
        assertEquals("支付未开启", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
