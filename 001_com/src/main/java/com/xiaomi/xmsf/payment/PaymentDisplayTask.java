/*
 * Loads an order and shows it before payment. createConnection sends the order token to the
 * check-payment URL, onSuccessResponse checks the reply and stores it in task fields, and
 * onSuccess draws those fields into the PaymentView panels. shouldHandleResult first resets the
 * panels to one common layout. Each error callback then shows the error panel with its own texts
 * and puts an ErrorClickListener on the action button. onErrorResponse keeps any server "result"
 * object as text so onErrorCode can pass it on for a duplicate purchase, and the reply's
 * marketType is written onto the view itself.
 */
package com.xiaomi.xmsf.payment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

class PaymentDisplayTask extends PaymentTask {
    final PaymentView view;

    /**
     * JSON text of the "result" object from an error response; it stays null when none arrived,
     * and then onErrorCode builds no bundle.
     */
    private String paymentResult;
    private PaymentToken order;
    /**
     * This field and the four after it are written only by onSuccessResponse, and only after every
     * key has parsed; onSuccess reads them.
     */
    private long balance;
    private boolean needLogin;
    private boolean enough;
    private String title;
    private long price;

    public PaymentDisplayTask(PaymentView view, PaymentSession session, PaymentToken order) {
        super(view.getContext(), session);

        this.view = view;
        this.order = order;
    }

    @Override
    protected void onBeforeRequest() {
        // Hides the order, error, login, button and account views so that only the progress panel,
        // with its creating-order text, shows while the request runs.
        view.orderPanel.setVisibility(View.GONE);
        view.errorPanel.setVisibility(View.GONE);
        view.progressPanel.setVisibility(View.VISIBLE);
        view.progressText.setText(R.string.progress_creating);
        view.loginHint.setVisibility(View.GONE);
        view.buttonPanel.setVisibility(View.GONE);
        view.accountPanel.setVisibility(View.GONE);
    }

    @Override
    protected boolean shouldHandleResult() {
        // Always returns true. Every outcome builds on the layout set here: the error panel stays
        // hidden until an error callback shows it, and the action button is visible in every case.
        view.orderPanel.setVisibility(View.GONE);
        view.errorPanel.setVisibility(View.GONE);
        view.errorIcon.setVisibility(View.VISIBLE);
        view.errorTitle.setVisibility(View.VISIBLE);
        view.errorSummary.setVisibility(View.VISIBLE);
        view.progressPanel.setVisibility(View.GONE);
        view.loginHint.setVisibility(View.GONE);
        view.buttonPanel.setVisibility(View.VISIBLE);
        view.actionButton.setVisibility(View.VISIBLE);
        view.networkHint.setVisibility(View.GONE);
        view.payHint.setVisibility(View.GONE);
        view.rechargeButton.setVisibility(View.GONE);
        view.accountPanel.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        view.errorPanel.setVisibility(View.VISIBLE);
        view.errorTitle.setText(R.string.error_network_title);
        view.errorSummary.setText(R.string.error_network_summary);
        // Only the network case shows the network hint, which shouldHandleResult hid.
        view.networkHint.setVisibility(View.VISIBLE);
        view.actionButton.setOnClickListener(new ErrorClickListener(view, 3, "network error"));
        return true;
    }

    @Override
    protected boolean onServerError() {
        view.errorPanel.setVisibility(View.VISIBLE);
        view.errorTitle.setText(R.string.error_server_title);
        view.errorSummary.setText(R.string.error_server_summary);
        view.actionButton.setOnClickListener(new ErrorClickListener(view, 6, "server error"));
        return true;
    }

    @Override
    protected boolean onAuthError() {
        view.errorPanel.setVisibility(View.VISIBLE);
        view.errorTitle.setText(R.string.error_auth_title);
        view.errorSummary.setText(R.string.error_auth_summary);
        view.actionButton.setOnClickListener(new ErrorClickListener(view, 5, "authentication error"));
        return true;
    }

    @Override
    protected boolean onFailure() {
        // A generic failure reuses the network-error branch, so both look the same to the user.
        return onNetworkError();
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // The bundle exists only when onErrorResponse captured a result object, and only the
        // duplicate-purchase branch hands it on.
        Bundle result = null;
        if (paymentResult != null) {
            result = new Bundle();
            result.putString("payment_payment_result", paymentResult);
        }

        view.errorPanel.setVisibility(View.VISIBLE);
        // Code 0x7c2 selects the already-bought texts; every other code gets the common
        // payment-error texts.
        if (errorCode == 0x7c2) {
            view.errorTitle.setText(R.string.error_has_bought_title);
            view.errorSummary.setText(R.string.error_has_bought_summary);
            view.actionButton.setOnClickListener(
                    new ErrorClickListener(view, 7, "duplicate purchase", result));
        } else {
            view.errorTitle.setText(R.string.error_common_title);
            view.errorSummary.setText(R.string.error_common_summary);
            view.actionButton.setOnClickListener(new ErrorClickListener(view, 1, "payment error"));
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // On success the action button starts payment instead of handling an error.
        view.actionButton.setOnClickListener(view.payClickListener);

        /** show order information */
        view.orderPanel.setVisibility(View.VISIBLE);
        view.orderTitle.setText(this.title);
        String formattedPrice = PaymentUtils.formatFen(this.price);
        view.orderPrice.setText(view.getContext().getString(R.string.order_price, formattedPrice));
        boolean applicationLoaded = false;
        // A negative calling uid skips the lookup and leaves the icon hidden; otherwise the first
        // package for the uid supplies the icon.
        if (view.mCallingUid >= 0) {
            PackageManager pm = view.getContext().getPackageManager();
            String[] pkgNames = pm.getPackagesForUid(view.mCallingUid);
            // A uid that maps to no package leaves the name null, so no icon is looked up.
            String pkgName = (pkgNames != null && pkgNames.length > 0) ? pkgNames[0] : null;
            if (pkgName != null) {
                try {
                    Drawable icon = pm.getApplicationIcon(pkgName);
                    view.appIcon.setImageDrawable(icon);
                    view.appIcon.setVisibility(View.VISIBLE);
                    applicationLoaded = true;
                } catch (PackageManager.NameNotFoundException ignore) {
                    applicationLoaded = false;
                }
            }
        }
        if (!applicationLoaded) {
            view.appIcon.setVisibility(View.GONE);
        }

        /** show account information */
        view.accountPanel.setVisibility(View.VISIBLE);
        String formattedBalance = PaymentUtils.formatFen(balance);
        view.balanceText.setText(
                view.getContext().getString(R.string.balance, formattedBalance));

        /** show payment tools */
        if (enough) {
            // With enough balance the pay hint shows, and the login hint shows only when the reply
            // asked for login.
            view.loginHint.setVisibility(needLogin ? View.VISIBLE : View.GONE);
            view.payHint.setVisibility(View.VISIBLE);
            view.errorPanel.setVisibility(View.GONE);
        } else {
            // With too little balance, the error panel shows just its title next to the recharge
            // button; the icon and summary are hidden.
            view.rechargeButton.setVisibility(View.VISIBLE);
            view.errorPanel.setVisibility(View.VISIBLE);
            view.errorIcon.setVisibility(View.GONE);
            view.errorSummary.setVisibility(View.GONE);
            view.errorTitle.setText(R.string.error_mili_title);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        // The order token is the only parameter; the RequestParams wrapper is not kept, and the
        // request itself is returned.
        ApiRequest request = new ApiRequest(mSession, PaymentUtils.URL_CHECK_PAYMENT);
        RequestParams params = new RequestParams(Objects.requireNonNull(request));
        params.put("order", order.token);
        return request;
    }

    @Override
    protected Connection.NetworkError onErrorResponse(JSONObject jsonObj) {
        JSONObject result = jsonObj.optJSONObject("result");
        if (result != null) {
            // Returns OK in every case; a missing or non-object "result" leaves paymentResult as
            // it was.
            paymentResult = result.toString();
        }
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject jsonObj) {
        long balance, price;
        boolean needLogin, enough;
        String title, marketType;
        try {
            // Every key is required: a missing key or a wrong type throws JSONException and maps
            // to SERVER_ERROR. The values go into locals first, so a rejected reply leaves the
            // task fields untouched.
            balance = jsonObj.getLong("balance");
            enough = jsonObj.getBoolean("isEnough");
            needLogin = jsonObj.getBoolean("needLogin");
            title = jsonObj.getString("title");
            price = jsonObj.getLong("price");
            marketType = jsonObj.getString("marketType");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        // An empty title is also a server error, because onSuccess shows it as the order title.
        if (TextUtils.isEmpty(title)) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        this.balance = balance;
        this.needLogin = needLogin;
        this.enough = enough;
        this.title = title;
        this.price = price;
        // marketType is stored on the view rather than on this task.
        view.marketType = marketType;
        return Connection.NetworkError.OK;
    }
}
