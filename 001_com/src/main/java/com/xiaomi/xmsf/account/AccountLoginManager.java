/*
 * Keeps the signed-in account in one SharedPreferences file: the user id under "pref_uid", the
 * pass token under "pref_pass_token", and a serialized nonce/security pair per service under
 * "pref_token_" plus the service name, mirrored in an in-memory map. getInstance returns null
 * until init runs. login reports success at once when the user id and pass token are both stored,
 * else opens WelcomeActivity, whose outcome returns through onLoginSuccess or onLoginFailed to the
 * listener given to login. fetchAuthToken trades the pass token for a service token via CloudApi
 * and stores it; a missing or rejected pass token wipes all state and restarts login before
 * throwing.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.info.LoginResult;
import com.xiaomi.xmsf.account.info.ServiceAccount;
import com.xiaomi.xmsf.account.ui.WelcomeActivity;
import com.xiaomi.xmsf.account.utils.CloudApi;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;
import miui.utils.StringPair;

public class AccountLoginManager {
    private Context mContext;
    /**
     * Cached user id; isLoggedIn reloads it from prefs ("" when none is stored), saveToken,
     * onLoginSuccess and saveLoginResult overwrite it, and logout sets it to "".
     */
    private String userId;
    private HashSet observers;
    /**
     * Service name to serialized nonce/security pair, kept in step with the "pref_token_" entries;
     * as a ConcurrentHashMap it throws NullPointerException for a null service name.
     */
    private Map tokenCache;
    /**
     * Listener from the most recent login call, possibly null; each call replaces it.
     */
    private LoginListener listener;
    private static AccountLoginManager instance;

    private AccountLoginManager(Context context) {
        tokenCache = new ConcurrentHashMap();
        mContext = context;
        isLoggedIn();
    }

    private String getPassToken() {
        return getPrefs().getString("pref_pass_token", "");
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences("com.xiaomi.xmsf.account", Context.MODE_MULTI_PROCESS);
    }

    /**
     * After the wipe isLoggedIn is false, so login always opens WelcomeActivity; the null listener
     * also drops any listener an earlier login call set.
     */
    private void resetAndLogin(String service) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.clear();
        edit.commit();
        tokenCache.clear();
        login(service, (LoginListener) null);
    }

    private void saveToken(String userId, String serviceUrl, String nonce, String security) {
        String token = StringPair.of(nonce, security).serialize();

        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString("pref_uid", userId);
        edit.putString("pref_token_" + serviceUrl, token);
        edit.commit();
        this.userId = userId;
        tokenCache.put(serviceUrl, token);
    }

    /**
     * Only the first call creates the instance; later calls, even with another context, keep it.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AccountLoginManager(context);
        }

    }

    public static AccountLoginManager getInstance() {
        return instance;
    }

    /**
     * Also refreshes the userId field as a side effect. Example: uid "42" stored but no pass token
     * leaves userId "42" and returns false.
     */
    private boolean isLoggedIn() {
        userId = null;
        SharedPreferences prefs = getPrefs();
        String userId = prefs.getString("pref_uid", "");
        String passToken = prefs.getString("pref_pass_token", "");
        this.userId = userId;
        return !(TextUtils.isEmpty(userId) || TextUtils.isEmpty(passToken));
    }

    /**
     * Both listener methods call the callback unchecked, so it must not be null.
     */
    public void login(String serviceUrl, AccountCallback callback) {
        login(serviceUrl, new LoginListener() {
            public void onLoginSuccess(String userId) {
                callback.onAccountResult(userId);
            }

            public void onLoginError(int error) {
                callback.onAccountError(error);
            }
        });
    }

    /**
     * Forgets the signed-in account: every stored key and cached token.
     */
    public void logout() {
        getPrefs().edit().clear().commit();
        tokenCache.clear();
        userId = "";
    }

    /**
     * The listener is stored before branching so the later onLoginSuccess or onLoginFailed from
     * the login screen reaches it.
     */
    public void login(String serviceUrl, LoginListener listener) {
        this.listener = listener;

        if (isLoggedIn()) {
           onLoginSuccess(userId);
        } else {
            Intent loginActivityIntent = new Intent(mContext, WelcomeActivity.class);
            loginActivityIntent.putExtra("extra_service_url", serviceUrl);
            loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity.
            loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(loginActivityIntent);
        }
    }

    /**
     * The listener is not cleared after use, so a later success or failure reaches it again until
     * another login call replaces it.
     */
    public void onLoginSuccess(String userId) {
        this.userId = userId;
        if (listener != null) {
            listener.onLoginSuccess(userId);
        }

        if (observers != null && !observers.isEmpty()) {
            Iterator it = observers.iterator();

            while (it.hasNext()) {
                UserIdListener userIdListener = (UserIdListener) it.next();
                userIdListener.onUserIdChanged(userId);
            }
        }

        Log.d("MarketLoginManager", "account has login");
    }

    public void onLoginFailed(int error) {
        if (listener != null) {
            listener.onLoginError(error);
        }

        Log.d("MarketLoginManager", "account login failed: " + error);
    }

    /**
     * An empty service name falls back to "billcenter". The stored pass token may be a serialized
     * StringPair, in which case its first part is sent; when parsing returns null the raw string
     * is used. The cached getUserId value is sent, not a fresh read, and an IOException passes
     * through unwrapped.
     */
    public void fetchAuthToken(Account account, String serviceName) throws AuthenticatorException, IOException {
        Log.d("MarketLoginManager", "getting AuthToken, type:" + serviceName);

        if (TextUtils.isEmpty(serviceName)) {
            Log.w("MarketLoginManager", "getting auth token, but no service url contained, use payment");
            serviceName = "billcenter";
        }

        String passToken = getPassToken();
        if (TextUtils.isEmpty(passToken)) {
            Log.w("MarketLoginManager", "passtoken not exist");
            resetAndLogin(serviceName);
            throw new AuthenticatorException("passtoken not exist");
        }

        StringPair parsedToken = StringPair.parse(passToken);
        if (parsedToken != null) {
            passToken = parsedToken.first;
        }

        if (passToken == null) {
            Log.w("MarketLoginManager", "passtoken not exist");
            resetAndLogin(serviceName);
            throw new AuthenticatorException("passtoken not exist");
        }

        // Only InvalidCredentialException wipes the stored state; the other server errors keep the
        // pass token and are just wrapped.
        try {
            ServiceAccount info = CloudApi.loginByPassToken(getUserId(), passToken, serviceName);
            saveToken(getUserId(), serviceName, info.getNonce(), info.getSecurity());
        } catch (InvalidResponseException e) {
            throw new AuthenticatorException("invalid response from server", e);
        } catch (InvalidCredentialException e) {
            Log.w("MarketLoginManager", "invalid credential, passToken is invalid", e);
            resetAndLogin(serviceName);
            throw new AuthenticatorException("invalid credential, passToken is invalid", e);
        } catch (AccessDeniedException e) {
            Log.w("MarketLoginManager", "access denied", e);
            throw new AuthenticatorException("access denied", e);
        } catch (AuthenticationFailureException e) {
            Log.w("MarketLoginManager", "auth failure", e);
            throw new AuthenticatorException("auth failure", e);
        }
    }

    /**
     * Scans every stored entry and removes the first whose value, as a string, equals token;
     * getAll has no fixed order, so with duplicates only one unpredictable key goes. A null token
     * does nothing. A "pref_token_" match also drops its cache entry; a matching pass token or
     * user id is removed from prefs only.
     */
    public void invalidateServiceToken(String token) {
        if (token != null) {
            SharedPreferences prefs = getPrefs();
            Iterator it = prefs.getAll().entrySet().iterator();

            String key;
            do {
                if (!it.hasNext()) {
                    key = null;
                    break;
                }

                Map.Entry entry = (Map.Entry) it.next();
                if (token.equals(entry.getValue().toString())) {
                    key = (String) entry.getKey();
                    break;
                }
            } while (true);

            if (key != null) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.remove(key);
                edit.commit();
                if (key.startsWith("pref_token_")) {
                    tokenCache.remove(key.substring("pref_token_".length()));
                }
            }

        }
    }

    public void savePassToken(String passToken) {
        getPrefs().edit().putString("pref_pass_token", passToken).commit();
    }

    /**
     * Leaves the userId field alone; the next isLoggedIn call picks the new value up.
     */
    public void saveUserId(String userId) {
        getPrefs().edit().putString("pref_uid", userId).commit();
    }

    /**
     * Cache first, then prefs; an absent token is cached and returned as "", never null, and
     * because an empty cached value forces a reread, a token stored later is still found.
     */
    public String peekAuthToken(String serviceUrl) {
        String token = (String) tokenCache.get(serviceUrl);

        if (TextUtils.isEmpty(token)) {
            token = getPrefs().getString("pref_token_" + serviceUrl, "");
            tokenCache.put(serviceUrl, token);
        }

        return token;
    }

    /**
     * Refreshes userId first, so this is null unless both user id and pass token are stored.
     */
    public Account getAccount() {
        return isLoggedIn() ? new Account(userId, "com.xiaomi") : null;
    }

    public String getUserId() {
        return userId;
    }

    public String getSavedUserId() {
        return getPrefs().getString("pref_uid", "");
    }

    /**
     * A null accountInfo saves nothing. Otherwise pass token, user id and service token go in one
     * commit, keyed by serviceName rather than serviceUrl.
     */
    public void saveLoginResult(LoginResult loginResult) {
        ServiceAccount accountInfo = loginResult.accountInfo;

        if (accountInfo != null) {
            String userId = accountInfo.getUserId();
            String token = StringPair.of(accountInfo.getNonce(), accountInfo.getSecurity()).serialize();
            String passToken = accountInfo.getPassToken();
            String serviceName = loginResult.serviceName;

            SharedPreferences.Editor edit = getPrefs().edit();
            edit.putString("pref_pass_token", passToken);
            edit.putString("pref_uid", userId);
            edit.putString("pref_token_" + serviceName, token);
            edit.commit();
            this.userId = userId;
            tokenCache.put(serviceName, token);
        }
    }
}
