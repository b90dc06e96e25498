/*
 * Keeps one account's login state in a shared-preferences file and hands out per-service tokens.
 * The class is a process-wide singleton, and init must run before getInstance returns non-null. A
 * stored uid plus pass token means logged in, and isLoggedIn re-reads both on each call. Service
 * tokens live in prefs under "pref_token_" + service id and are mirrored in tokenCache; the save
 * methods write both stores and logout clears both. startLogin either reports success at once or
 * opens WelcomeActivity, with the outcome reported later through onLoginSucceeded or
 * onLoginFailed. getAuthToken trades the stored pass token for a fresh service token through
 * AccountApi.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.xmsf.account.model.AccountInfo;
import com.xiaomi.xmsf.account.model.LoginResult;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.ui.WelcomeActivity;
import com.xiaomi.xmsf.account.utils.AccountApi;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;

public class LoginManager {
    /**
     * Null until init has run; getInstance returns it as is.
     */
    private static LoginManager instance;
    /**
     * Raw set whose elements onLoginSucceeded casts to AccountChangeListener; a null or empty set
     * skips that notification.
     */
    private HashSet accountChangeListeners;
    private Context mContext;
    /**
     * Overwritten with the stored uid by every isLoggedIn call, and by each save method.
     */
    private String userId;
    /**
     * Holds only the listener of the latest startLogin, so an earlier caller is no longer told the
     * outcome; logout sets it to null.
     */
    private LoginListener loginListener;
    /**
     * Maps service id to service token, mirroring the "pref_token_" preference entries.
     */
    private Map tokenCache = new ConcurrentHashMap();

    private LoginManager(Context mContext) {
        this.mContext = mContext;
        // Called for its side effect of loading userId from prefs, so getUserId has a value
        // straight after init.
        isLoggedIn();
    }

    public static void init(Context context) {
        // Later calls are ignored, so the first context passed is kept for the life of the
        // instance.
        if (instance == null) {
            instance = new LoginManager(context);
        }
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        // Returns an empty string, not null, when no uid is stored.
        return getPrefs().getString("pref_uid", "");
    }

    public void setUid(String uid) {
        // commit writes synchronously, so a read right after sees the new value.
        getPrefs().edit().putString("pref_uid", uid).commit();
    }

    public void setPassToken(String passToken) {
        getPrefs().edit().putString("pref_pass_token", passToken).commit();
    }

    public String getServiceToken(String serviceId) {
        String userToken = (String) tokenCache.get(serviceId);
        // An empty cached value counts as a miss, so a service with no stored token re-reads prefs
        // on every call and caches "" again each time.
        if (TextUtils.isEmpty(userToken)) {
            userToken = getPrefs().getString("pref_token_" + serviceId, "");
            tokenCache.put(serviceId, userToken);
        }

        return userToken;
    }

    private String getPassToken() {
        return getPrefs().getString("pref_pass_token", "");
    }

    /**
     * The single LoginListener is told first, then each account-change listener; both receive the
     * same id that is now in userId.
     */
    public void onLoginSucceeded(String userId) {
        this.userId = userId;
        if (loginListener != null) {
            this.loginListener.onLoginSuccess(userId);
        }

        if (accountChangeListeners != null && !accountChangeListeners.isEmpty()) {
            for (Object listener : accountChangeListeners) {
                ((AccountChangeListener) listener).onUserIdChanged(userId);
            }
        }

        Log.d("MarketLoginManager", "account has login");
    }

    /**
     * Only the LoginListener hears about failures; userId and the account-change listeners are
     * left untouched.
     */
    public void onLoginFailed(int error) {
        if (this.loginListener != null) {
            this.loginListener.onLoginError(error);
        }

        Log.d("MarketLoginManager", "account login failed: " + error);
    }

    public void startLogin(String serviceUrl, LoginListener listener) {
        this.loginListener = listener;
        // When already logged in, success is reported synchronously with the stored uid and no
        // screen is shown.
        if (this.isLoggedIn()) {
            this.onLoginSucceeded(this.userId);
        } else {
            Intent intent = new Intent(this.mContext, WelcomeActivity.class);
            // WelcomeFragment later reads "extra_service_url" from its arguments and refuses
            // clicks without it.
            intent.putExtra("extra_service_url", serviceUrl);
            intent.addFlags(67108864);
            intent.addFlags(268435456);
            this.mContext.startActivity(intent);
        }
    }

    /**
     * Removes a token by value: every cache entry equal to it, but only the first matching
     * preference key found.
     */
    public void removeTokenEntry(String token) {
        if (token != null) {
            tokenCache.values().removeAll(Collections.singleton(token));
            SharedPreferences prefs = getPrefs();
            String key = null;
            Iterator iterator = prefs.getAll().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Any preference can match, including uid or pass token, because values are
                // compared by their toString text.
                if (token.equals(entry.getValue().toString())) {
                    key = (String) entry.getKey();
                    break;
                }
            }

            if (key != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.commit();
            }

        }
    }

    /**
     * Returns nothing; the new token is saved under "pref_token_" + serviceType and read back with
     * getServiceToken. For example, an empty serviceType becomes "billcenter", and the token lands
     * in "pref_token_billcenter".
     */
    public void getAuthToken(Account account, String serviceType) throws AuthenticatorException, IOException {
        String passToken;
        Log.d("MarketLoginManager", "getting AuthToken, type:" + serviceType);

        if (TextUtils.isEmpty(serviceType)) {
            Log.w("MarketLoginManager", "getting auth token, but no service url contained, use payment");
            serviceType = "billcenter";
        }

        passToken = getPassToken();
        if (TextUtils.isEmpty(passToken)) {
            Log.w("MarketLoginManager", "passtoken not exist");
            // logout wipes every stored value and reopens the login screen before the exception
            // reaches the caller.
            logout(serviceType);
            throw new AuthenticatorException("passtoken not exist");
        }

        // When this call returns an object, its field replaces passToken; the null check below
        // covers that field.
        miui.utils.b wrapper = miui.utils.b.eG(passToken);
        if (wrapper != null) {
            passToken = wrapper.adM;
        }

        if (passToken == null) {
            Log.w("MarketLoginManager", "passtoken not exist");
            logout(serviceType);
            throw new AuthenticatorException("passtoken not exist");
        }

        try {
            // Uses the userId left by the last isLoggedIn or save call.
            AccountInfo info = AccountApi.loginByPassToken(getUserId(), passToken, serviceType);
            saveAccount(getUserId(), serviceType, info.getServiceToken(), info.getSecurity());
        } catch (InvalidResponseException e) {
            throw new AuthenticatorException("invalid response from server", e);
        } catch (InvalidCredentialException e) {
            Log.w("MarketLoginManager", "invalid credential, passToken is invalid", e);
            // Only a rejected credential logs out; the other failures keep the stored state, and
            // an IOException propagates unchanged.
            logout(serviceType);
            throw new AuthenticatorException("invalid credential, passToken is invalid", e);
        } catch (AccessDeniedException e) {
            Log.w("MarketLoginManager", "access denied", e);
            throw new AuthenticatorException("access denied", e);
        } catch (AuthenticationFailureException e) {
            Log.w("MarketLoginManager", "auth failure", e);
            throw new AuthenticatorException("auth failure", e);
        }
    }

    public Account getAccount() {
        // The account name is the stored uid and the type is "com.xiaomi"; the isLoggedIn call
        // also refreshes userId.
        return isLoggedIn() ? new Account(userId, "com.xiaomi") : null;
    }

    private boolean isLoggedIn() {
        // userId takes the stored uid even when the pass token is missing, so getUserId can be
        // non-empty while this method returns false.
        userId = null;
        SharedPreferences prefs = getPrefs();
        String uid = prefs.getString("pref_uid", "");
        String passToken = prefs.getString("pref_pass_token", "");

        userId = uid;
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(passToken);
    }

    /**
     * Does nothing when accountInfo is null; otherwise it commits the pass token, uid and service
     * token together, then fills userId and the cache so getServiceToken needs no disk read.
     */
    public void saveLoginResult(LoginResult result) {
        SharedPreferences.Editor editor;
        AccountInfo ainfo = result.accountInfo;
        if (ainfo != null) {
            String userId = ainfo.getUserId();
            // Stores the result of the miui.utils.b call on the token and security value, as
            // saveAccount does, so both paths keep the same form.
            String serviceToken = miui.utils.b.aa(ainfo.getServiceToken(), ainfo.getSecurity()).AC();
            String passToken = ainfo.getPassToken();
            String serviceId = result.serviceId;
            editor = getPrefs().edit();
            editor.putString("pref_pass_token", passToken);
            editor.putString("pref_uid", userId);
            editor.putString("pref_token_" + serviceId, serviceToken);
            editor.commit();
            this.userId = userId;
            tokenCache.put(serviceId, serviceToken);
        }
    }

    /**
     * Same steps as saveLoginResult, but the stored pass token is left as it is.
     */
    private void saveAccount(String userId, String serviceId, String autoToken, String security) {
        String serviceToken = miui.utils.b.aa(autoToken, security).AC();
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("pref_uid", userId);
        editor.putString("pref_token_" + serviceId, serviceToken);
        editor.commit();
        this.userId = userId;
        tokenCache.put(serviceId, serviceToken);
    }

    private SharedPreferences getPrefs() {
        // Every read and write in this class goes through this one preferences file.
        return mContext.getSharedPreferences("com.xiaomi.xmsf.account", 4);
    }

    /**
     * clear removes every key, including uid, pass token and all service tokens. Because
     * isLoggedIn is then false, startLogin always opens WelcomeActivity, and it passes no
     * listener.
     */
    private void logout(String serviceId) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        editor.commit();
        tokenCache.clear();
        startLogin(serviceId, null);
    }
}
