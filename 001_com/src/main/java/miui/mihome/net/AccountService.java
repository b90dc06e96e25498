/*
 * Declares a binder-style remote interface for an Android Account: removing it, changing its
 * password, requesting or storing auth tokens and setting user data. Every call can fail with
 * RemoteException.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountService extends IInterface{
	void removeAccount(Account account) throws RemoteException;
	void updateAccountPassword(Account account, String oldPassword,
			String newPassword) throws RemoteException;
	/**
	 * The two token requests take an AccountCallback and differ only in their last argument: a key
	 * string here, an options Bundle below.
	 */
	void requestAuthTokenWithValue(AccountCallback callback, Account account, String authTokenType, String valueKey) throws RemoteException;
	void requestAuthToken(AccountCallback callback, Account account, String authTokenType, Bundle options) throws RemoteException;
	void setAccountAuthToken(Account account, String authTokenType,
			String authToken) throws RemoteException;
	void setAccountUserData(Account account, String key,
			String value) throws RemoteException;
}
