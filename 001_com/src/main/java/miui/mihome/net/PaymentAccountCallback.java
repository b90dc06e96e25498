/*
 * Login result handler for queryPayment. An account that arrives is passed to
 * PaymentManager.onAccountReady, and login errors are dropped with no call.
 */
package miui.mihome.net;

import android.accounts.Account;

class PaymentAccountCallback implements AccountResultListener {
    final PaymentManager owner;

    PaymentAccountCallback(PaymentManager paymentManager) {
        this.owner = paymentManager;
    }

    @Override
    public void onAccount(Account account) {
        this.owner.onAccountReady(account);
    }

    @Override
    public void onError(int i, String str) {
    }
}
