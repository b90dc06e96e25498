package com.xiaomi.xmsf.account.ui;

/**
 * Told when the user cancels the login in progress.
 */
public interface LoginProgressListener {
    void onCancel();
}
