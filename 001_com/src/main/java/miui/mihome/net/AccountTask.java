/*
 * Asynchronous payment task whose work step asks the service from getService to remove the given
 * account.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.os.RemoteException;

class AccountTask extends AsyncPaymentTask<Object> {
  final Account account;
  final PaymentManager outer;

  AccountTask(PaymentManager manager, Account account) {
    super(manager);
    this.outer = manager;
    this.account = account;
  }

  @Override
  protected void doWork() throws RemoteException {
      getService().removeAccount(this.account);
  }
}
