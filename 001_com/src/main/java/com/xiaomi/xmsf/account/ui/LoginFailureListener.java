/*
 * Callback with two methods: one for cancel, one for retry with a username and password.
 */
package com.xiaomi.xmsf.account.ui;

public abstract interface LoginFailureListener {
	public abstract void onCancel();

	public abstract void onRetry(String username, String password);
}
