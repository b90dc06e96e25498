/*
 * Callback for a failed login: give up, or try again with the same username and password.
 */
package com.xiaomi.xmsf.account.ui;

public interface RetryListener {
    void onCancel();

    void onRetry(String username, String password);
}
