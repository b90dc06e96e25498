/*
 * Pays one order token through the pay endpoint and drives a PaymentView through its loading,
 * error and success states. createConnection sends the token and an optional auth value.
 * checkResponse records the balance, and onErrorResponse and onSuccessResponse keep the server's
 * result object as JSON text in paymentResult. onBeforeRequest shows progress and disables the
 * buttons, shouldHandleResult resets the view to a single positive button, and each error hook
 * then sets the error text and a positive-button listener. onSuccess passes paymentResult to the
 * session and finishes the activity.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.session.PaymentSession;
import com.xiaomi.xmsf.payment.session.PaymentToken;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentRequest extends PaymentTask {

    final PaymentView view;

    private PaymentToken orderInfo;
    private String auth;
    /**
     * Holds 0 until checkResponse sets it. A negative value means the reply had no balance, and
     * both onSuccess and onErrorCode then leave the balance text alone.
     */
    private long balance;
    /**
     * JSON text of the server's result object. It stays null when an error reply has no result,
     * and in that case onErrorCode passes no data to its listeners.
     */
    private String paymentResult;

    public PaymentRequest(PaymentView view, PaymentSession session, PaymentToken orderInfo) {
        super(view.getContext(), session);
        this.view = view;
        this.orderInfo = orderInfo;
        // With auth left null, createConnection sends only the order parameter.
        this.auth = null;
    }

    public PaymentRequest(PaymentView view, PaymentSession session, PaymentToken orderInfo, String auth) {
        super(view.getContext(), session);
        this.view = view;
        this.orderInfo = orderInfo;
        this.auth = auth;
    }

    @Override
    protected void onBeforeRequest() {
        // Hides the earlier error and login panels and disables all four buttons, so none of them
        // can be pressed while the request runs.
        view.errorLayout.setVisibility(View.GONE);
        view.progressLayout.setVisibility(View.VISIBLE);
        view.progressText.setText(R.string.progress_loading);
        view.loginLayout.setVisibility(View.GONE);

        view.positiveButton.setEnabled(false);
        view.negativeButton.setEnabled(false);
        view.retryButton.setEnabled(false);
        view.rechargeButton.setEnabled(false);
    }

    @Override
    protected boolean shouldHandleResult() {
        // Sets a base state that the hooks below build on. The error panel is hidden, but its
        // icon, title and summary are made visible again because the 2001 case hides the icon and
        // summary.
        view.errorLayout.setVisibility(View.GONE);
        view.errorIcon.setVisibility(View.VISIBLE);
        view.errorTitle.setVisibility(View.VISIBLE);
        view.errorSummary.setVisibility(View.VISIBLE);
        view.progressLayout.setVisibility(View.GONE);
        view.loginLayout.setVisibility(View.GONE);
        view.positiveButton.setEnabled(true);
        view.negativeButton.setEnabled(true);
        view.retryButton.setEnabled(true);
        view.rechargeButton.setEnabled(true);

        view.positiveButton.setVisibility(View.VISIBLE);
        // Only the positive button stays visible. The error hooks show the retry or recharge
        // button again where it applies.
        view.negativeButton.setVisibility(View.GONE);
        view.retryButton.setVisibility(View.GONE);
        view.rechargeButton.setVisibility(View.GONE);

        return true;
    }

    @Override
    protected boolean onNetworkError() {
        view.errorLayout.setVisibility(View.VISIBLE);
        view.errorTitle.setText(R.string.error_network_title);
        view.errorSummary.setText(R.string.error_network_summary);

        // Only network errors, and failures routed here, offer retry. The positive button passes
        // code 3 and this message to ErrorClickListener.
        view.retryButton.setVisibility(View.VISIBLE);
        view.positiveButton.setOnClickListener(new ErrorClickListener(view, 3, "network error"));

        return true;
    }

    @Override
    protected boolean onServerError() {
        view.errorLayout.setVisibility(View.VISIBLE);
        view.errorTitle.setText(R.string.error_server_title);
        view.errorSummary.setText(R.string.error_server_summary);

        view.positiveButton.setOnClickListener(new ErrorClickListener(view, 6, "server error"));

        return true;
    }

    @Override
    protected boolean onAuthError() {
        view.errorLayout.setVisibility(View.VISIBLE);
        view.errorTitle.setText(R.string.error_auth_title);
        view.errorSummary.setText(R.string.error_auth_summary);

        view.positiveButton.setOnClickListener(new ErrorClickListener(view, 5, "authentication error"));

        return true;
    }

    @Override
    protected boolean onFailure() {
        // A general failure is shown exactly like a network error, including the retry button.
        return onNetworkError();
    }

    @Override
    protected boolean onErrorCode(int code) {
        // An error reply may still carry a balance, and it is shown when checkResponse found one.
        if (balance >= 0) {
            String bf = PaymentUtils.formatFen(balance);
            String ba = view.getContext().getString(R.string.balance, bf);
            view.balanceText.setText(ba);
        }

        // Stays null when no result was captured, so the 1990 and 1991 listeners then get no extra
        // data.
        Bundle data = null;
        if (paymentResult != null) {
            data = new Bundle();
            data.putString("payment_payment_result", paymentResult);
        }

        // Branches on the stored mErrorCode. 1985 shows the login panel and retry, 2001 shows only
        // a title and the recharge button, 1986, 1990 and 1991 show their own texts, and any other
        // code shows a generic payment error with code 1.
        if (mErrorCode == 1985) {
            view.errorLayout.setVisibility(View.VISIBLE);
            view.errorTitle.setText(R.string.error_safe_title);
            view.errorSummary.setText(R.string.error_safe_summary);

            view.loginLayout.setVisibility(View.VISIBLE);
            view.retryButton.setVisibility(View.VISIBLE);

            // For 1985 and 2001 the positive button only closes through finishListener and reports
            // no error code.
            view.positiveButton.setOnClickListener(view.finishListener);
        }
        else if (mErrorCode == 2001) {
            view.errorLayout.setVisibility(View.VISIBLE);
            // Hiding the icon and summary here is why shouldHandleResult makes them visible again.
            view.errorIcon.setVisibility(View.GONE);
            view.errorSummary.setVisibility(View.GONE);
            view.errorTitle.setText(R.string.error_mili_title);
            view.rechargeButton.setVisibility(View.VISIBLE);

            view.positiveButton.setOnClickListener(view.finishListener);
        }
        else if (mErrorCode == 1986) {
            view.errorLayout.setVisibility(View.VISIBLE);
            view.errorTitle.setText(R.string.error_has_bought_title);
            view.errorSummary.setText(R.string.error_has_bought_summary);

            view.positiveButton.setOnClickListener(new ErrorClickListener(view, 7, "duplicate purchase"));
        }
        else if (mErrorCode == 1990) {
            view.errorLayout.setVisibility(View.VISIBLE);
            view.errorTitle.setText(R.string.error_user_id_mismatch_title);
            view.errorSummary.setText(R.string.error_user_id_mismatch_summary);

            // Of the error branches, only 1990 and 1991 pass the server's result data on with
            // their error.
            view.positiveButton.setOnClickListener(new ErrorClickListener(view, 8, "user id mismatch", data));
        }
        else if (mErrorCode == 1991) {
            view.errorLayout.setVisibility(View.VISIBLE);
            view.errorTitle.setText(R.string.error_illegal_order_title);
            view.errorSummary.setText(R.string.error_illegal_order_summary);

            view.positiveButton.setOnClickListener(new ErrorClickListener(view, 2, "order not well formatted", data));
        }
        else {
            view.errorLayout.setVisibility(View.VISIBLE);
            view.errorTitle.setText(R.string.error_common_title);
            view.errorSummary.setText(R.string.error_common_summary);

            view.positiveButton.setOnClickListener(new ErrorClickListener(view, 1, "payment error"));
        }

        return true;
    }

    @Override
    protected boolean onSuccess() {
        if (balance >= 0) {
            String bf = PaymentUtils.formatFen(balance);
            String ba = view.getContext().getString(R.string.balance, bf);
            view.balanceText.setText(ba);
        }

        view.positiveButton.setOnClickListener(view.finishListener);

        Bundle data = new Bundle();
        data.putString("payment_payment_result", paymentResult);
        // The result is handed to the session before the activity is finished.
        mSession.notifyResult(data);
        view.mActivity.finish();

        return true;
    }

    @Override
    protected Connection createConnection() {
        String url = PaymentUtils.URL_DO_PAY;
        ApiRequest request = new ApiRequest(mSession, url);
        RequestParams params = new RequestParams(Objects.requireNonNull(request));
        // orderInfo must not be null, because its token is read directly as the order parameter.
        params.put("order", orderInfo.token);
        if (!TextUtils.isEmpty(auth)) {
            params.put("auth", auth);
        }
        return request;
    }

    @Override
    protected Connection.NetworkError checkResponse(JSONObject response) {
        // -1 marks a missing balance, which is then not displayed
        balance = response.optLong("balance", -1);
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError onErrorResponse(JSONObject response) {
        // optJSONObject gives null when result is missing or is not an object. paymentResult then
        // keeps its earlier value, and the reply is still passed on as OK.
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            paymentResult = result.toString();
        }
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject response) {
        JSONObject result;
        try {
            // getJSONObject throws when result is missing or is not an object, and the success
            // reply is then treated as a server error.
            result = response.getJSONObject("result");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        paymentResult = result.toString();

        if (TextUtils.isEmpty(paymentResult)) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        else {
            return Connection.NetworkError.OK;
        }
    }
}
