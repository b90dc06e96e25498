/*
 * Binder interface to the payment service: the account-data calls take an Account and two strings
 * and return nothing, while requestPayment and requestToken also take a PaymentManagerResponse
 * through which their outcome comes back later.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface PaymentManagerService
    extends IInterface
{

    public abstract void addAccountData(Account account, String s, String s1)
        throws RemoteException;

    public abstract void removeAccount(Account account)
        throws RemoteException;

    public abstract void requestPayment(PaymentManagerResponse paymentmanagerresponse, Account account, String s, Bundle bundle)
        throws RemoteException;

    public abstract void requestToken(PaymentManagerResponse paymentmanagerresponse, Account account, String s, String s1)
        throws RemoteException;

    public abstract void setAccountInfo(Account account, String s, String s1)
        throws RemoteException;

    public abstract void updateAccountData(Account account, String s, String s1)
        throws RemoteException;
}
