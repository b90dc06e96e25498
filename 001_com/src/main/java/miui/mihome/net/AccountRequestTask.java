/*
 * Runs an auth-token request as an AsyncPaymentTask. doWork gets the payment service from the base
 * task and asks it for a token for the stored account and auth type. It passes the task's own
 * response object, so the answer comes back through the base task rather than as a return value.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

class AccountRequestTask extends AsyncPaymentTask {

    @Override
    protected void doWork() throws RemoteException {
        PaymentManager2 paymentService = getPaymentService();
        // copy the caller's extras so the original bundle is never handed to the service
        Bundle bundle = new Bundle();
        // Null extras are allowed; the service then receives an empty bundle.
        if (this.extras != null) {
            bundle.putAll(this.extras);
        }
        paymentService.getAuthToken(getResponse(), this.account, this.authType, bundle);
    }

    final Bundle extras;
    final Account account;
    final String authType;
    final PaymentManager service;

    AccountRequestTask(PaymentManager paymentManager, Activity activity, Handler handler,
            PaymentCallback callback, Bundle extras, Account account, String authType) {
        super(paymentManager, activity, handler, callback);
        this.service = paymentManager;
        this.extras = extras;
        this.account = account;
        this.authType = authType;
    }
}
