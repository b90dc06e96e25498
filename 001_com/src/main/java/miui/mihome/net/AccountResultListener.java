/*
 * Receives either the account from a login attempt, or that attempt's error code and message.
 */
package miui.mihome.net;

import android.accounts.Account;

interface AccountResultListener {
    void onAccount(Account account);

    void onError(int i, String str);
}
