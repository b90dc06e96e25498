/*
 * Runs billing against the stub server, whose account holds no Mibi. A purchase reaches the error
 * screen and its listener hears failure code 4, and the Mibi centre shows a zero balance, an empty
 * recharge record and no vouchers. Before each test alice signs in through SignInTest's helpers
 * and the app's PaymentService is bound by hand. Activities the service starts are only recorded
 * by Robolectric, so the test takes their intents from the application and builds each activity
 * itself.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.SignInTest;

import miui.mihome.net.PaymentListener;
import miui.mihome.net.PaymentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Billing against the stand-in, which holds no Mibi: a purchase ends unpaid, the Mibi centre shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        SignInTest.useStubServer();
        SignInTest.signIn(new Intent().putExtra("extra_service_url", "billcenter"), "alice", "secret");
        // The host app reaches billing through PaymentManager, which binds the app's PaymentService.
        PaymentService service = Robolectric.setupService(PaymentService.class);
        // Registers the service's binder for its component, so a bindService for PaymentService
        // connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PaymentService.class), service.onBind(new Intent()));
        // Drops activities started during sign-in, so nextStarted returns only what billing
        // starts.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The activity that the payment service starts, once it has. */
    private Intent nextStarted() throws Exception {
        // peek is used while waiting because get would consume the intent before it is returned.
        SignInTest.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void purchaseEndsUnpaid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] heard = new String[1];
        PaymentManager.create(host).pay(host, "theme-1", "order-1", null, new PaymentListener() {
            public void onSuccess(String product, Bundle result) {
                heard[0] = product + " paid";
            }

            public void onFailure(String product, int code, String message, Bundle result) {
                heard[0] = product + " failed " + code;
            }
        });
        Activity activity = Robolectric.buildActivity(PaymentActivity.class, nextStarted()).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.error_title);
        // The title stays empty until the balance check answers, so a non-empty title means the
        // error screen is filled in.
        SignInTest.waitUntil(() -> title.length() > 0);
        assertEquals(activity.getString(R.string.error_mili_title), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_recharge).getVisibility());
        // Backing out of the error screen ends the purchase; the listener must then report failure
        // code 4 for the product.
        activity.onBackPressed();
        SignInTest.waitUntil(() -> heard[0] != null);
        assertEquals("theme-1 failed 4", heard[0]);
    }

    @Test
    public void mibiCentreShowsNoBalanceNoRecordsNoVouchers() throws Exception {
        // The entry activity starts MiliCenterActivity, whose intent nextStarted picks up from the
        // application.
        Robolectric.buildActivity(MiliCenterEntryActivity.class).setup();
        Activity centre = Robolectric.buildActivity(MiliCenterActivity.class, nextStarted()).setup().get();
        TextView balance = (TextView) centre.findViewById(R.id.balance);
        SignInTest.waitUntil(() -> balance.length() > 0);
        assertEquals(centre.getString(R.string.balance, "0.00"), balance.getText().toString());

        ((MiliCenterActivity) centre).showMarketFragment(null, null, false);
        // errorText returns null until the error view exists, so the comparison polls without a
        // null check.
        SignInTest.waitUntil(() -> centre.getString(R.string.recharge_record_empty).equals(errorText(centre)));
        assertEquals(centre.getString(R.string.recharge_record_empty), errorText(centre));

        // The voucher button opens the recharge screen on its exchange tab (entry 0); with no vouchers it is hidden.
        Intent recharge = new Intent().putExtras(centre.getIntent()).putExtra("payment_entry", 0);
        // Carries the centre's extras plus entry 0, as the voucher button does.
        Activity vouchers = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().get();
        SignInTest.waitUntil(() -> vouchers.getString(R.string.voucher_empty).equals(errorText(vouchers)));
        assertEquals(vouchers.getString(R.string.voucher_empty), errorText(vouchers));
    }

    /**
     * Null when the activity has no error view yet, so pollers can compare strings without
     * handling a missing view.
     */
    private static String errorText(Activity activity) {
        TextView error = (TextView) activity.findViewById(R.id.error);
        return error == null ? null : error.getText().toString();
    }
}
