/*
 * A payment request made through PaymentManager should reach the caller's listener with the
 * product id, result or error code and message that the bound payment service gave. The test hands
 * the application a service binder for a fixed component and sends two orders through
 * BundleResultAdapter, one answered and one refused. It idles the main looper and then checks what
 * the listener recorded, in order.
 */
package miui.mihome.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under Robolectric so the application can return a prepared binder for bindService.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestTest {
    @Test
    public void orderAnswersReachTheListenerWithTheirCodes() {
        // The service binder answers "ok" orders with a result and refuses any other as code 5.
        PaymentServiceStub service = new PaymentServiceStub() {
            @Override
            public void getAuthToken(PaymentManagerResponse response, Account account, String order, Bundle options) throws RemoteException {
                Bundle result = new Bundle();
                result.putString("order", order);
                if (order.equals("ok")) {
                    response.onResult(result);
                } else {
                    response.onError(5, "signed out", result);
                }
            }

            // These members do nothing; only getAuthToken is used by startPayment in this test.
            public void confirmCredentials(Account a, String s, String t) {}
            public void getAuthTokenForKey(PaymentManagerResponse r, Account a, String s, String t) {}
            public void removeAccount(Account a) {}
            public void setPassword(Account a, String s, String t) {}
            public void setUserData(Account a, String s, String t) {}
        };
        // Any bindService for this component is given the stub above as its binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.miui.mihome2", "com.xiaomi.xmsf.payment.PaymentService"), service);
        // Each callback adds one line here, so the list keeps the order of delivery.
        final List<String> heard = new ArrayList<String>();
        PaymentListener listener = new PaymentListener() {
            public void onSuccess(String product, Bundle result) {
                heard.add(product + " paid " + result.getString("order"));
            }

            public void onFailure(String product, int code, String message, Bundle result) {
                heard.add(product + " failed " + code + " " + message);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PaymentManager manager = PaymentManager.create(activity);
        Account account = new Account("alice", "com.xiaomi");
        // Each adapter carries its own product id ("theme-1", "theme-2"), which is what the
        // listener receives as product.
        manager.startPayment(activity, account, "ok", null, new BundleResultAdapter(manager, "thd", "theme-1", listener), null);
        manager.startPayment(activity, account, "bad", null, new BundleResultAdapter(manager, "thd", "theme-2", listener), null);
        // Idling the main looper delivers the answers to the listener.
        shadowOf(Looper.getMainLooper()).idle();
        // The successful order is heard first with its order string; the refused one carries code
        // 5 and its message.
        assertEquals("[theme-1 paid ok, theme-2 failed 5 signed out]", heard.toString());
    }
}
