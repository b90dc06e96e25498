package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.AccountLoginManager;
import com.xiaomi.xmsf.account.SignInTest;
import com.xiaomi.xmsf.payment.session.PaymentSession;
import com.xiaomi.xmsf.payment.session.PaymentToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Billing against the stand-in, which holds no Mibi: a purchase ends unpaid, the Mibi centre shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private PaymentSession session;

    @Before
    public void signIn() throws Exception {
        SignInTest.useStubServer();
        SignInTest.signIn(new Intent().putExtra("extra_service_url", "billcenter"), "alice", "secret");
        session = PaymentSession.create(RuntimeEnvironment.getApplication(), AccountLoginManager.getInstance().getAccount());
    }

    @Test
    public void purchaseEndsUnpaid() throws Exception {
        Intent intent = new Intent().putExtra("payment_session", session)
                .putExtra("payment_order", PaymentToken.fromString("order-1"));
        Activity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.error_title);
        SignInTest.waitUntil(() -> title.length() > 0);
        assertEquals(activity.getString(R.string.error_mili_title), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_recharge).getVisibility());
    }

    @Test
    public void mibiCentreShowsNoBalanceNoRecordsNoVouchers() throws Exception {
        Activity centre = Robolectric.buildActivity(MiliCenterActivity.class,
                new Intent().putExtra("payment_session", session)).setup().get();
        TextView balance = (TextView) centre.findViewById(R.id.balance);
        SignInTest.waitUntil(() -> balance.length() > 0);
        assertEquals(centre.getString(R.string.balance, "0.00"), balance.getText().toString());

        ((MiliCenterActivity) centre).showMarketFragment(null, null, false);
        SignInTest.waitUntil(() -> centre.getString(R.string.recharge_record_empty).equals(errorText(centre)));
        assertEquals(centre.getString(R.string.recharge_record_empty), errorText(centre));

        Intent recharge = new Intent().putExtra("payment_session", session).putExtra("payment_entry", 0);
        Activity vouchers = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().get();
        SignInTest.waitUntil(() -> vouchers.getString(R.string.voucher_empty).equals(errorText(vouchers)));
        assertEquals(vouchers.getString(R.string.voucher_empty), errorText(vouchers));
    }

    private static String errorText(Activity activity) {
        TextView error = (TextView) activity.findViewById(R.id.error);
        return error == null ? null : error.getText().toString();
    }
}
