/*
 * Credentials returned by a CloudApi login: the user id, the pass token that fetchAuthToken later
 * trades for service tokens, and the per-service nonce and security pair that AccountLoginManager
 * stores serialized together. toString leaves out nonce and passToken.
 */
package com.xiaomi.xmsf.account.info;

public class ServiceAccount {
    private String nonce;
    private String userId;
    private String security;
    private String passToken;

    public ServiceAccount(String userId, String passToken, String nonce, String security) {
        this.userId = userId;
        this.passToken = passToken;
        this.nonce = nonce;
        this.security = security;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSecurity() {
        return security;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassToken() {
        return passToken;
    }


    @Override
    public String toString() {
        return "AccountInfo{userId='" + userId + '\'' + ", security='" + security + '\'' + '}';
    }
}
