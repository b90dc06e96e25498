/*
 * Callback that LoginManager calls with the user id after a successful login.
 */
package com.xiaomi.xmsf.account;

public interface AccountChangeListener {
	void onUserIdChanged(String newUserId);
}
