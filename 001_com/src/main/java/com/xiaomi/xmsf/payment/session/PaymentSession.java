/*
 * Holds an account and the credentials derived from its auth token, and relays results to an
 * optional callback. ensureSession loads credentials only when any of the four credential fields
 * is empty, while refreshSession invalidates the current token first and then always reloads. The
 * session is Parcelable, and the field order in writeToParcel must match the order
 * PaymentSessionCreator reads.
 */
package com.xiaomi.xmsf.payment.session;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.xmsf.account.AccountLoginManager;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.io.IOException;
import miui.utils.StringPair;

public class PaymentSession implements Parcelable {
    Account mAccount;
    String userId;
    String serviceToken;
    String security;
    String secret;

    PaymentCallback callback;

    /**
     * Also refreshes the shared DeviceInfo statics; the no-argument constructor used when
     * unparcelling does not.
     */
    private PaymentSession(Context context, Account account) {
        mAccount = account;
        DeviceInfo.init(context);
    }

    PaymentSession() {
    }

    /**
     * A null account throws IllegalArgumentException, so every session built here has an account.
     */
    public static PaymentSession create(Context context, Account account) {
        if (account == null) throw new IllegalArgumentException();
        return new PaymentSession(context, account);
    }

    public static PaymentSession createWithCallback(Context context, Account account,
                                                    PaymentCallback callback) {
        PaymentSession session = PaymentSession.create(context, account);
        if (session != null) {
            session.callback = callback;
        }
        return session;
    }

    public NetworkError ensureSession(Context context) {
        return isSessionComplete() ? NetworkError.OK : loadSession(context);
    }

    /**
     * The old token is invalidated only when one was loaded; loadSession then runs whether or not
     * the session was complete.
     */
    public NetworkError refreshSession(Context context) {
        if (!TextUtils.isEmpty(serviceToken)) {
            AccountLoginManager.getInstance().invalidateServiceToken(serviceToken);
        }
        return loadSession(context);
    }

    private boolean isSessionComplete() {
        return !(TextUtils.isEmpty(userId) ||
                TextUtils.isEmpty(serviceToken) ||
                TextUtils.isEmpty(security) ||
                TextUtils.isEmpty(secret));
    }

    /**
     * Fetches the token for the payment service id, then reads the user id and the cached token.
     * StringPair.parse splits that token: its first part becomes security and its second becomes
     * secret. AuthenticatorException maps to AUTH_ERROR and IOException to NETWORK_ERROR; other
     * exceptions propagate to the caller.
     */
    private NetworkError loadSession(Context context) {
        NetworkError error;
        try {
            AccountLoginManager accountMgr = AccountLoginManager.getInstance();
            accountMgr.fetchAuthToken(mAccount, PaymentUtils.SERVICE_ID);
            userId = accountMgr.getUserId();
            serviceToken = accountMgr.peekAuthToken(PaymentUtils.SERVICE_ID);
            StringPair queryResult = StringPair.parse(serviceToken);
            security = queryResult.first;
            secret = queryResult.second;
            error = NetworkError.OK;
        } catch (AuthenticatorException e) {
            error = NetworkError.AUTH_ERROR;
        } catch (IOException e) {
            error = NetworkError.NETWORK_ERROR;
        }
        return error;
    }

    public String getUserId() {
        return userId;
    }

    public String getSecurity() {
        return security;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * This and the other two notify methods do nothing when the session has no callback.
     */
    public void notifyResult(Bundle data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    public void notifyError(int errorCode, String errorDesc) {
        if (callback != null) {
            callback.onError(errorCode, errorDesc);
        }
    }

    public void notifyCallback(int errorCode, String errorDesc, Bundle data) {
        if (callback != null) {
            callback.dispatch(errorCode, errorDesc, data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes callback, account, userId, serviceToken, security and secret, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(callback, flags);
        dest.writeParcelable(mAccount, flags);
        dest.writeString(userId);
        dest.writeString(serviceToken);
        dest.writeString(security);
        dest.writeString(secret);
    }

    public static final Parcelable.Creator CREATOR =
            new PaymentSessionCreator();
}
