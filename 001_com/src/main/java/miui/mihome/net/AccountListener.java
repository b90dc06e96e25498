/*
 * Adapts account lookup results to an AccountCallback: a returned name becomes an Android Account
 * of type "com.xiaomi", and an error code is forwarded with an empty message.
 */
package miui.mihome.net;

import android.accounts.Account;

import com.xiaomi.xmsf.account.AccountResultListener;

class AccountListener implements AccountResultListener {

    final AccountCallback callback;
    final PaymentManager service;

    AccountListener(PaymentManager paymentManager, AccountCallback accountCallback) {
        this.service = paymentManager;
        this.callback = accountCallback;
    }

    @Override
    public void onAccountError(int errorCode) {
        this.callback.onError(errorCode, "");
    }

    @Override
    public void onAccountResult(String accountName) {
        this.callback.onAccount(new Account(accountName, "com.xiaomi"));
    }
}
