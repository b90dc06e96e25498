/*
 * Runs the shared request flow for web-based recharges, and each subclass picks the endpoint
 * through getRechargeUrl. The constructor takes the session, market type and verify value from the
 * host RechargeActivity, and createConnection sends them with the charge fee. onSuccessResponse
 * requires a charge order id and a URL. When needCheck is set, that URL is fetched as well and its
 * body kept; otherwise onSuccess opens WebPaymentFragment on it. onBeforeRequest shows a progress
 * dialog stored on the fragment, and shouldHandleResult dismisses it.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragment;
import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentUrlTask extends PaymentTask {
    final PaymentPageFragment fragment;

    private long chargeFee;
    private String verify;
    private String marketType;
    /**
     * needCheck picks the endpoint, triggers the extra fetch in onSuccessResponse and stops
     * onSuccess from opening the web page.
     */
    private boolean needCheck;

    /**
     * Set only after onSuccessResponse has checked both values.
     */
    private String orderId;
    private String redirectResult;
    private String mUrl;

    public PaymentUrlTask(PaymentPageFragment fragment, long chargeFee, boolean needCheck) {
        // The host activity must be a RechargeActivity and the fragment must be attached, or the
        // casts and getActivity calls fail.
        super(fragment.getActivity(), ((RechargeActivity) fragment.getActivity()).getSession());
        this.fragment = fragment;
        this.chargeFee = chargeFee;
        this.marketType = ((RechargeActivity) fragment.getActivity()).getMarketType();
        this.verify = ((RechargeActivity) fragment.getActivity()).getMarketVerify();
        this.needCheck = needCheck;
    }

    protected abstract String getRechargeUrl(boolean needCheck);

    @Override
    protected void onBeforeRequest() {
        // The button stays disabled until shouldHandleResult enables it again, which blocks a
        // second request; the dialog cannot be cancelled during that time.
        fragment.rechargeButton.setEnabled(false);

        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage(fragment
                .getString(R.string.progress_paytool_creating, fragment.subtitle));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }

    @Override
    protected boolean shouldHandleResult() {
        // A fragment that is not visible gets no result handling: false is returned, the button
        // stays disabled and the dialog stays open.
        if (!fragment.isVisible()) {
            return false;
        }

        fragment.rechargeButton.setEnabled(true);
        fragment.progressDialog.dismiss();
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        fragment.showErrorResId(chargeFee, R.string.progress_error_network);
        return true;
    }

    @Override
    protected boolean onServerError() {
        fragment.showErrorResId(chargeFee, R.string.progress_error_server);
        return true;
    }

    @Override
    protected boolean onFailure() {
        fragment.showErrorResId(chargeFee, R.string.progress_error_common);
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // 0x7c8 maps to the verify-failure message; every other code shows the generic server
        // error.
        if (errorCode == 0x7c8) {
            fragment.showErrorResId(chargeFee, R.string.error_verify_summary);
        } else {
            fragment.showErrorResId(chargeFee, R.string.progress_error_server);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        boolean success = true;
        // No web page opens when needCheck is set or no URL was stored; both cases fall through to
        // the server-error message.
        if (needCheck || TextUtils.isEmpty(mUrl)) {
            success = false;
        } else {
            success = openWebPayment(mUrl, orderId, chargeFee);
        }

        if (!success) {
            fragment.showErrorResId(chargeFee, R.string.progress_error_server);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        // chargeFee is sent as a decimal string, so 500 becomes "500"; verify is sent only when it
        // is non-empty.
        ApiRequest request = new ApiRequest(mSession, getRechargeUrl(needCheck));
        RequestParams params = new RequestParams(Objects.requireNonNull(request));
        params.put("chargeFee", "" + chargeFee);
        params.put("marketType", marketType);
        if (!TextUtils.isEmpty(verify)) {
            params.put("verify", verify);
        }
        return request;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject jsonObj) {
        String orderId, url;
        try {
            // Both keys are required and must be non-empty; anything else is a server error, and
            // no fields change.
            orderId = jsonObj.getString("chargeOrderId");
            url = jsonObj.getString("url");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(url)) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        this.orderId = orderId;
        this.mUrl = url;

        if (needCheck) {
            // The returned URL is fetched with its parameters appended and preparation turned off.
            // A network error from this fetch is returned as it is, and an empty body counts as a
            // server error.
            Connection conn = new Connection(url);
            conn.setAppendParams(true);
            conn.setPrepareEnabled(false);
            Connection.NetworkError ret = conn.requestString();
            if (ret == Connection.NetworkError.OK) {
                String redirect = conn.getStringResult();
                if (TextUtils.isEmpty(redirect)) {
                    return Connection.NetworkError.SERVER_ERROR;
                }
                this.redirectResult = redirect;
            } else {
                return ret;
            }
        }
        return Connection.NetworkError.OK;
    }

    protected boolean openWebPayment(String url, String orderId, long chargeFee) {
        // The local fragment hides the field; this.fragment is the calling page. An existing
        // WebPaymentFragment found by its class-name tag is reused, otherwise a new one is made.
        SherlockFragment fragment = (WebPaymentFragment) this.fragment.getFragmentManager().
                findFragmentByTag(WebPaymentFragment.class.getSimpleName());

        if (fragment == null) {
            fragment = new WebPaymentFragment();
        }

        Bundle arguments = new Bundle();
        arguments.putString("payment_url", url);
        arguments.putString("payment_recharge_id", orderId);
        arguments.putLong("payment_denomination", chargeFee);
        fragment.setArguments(arguments);

        ((RechargeActivity) this.fragment.getActivity()).showFragment(fragment, true);
        // Always reports success once the fragment has been handed to the activity.
        return true;
    }
}
