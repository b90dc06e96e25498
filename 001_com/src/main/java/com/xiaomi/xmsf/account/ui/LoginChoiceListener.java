/*
 * Callback for choosing between logging in and registering, each given the service URL to use.
 */
package com.xiaomi.xmsf.account.ui;

public interface LoginChoiceListener {
    void onLoginSelected(String serviceUrl);

    void onRegisterSelected(String serviceUrl);
}
