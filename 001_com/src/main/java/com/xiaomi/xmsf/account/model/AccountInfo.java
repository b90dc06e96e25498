/*
 * Holds one account's user id, pass token, service token and security value, as the AccountApi
 * login calls return them. There are no setters, so the values never change after construction.
 */
package com.xiaomi.xmsf.account.model;

public class AccountInfo {
    private String userId;
    private String passToken;
    private String serviceToken;
    private String security;

    public AccountInfo(String userId, String passToken, String serviceToken, String security) {
        this.userId = userId;
        this.passToken = passToken;
        this.serviceToken = serviceToken;
        this.security = security;
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getSecurity() {
        return security;
    }

    @Override
    public String toString() {
        // Leaves out both tokens, so a logged instance shows only the user id and the security
        // value.
        return "AccountInfo{" +
                "userId='" + userId + '\'' +
                ", security='" + security + '\'' +
                '}';
    }
}
