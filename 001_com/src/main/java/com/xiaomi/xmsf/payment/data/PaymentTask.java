/*
 * Runs one payment server request on a background thread and passes its outcome to subclass hooks
 * on the main thread. onPreExecute calls onBeforeRequest, doInBackground makes sure of the session
 * and performs the request through runRequest, and onPostExecute routes the resulting NetworkError
 * and the stored server errcode through handleResult. performRequest fills mErrorCode from the
 * JSON reply, and AsyncTask runs onPostExecute only after doInBackground, so handleResult reads
 * the final value.
 */
package com.xiaomi.xmsf.payment.data;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.xmsf.payment.session.PaymentSession;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentTask extends AsyncTask<Void, Void, Connection.NetworkError> {
    protected Context mContext;
    protected PaymentSession mSession;
    /**
     * Server errcode from the last parsed reply; it stays 0 until a reply's errcode is parsed.
     */
    protected int mErrorCode;

    public PaymentTask(Context context, PaymentSession session) {
        // Keeps the application context so the task does not hold an Activity beyond its lifetime.
        mContext = context.getApplicationContext();
        mSession = session;
    }

    protected abstract Connection createConnection();

    protected boolean shouldHandleResult() {
        return true;
    }

    protected void onBeforeRequest() {
    }

    protected Connection.NetworkError checkResponse(JSONObject jsonObject) {
        return Connection.NetworkError.OK;
    }

    protected Connection.NetworkError onErrorResponse(JSONObject jsonObject) {
        return Connection.NetworkError.OK;
    }

    protected Connection.NetworkError onSuccessResponse(JSONObject jsonObject) {
        return Connection.NetworkError.OK;
    }

    protected boolean onNetworkError() {
        return false;
    }

    protected boolean onServerError() {
        return false;
    }

    protected boolean onAuthError() {
        return false;
    }

    protected abstract boolean onSuccess();

    protected abstract boolean onFailure();

    protected abstract boolean onErrorCode(int errorCode);

    @Override
    protected void onPreExecute() {
        onBeforeRequest();
    }

    @Override
    protected Connection.NetworkError doInBackground(Void... params) {
        return runRequest(params);
    }

    @Override
    protected void onPostExecute(Connection.NetworkError networkError) {
        handleResult(networkError);
    }

    protected Connection.NetworkError runRequest(Void... params) {
        // A failed ensureSession skips the request entirely; the retry below happens at most once,
        // and its result replaces the first one.
        Connection.NetworkError err = mSession.ensureSession(mContext);
        if (err == Connection.NetworkError.OK) {
            err = performRequest();
            if (err == Connection.NetworkError.OK && mErrorCode == 1984) {
                // error code 1984: refresh the session and retry once
                err = mSession.refreshSession(mContext);
                if (err == Connection.NetworkError.OK) {
                    err = performRequest();
                }
            }
        }
        return err;
    }

    protected void handleResult(Connection.NetworkError err) {
        // Transport errors first go to their specific hook. Only when that hook returns false does
        // the task fall back to onFailure, or, when the transport result is OK, to onErrorCode or
        // onSuccess depending on the errcode.
        if (shouldHandleResult()) {
            boolean handled = false;
            if (err == Connection.NetworkError.NETWORK_ERROR) {
                handled = onNetworkError();
            } else if (err == Connection.NetworkError.AUTH_ERROR) {
                handled = onAuthError();
            } else if (err == Connection.NetworkError.SERVER_ERROR) {
                handled = onServerError();
            }
            if (!handled) {
                if (err != Connection.NetworkError.OK) {
                    onFailure();
                } else {
                    if (mErrorCode != 200) {
                        onErrorCode(mErrorCode);
                    } else {
                        onSuccess();
                    }
                }
            }
        }
    }

    protected Connection.NetworkError performRequest() {
        // Fails fast, without building a connection, when there is no active or connecting
        // network.
        if (!PaymentUtils.isNetworkAvailable(mContext)) {
            return Connection.NetworkError.NETWORK_ERROR;
        }
        Connection vc = createConnection();
        Connection.NetworkError err = vc.requestJson();
        if (err == Connection.NetworkError.OK) {
            JSONObject jsonObject = vc.getJsonResult();
            err = checkResponse(jsonObject);
            if (err == Connection.NetworkError.OK) {
                try {
                    // A reply without an integer errcode counts as a server error, and mErrorCode
                    // keeps its previous value.
                    mErrorCode = jsonObject.getInt("errcode");
                } catch (JSONException e) {
                    return Connection.NetworkError.SERVER_ERROR;
                }
                if (mErrorCode != 200) {
                    return onErrorResponse(jsonObject);
                } else {
                    return onSuccessResponse(jsonObject);
                }
            }
        }

        return err;
    }
}
