/*
 * Submits a prepaid-card recharge. createConnection posts the carrier, both card numbers, the fee,
 * the market type and an optional verify value to the card recharge endpoint, and
 * onSuccessResponse keeps the charge order id that comes back. onSuccess hands that id and the fee
 * to PrepaidFragment.startRecharge. checkResponse records the server's errDesc text so onErrorCode
 * can show it word for word for one error code. The task owns its progress dialog: onBeforeRequest
 * shows it and shouldHandleResult dismisses it.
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

class PrepaidChargeTask extends PaymentTask {
    final PrepaidFragment fragment;

    private String carrier;
    private long chargeFee;
    private String cardNum1;
    private String cardNum2;
    private String verify;
    private String marketType;

    private String orderId;
    /**
     * Text from the "errDesc" key; optString gives an empty string, not null, when the key is
     * missing.
     */
    private String errorDesc;
    private ProgressDialog progressDialog;

    public PrepaidChargeTask(PrepaidFragment fragment, String carrier, long chargeFee,
                             String cardNum1, String cardNum2) {
        // Needs a RechargeActivity host, because the session, market type and verify value all
        // come from casts of getActivity.
        super(fragment.getActivity(), ((RechargeActivity) fragment.getActivity()).getSession());

        this.fragment = fragment;
        this.carrier = carrier;
        this.chargeFee = chargeFee;
        this.cardNum1 = cardNum1;
        this.cardNum2 = cardNum2;
        this.marketType = ((RechargeActivity) fragment.getActivity()).getMarketType();
        this.verify = ((RechargeActivity) fragment.getActivity()).getMarketVerify();
    }

    @Override
    protected void onBeforeRequest() {
        fragment.rechargeButton.setEnabled(false);

        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage(fragment.getString(R.string.progress_prepaid_creating));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected boolean shouldHandleResult() {
        // If the fragment is not visible, false is returned, the button stays disabled and the
        // dialog stays open.
        if (!fragment.isVisible()) {
            return false;
        }

        fragment.rechargeButton.setEnabled(true);
        progressDialog.dismiss();
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        fragment.showPaymentErrorRes(chargeFee, R.string.progress_error_network);
        return true;
    }

    @Override
    protected boolean onServerError() {
        fragment.showPaymentErrorRes(chargeFee, R.string.progress_error_server);
        return true;
    }

    @Override
    protected boolean onFailure() {
        fragment.showPaymentErrorRes(chargeFee, R.string.progress_error_common);
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // 0x7c4 shows the server's errDesc text, 0x7c8 shows the verify message, and any other
        // code shows the generic server error.
        if (mErrorCode == 0x7c4) {
            fragment.showPaymentError(chargeFee, errorDesc);
        } else if (mErrorCode == 0x7c8) {
            fragment.showPaymentErrorRes(chargeFee, R.string.error_verify_summary);
        } else {
            fragment.showPaymentErrorRes(chargeFee, R.string.progress_error_server);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // orderId is set only after the reply is checked, so an empty value means there was no
        // valid reply and nothing starts.
        if (!TextUtils.isEmpty(orderId)) {
            fragment.startRecharge(orderId, chargeFee);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        ApiRequest request = new ApiRequest(mSession,
                PaymentUtils.URL_RECHARGE_SHENZHOUFU);
        // The card numbers are sent as given, and the fee as a decimal string, so 3000 becomes
        // "3000"; verify is added only when it is non-empty.
        RequestParams params = new RequestParams(Objects.requireNonNull(request));
        params.put("carrier", carrier);
        params.put("cardnum1", cardNum1);
        params.put("cardnum2", cardNum2);
        params.put("chargeFee", "" + chargeFee);
        params.put("marketType", marketType);
        if (!TextUtils.isEmpty(verify)) {
            params.put("verify", verify);
        }
        return request;
    }

    @Override
    protected Connection.NetworkError checkResponse(JSONObject jsonObj) {
        errorDesc = jsonObj.optString("errDesc");
        // Returns OK in every case; this hook only captures the description.
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject jsonObj) {
        String orderId;
        try {
            orderId = jsonObj.getString("chargeOrderId");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        // A missing or empty chargeOrderId is a server error and leaves orderId unset.
        if (TextUtils.isEmpty(orderId)) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        this.orderId = orderId;
        return Connection.NetworkError.OK;
    }
}
