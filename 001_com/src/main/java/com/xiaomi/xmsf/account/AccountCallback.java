package com.xiaomi.xmsf.account;

/**
 * Told the outcome of AccountLoginManager.login: the user id once signed in, or the error code.
 */
public interface AccountCallback {
    void onAccountResult(String userId);

    void onAccountError(int error);
}
