package com.xiaomi.xmsf.account;

public interface LoginListener {
    void onLogin(String userId);

    void onError(int code);
}
