/*
 * Account callback that passes each received account to the owning PaymentManager's processAccount
 * and ignores errors.
 */
package miui.mihome.net;

import android.accounts.Account;

class DefaultAccountCallback implements AccountCallback {
  final PaymentManager outer;
  
  DefaultAccountCallback(PaymentManager manager)
  {
    this.outer = manager;
    
  }
  @Override
  public void onAccount(Account account)
  {
	  outer.processAccount(account);
  }

  @Override
  public void onError(int errorCode, String errorMessage) {
  }
}
