/*
 * Continues a pay request once login finishes. With an account, it starts the payment order. On
 * error, it reports failure for the product to the caller's listener.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;

class OrderCallback implements AccountResultListener {
    final Activity activity;
    final Bundle extras;
    final PaymentListener listener;
    final String orderId;
    final String productId;
    final PaymentManager owner;

    OrderCallback(PaymentManager paymentManager, String str, PaymentListener paymentListener, Activity activity, String str2, Bundle bundle) {
        this.owner = paymentManager;
        this.productId = str;
        this.listener = paymentListener;
        this.activity = activity;
        this.orderId = str2;
        this.extras = bundle;
    }

    @Override
    public void onAccount(Account account) {
        // The adapter carries the product id and the listener, so the payment's outcome reaches
        // the same caller. No handler is passed.
        ResultCallback bundleResultAdapter = new BundleResultAdapter(this.owner, "thd", this.productId, this.listener);
        this.owner.startPayment(this.activity, account, this.orderId, this.extras, bundleResultAdapter, null);
    }

    @Override
    public void onError(int i, String str) {
        // Sends a fresh empty bundle, so the listener never receives null extras on this path.
        this.listener.onFailure(this.productId, i, str, new Bundle());
    }
}
