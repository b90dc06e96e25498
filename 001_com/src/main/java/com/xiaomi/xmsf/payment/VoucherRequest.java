/*
 * Redeems a voucher code by asking the voucher charge endpoint for a charge order, then passes
 * that order to the VoucherView to start the recharge. The market type and verify value are read
 * from the view's activity when the request is built. onBeforeRequest disables the recharge button
 * and shows a progress dialog, which shouldHandleResult dismisses. The error hooks show a message
 * on the view. onSuccess uses the chargeOrderId and denomination stored by onSuccessResponse.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class VoucherRequest extends PaymentTask {

    final VoucherView view;

    private String voucherCode;
    private String chargeOrderId;
    private String marketType;
    private String verify;
    /**
     * Set only together with a non-empty chargeOrderId in onSuccessResponse, and passed with it to
     * startRecharge.
     */
    private long denomination;
    /**
     * Filled from an error reply in onErrorResponse and shown only for error code 1994.
     */
    private String errorDesc;
    /**
     * Created in onBeforeRequest and dismissed in shouldHandleResult, so it must exist by the time
     * a result is handled.
     */
    private ProgressDialog progressDialog;

    public VoucherRequest(VoucherView view, String voucherCode) {
        super(view.activity, view.activity.getSession());
        this.view = view;
        this.voucherCode = voucherCode;
        this.marketType = view.activity.getMarketType();
        this.verify = view.activity.getMarketVerify();
    }

    @Override
    protected void onBeforeRequest() {
        view.rechargeButton.setEnabled(false);
        progressDialog = new ProgressDialog(view.activity);
        progressDialog.setMessage(view.activity.getString(R.string.progress_voucher_creating));
        // The user cannot cancel the dialog, so it stays up until shouldHandleResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected boolean shouldHandleResult() {
        // the view may already be gone when the response arrives
        if (view.activity.isFinishing() || view.getWindowToken() == null) {
            // Returning false skips all result handlers, so the dialog is dismissed here first.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the dialog window is already gone with the activity
            }
            return false;
        }

        // The button disabled in onBeforeRequest is enabled again before any result is shown.
        view.rechargeButton.setEnabled(true);
        progressDialog.dismiss();

        return true;
    }

    @Override
    protected boolean onNetworkError() {
        view.showErrorRes(R.string.progress_error_network);

        return true;
    }

    @Override
    protected boolean onServerError() {
        view.showErrorRes(R.string.progress_error_server);

        return true;
    }

    @Override
    protected boolean onFailure() {
        view.showErrorRes(R.string.progress_error_common);

        return true;
    }

    @Override
    protected boolean onErrorCode(int code) {
        // 1994 shows the server's own errDesc text, 1992 shows a verify message, and every other
        // code shows a server error.
        if (mErrorCode == 1994) {
            view.showError(errorDesc);
        }
        else if (mErrorCode == 1992) {
            view.showErrorRes(R.string.error_verify_summary);
        }
        else {
            view.showErrorRes(R.string.progress_error_server);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // Nothing happens when onSuccessResponse stored no chargeOrderId.
        if (!TextUtils.isEmpty(chargeOrderId)) {
            view.startRecharge(chargeOrderId, denomination);
        }

        return true;
    }

    @Override
    protected Connection createConnection() {
        ApiRequest request = new ApiRequest(mSession, PaymentUtils.URL_VOUCHER_CODE_CHARGE);
        RequestParams params = new RequestParams(Objects.requireNonNull(request));
        params.put("voucherCode", voucherCode);
        // Unlike verify, marketType is added even when it is null or empty.
        params.put("marketType", marketType);
        if (!TextUtils.isEmpty(verify)) {
            params.put("verify", verify);
        }
        return request;
    }

    @Override
    protected Connection.NetworkError onErrorResponse(JSONObject json) {
        // optString gives an empty string when errDesc is absent, so code 1994 would then show
        // empty text.
        errorDesc = json.optString("errDesc");
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject json) {
        // Locals keep the fields unchanged unless both values parse and the id is non-empty.
        String chargeOrderId;
        long denomination;
        try {
            chargeOrderId = json.getString("chargeOrderId");
            denomination = json.getLong("denomination");
        } catch (JSONException e) {
            // A missing chargeOrderId or a missing or non-numeric denomination makes the reply a
            // server error.
            return Connection.NetworkError.SERVER_ERROR;
        }

        if (TextUtils.isEmpty(chargeOrderId)) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        else {
            this.chargeOrderId = chargeOrderId;
            this.denomination = denomination;
            return Connection.NetworkError.OK;
        }
    }
}
