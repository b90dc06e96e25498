/*
 * Outcome of a login attempt; saveLoginResult reads only accountInfo and serviceId.
 */
package com.xiaomi.xmsf.account.model;

public class LoginResult {
    public final int error;
    public final AccountInfo accountInfo;
    public final String password;
    public final String serviceId;
    public final String serviceUrl;

    /**
     * Arguments come in a different order from the fields: info, error, serviceId, serviceUrl,
     * password.
     */
    public LoginResult(AccountInfo info, int error, String serviceId, String serviceUrl, String password) {
        this.accountInfo = info;
        this.error = error;
        this.serviceId = serviceId;
        this.serviceUrl = serviceUrl;
        this.password = password;
    }
}
