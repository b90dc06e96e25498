/*
 * Asks the balance endpoint for the session's account balance and reports it, or an error, back to
 * the PaymentSession. createConnection builds the request and adds marketType and verify only when
 * they are set. onSuccessResponse parses and checks the balance and keeps it in a field, which
 * onSuccess sends to the session under payment_trade_balance. Each error hook calls notifyError
 * with a numeric code and a message instead.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceRequest extends PaymentTask {

    final PaymentService service;

    /**
     * Stays 0 until onSuccessResponse accepts a reply, and onSuccess reports whatever value it
     * holds.
     */
    private long balance = 0;
    private String marketType;
    private String verify;

    public BalanceRequest(PaymentService service, PaymentSession session, String marketType, String verify) {
        super(service.getApplicationContext(), session);
        this.service = service;
        this.marketType = marketType;
        this.verify = verify;
    }

    @Override
    protected Connection createConnection() {
        ApiRequest request = new ApiRequest(mSession, PaymentUtils.URL_BALANCE);
        RequestParams params = new RequestParams(Objects.requireNonNull(request));
        // Null or empty marketType and verify are left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(marketType)) params.put("marketType", marketType);
        if (!TextUtils.isEmpty(verify)) params.put("verify", verify);
        return request;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject json) {
        // A local is used so the field is written only after the value has been parsed and
        // checked.
        long balance;
        try {
            balance = json.getLong("balance");
        } catch (JSONException e) {
            // A missing or non-numeric balance turns the reply into a server error.
            return Connection.NetworkError.SERVER_ERROR;
        }

        Connection.NetworkError err;
        // A negative balance such as -5 counts as a bad reply, and the field keeps its previous
        // value.
        if (balance < 0) {
            err = Connection.NetworkError.SERVER_ERROR;
        }
        else {
            this.balance = balance;
            err = Connection.NetworkError.OK;
        }
        return err;
    }

    @Override
    protected boolean onSuccess() {
        Bundle data = new Bundle();
        data.putLong("payment_trade_balance", balance);
        mSession.notifyResult(data);

        return true;
    }

    @Override
    protected boolean onNetworkError() {
        mSession.notifyError(3, "network error");

        return true;
    }

    @Override
    protected boolean onServerError() {
        mSession.notifyError(6, "server error");

        return true;
    }

    @Override
    protected boolean onAuthError() {
        mSession.notifyError(5, "authentication error");

        return true;
    }

    @Override
    protected boolean onFailure() {
        mSession.notifyError(3, "common network error");

        return true;
    }

    @Override
    protected boolean onErrorCode(int code) {
        // Branches on the stored mErrorCode: only 1992 is reported as error 2 with a verify
        // message, and every other code becomes server error 6.
        if (mErrorCode == 1992) {
            mSession.notifyError(2, "verify error");
        }
        else {
            mSession.notifyError(6, "server error");
        }

        return true;
    }
}
