/*
 * Callback that receives the new user id after it changes.
 */
package com.xiaomi.xmsf.account;

public interface UserIdListener {
    public void onUserIdChanged(String userId);
}
