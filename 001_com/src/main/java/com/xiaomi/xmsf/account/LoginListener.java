/*
 * Outcome callback for LoginManager logins: a user id on success, an error code otherwise.
 */
package com.xiaomi.xmsf.account;

public interface LoginListener {
    void onLoginSuccess(String userId);

    void onLoginError(int code);
}
