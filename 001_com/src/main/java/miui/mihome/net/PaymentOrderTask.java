/*
 * Background task that sends a payment order to the remote service. It copies the caller's extras
 * into a new bundle and calls getAuthToken with the task's response object, the account and the
 * order id. The outcome comes back later through that response object.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

class PaymentOrderTask extends AsyncPaymentTask {
    final Account account;
    final Bundle extras;
    final String orderId;
    final PaymentManager owner;

    PaymentOrderTask(PaymentManager paymentManager, Activity activity, Handler handler, ResultCallback resultCallback, Bundle bundle, Account account, String str) {
        super(paymentManager, activity, handler, resultCallback);
        this.owner = paymentManager;
        this.extras = bundle;
        this.account = account;
        this.orderId = str;
    }

    @Override
    protected void doWork() throws RemoteException {
        PaymentManager2 service = getService();
        Bundle bundle = new Bundle();
        // Null extras become an empty bundle, so the service always receives a non-null bundle.
        if (this.extras != null) {
            bundle.putAll(this.extras);
        }
        service.getAuthToken(getResponse(), this.account, this.orderId, bundle);
    }
}
