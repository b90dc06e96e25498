/*
 * Turns login outcomes into AccountResultListener calls. On success it wraps the returned name in
 * an Account of a fixed type. On failure it passes the error code on with an empty message.
 */
package miui.mihome.net;

import android.accounts.Account;

import com.xiaomi.xmsf.account.LoginListener;

class AccountLoginCallback implements LoginListener {
    final AccountResultListener listener;
    final PaymentManager owner;

    AccountLoginCallback(PaymentManager paymentManager, AccountResultListener accountResultListener) {
        this.owner = paymentManager;
        this.listener = accountResultListener;
    }

    @Override
    public void onLoginError(int i) {
        this.listener.onError(i, "");
    }

    @Override
    public void onLoginSuccess(String str) {
        this.listener.onAccount(new Account(str, "com.xiaomi"));
    }
}
