/*
 * Callback receiving a user id and pass token pair.
 */
package com.xiaomi.xmsf.account.ui;

public interface CredentialsCallback {
	void onCredentials(String userId, String passToken);
}
