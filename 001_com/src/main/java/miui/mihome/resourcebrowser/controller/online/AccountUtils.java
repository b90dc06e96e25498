/*
 * Caches the signed-in account and its parsed theme market auth token for 30 seconds, and answers
 * login state from that cache. getAccountInfo and getSecurityToken go through loadAccountInfo,
 * which fetches a fresh token when the cache is stale or a refresh is forced. getLoginState only
 * reads what the last fetch left, while login and logout pass through to AccountLoginManager.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.app.Activity;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.xmsf.account.AccountLoginManager;

import java.io.IOException;

import miui.mihome.net.NamePair;

public class AccountUtils {
    private static Pair cachedLoginPair;
    private static long lastCheckTime;

    private static boolean isCacheValid() {
        boolean valid = false;
        // lastCheckTime starts at 0, so the first call sees the cache as stale and fetches.
        if (System.currentTimeMillis() - lastCheckTime < 30000) {
            valid = true;
        }
        return valid;
    }

    public static Pair getAccountInfo() {
        return loadAccountInfo(false);
    }

    public static Pair loadAccountInfo(boolean force) {
        if (force || !isCacheValid()) {
            synchronized (OnlineRequestUrls.class) {
                // Checked again inside the lock so threads that waited behind a fetch reuse its
                // result instead of fetching again.
                if (force || !isCacheValid()) {
                    cachedLoginPair = fetchAccountInfo();
                    // Only a successful fetch restarts the 30 second window; a null result
                    // overwrites the cached pair but keeps the old stamp.
                    if (cachedLoginPair != null) {
                        lastCheckTime = System.currentTimeMillis();
                    }
                }
            }
        }
        return cachedLoginPair;
    }

    private static Pair fetchAccountInfo() {
        AccountLoginManager accountManager = AccountLoginManager.getInstance();
        Account account = accountManager.getAccount();
        if (account == null) {
            return null;
        }
        try {
            accountManager.fetchAuthToken(account, OnlineApiUrls.themeMarketId);
            NamePair namePair = NamePair.parse(accountManager.peekAuthToken(OnlineApiUrls.themeMarketId));
            if (namePair == null || namePair.first == null || namePair.second == null) {
                return null;
            }
            return new Pair(account, namePair);
        } catch (IOException e) {
            Log.e("miui.mihome.resourcebrowser.controller.online.AccountUtils", "getAuthToken fails", e);
            return null;
        } catch (AuthenticatorException e) {
            Log.e("miui.mihome.resourcebrowser.controller.online.AccountUtils", "getAuthToken fails", e);
            return null;
        }
    }

    public static String getSecurityToken() {
        Pair pair = getAccountInfo();
        // The pair's second element is the NamePair parsed from the token, and its second part is
        // the security token.
        return pair != null ? ((NamePair) pair.second).second : null;
    }

    public static LoginState getLoginState() {
        if (cachedLoginPair != null) {
            return LoginState.LOGIN;
        }
        // An account without a cached token pair reports LOGIN_NOT_TOKEN; UNACTIVE is never
        // returned here.
        if (AccountLoginManager.getInstance().getAccount() != null) {
            return LoginState.LOGIN_NOT_TOKEN;
        }
        return LoginState.LOGOUT;
    }

    public static void logout() {
        // lastCheckTime is not reset, so within 30 seconds of the last successful check
        // getAccountInfo returns null without fetching unless forced.
        cachedLoginPair = null;
        AccountLoginManager.getInstance().logout();
    }

    public static void login(Activity activity, LoginListener listener) {
        AccountLoginManager.getInstance().login(OnlineApiUrls.themeMarketId, new AccountCallbackAdapter(listener));
    }

    public enum LoginState {
        LOGIN,
        LOGIN_NOT_TOKEN,
        LOGOUT,
        UNACTIVE
    }
}
