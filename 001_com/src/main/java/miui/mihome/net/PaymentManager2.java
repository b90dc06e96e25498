/*
 * Binder-style interface, since it extends IInterface, for a remote payment and account service;
 * every method may throw RemoteException. Only getAuthToken and getAuthTokenForKey take a
 * PaymentManagerResponse for reporting back, and all methods return void.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface PaymentManager2 extends IInterface {

    void confirmCredentials(Account account, String first, String second) throws RemoteException;

    void getAuthToken(PaymentManagerResponse response, Account account, String authType,
            Bundle options) throws RemoteException;

    void getAuthTokenForKey(PaymentManagerResponse response, Account account,
            String first, String second) throws RemoteException;

    void removeAccount(Account account) throws RemoteException;

    void setPassword(Account account, String first, String second) throws RemoteException;

    void setUserData(Account account, String first, String second) throws RemoteException;

}
