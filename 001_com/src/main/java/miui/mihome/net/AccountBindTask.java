/*
 * Background payment task that asks the remote payment service to remove the given account.
 * PaymentManager starts it once login has produced an account.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.os.RemoteException;

class AccountBindTask extends AsyncPaymentTask {
    final Account account;
    final PaymentManager owner;

    AccountBindTask(PaymentManager paymentManager, Account account) {
        super(paymentManager);
        this.owner = paymentManager;
        this.account = account;
    }

    @Override
    protected void doWork() throws RemoteException {
        getService().removeAccount(this.account);
    }
}
