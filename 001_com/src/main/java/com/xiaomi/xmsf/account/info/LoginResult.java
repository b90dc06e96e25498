/*
 * Immutable outcome of one login attempt; saveLoginResult stores accountInfo under serviceName and
 * saves nothing when accountInfo is null. The constructor takes serviceName before serviceUrl, and
 * password last.
 */
package com.xiaomi.xmsf.account.info;

public class LoginResult {
    public final int error;
    public final ServiceAccount accountInfo;
    public final String password;
    public final String serviceName;
    public final String serviceUrl;

    public LoginResult(ServiceAccount serviceAccount, int error, String serviceName, String serviceUrl, String password) {
        this.accountInfo = serviceAccount;
        this.error = error;
        this.serviceName = serviceName;
        this.serviceUrl = serviceUrl;
        this.password = password;
    }

}
