/*
 * Network task that loads the voucher list and fills VoucherExchangeView. The request is built in
 * createConnection with the market channel and an optional verify token. onSuccessResponse parses
 * the JSON into VoucherItem objects. The remaining hooks switch the view between loading, error
 * message and filled list. Each hook that shows a result returns true.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VoucherExchangeTask extends PaymentTask {
    final VoucherExchangeView view;
    private String marketChannel;
    private int mCount;
    private String verifyToken;
    private ArrayList vouchers;

    public VoucherExchangeTask(VoucherExchangeView view) {
        // The session, market channel and verify token are all read from the activity once, when
        // the task is built.
        super(view.activity, view.activity.getSession());
        this.view = view;
        this.marketChannel = view.activity.getMarketType();
        this.verifyToken = view.activity.getMarketVerify();
    }

    private void setExchangeTabTitle(String title) {
        // Finds the tab by the EXCHANGE ordinal, which relies on VoucherFragment adding its tabs
        // in TabState order.
        this.view.activity.getSupportActionBar().getTabAt(VoucherFragment.TabState.EXCHANGE.ordinal()).setText(title);
    }

    protected void showStatusMessage(int messageId) {
        this.view.errorView.setText(messageId);
        this.view.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject jsonObject) {
        // Builds a fresh list for each response. Example: if the second of two entries has an
        // empty activity, the result is SERVER_ERROR with only the first entry added. A missing
        // key or a wrong type throws JSONException and also returns SERVER_ERROR.
        this.vouchers = new ArrayList();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                VoucherItem voucherItem = new VoucherItem();
                JSONObject jSONObject = jsonArray.getJSONObject(i);
                voucherItem.voucherId = jSONObject.getString("voucherId");
                voucherItem.denomination = jSONObject.getLong("denomination");
                voucherItem.activity = jSONObject.getString("activity");
                voucherItem.expiredTime = jSONObject.getLong("expiredTime");
                // Each parsed voucher starts at status 0, which VoucherListItem shows as an
                // enabled exchange button.
                voucherItem.mStatus = 0;
                if (TextUtils.isEmpty(voucherItem.voucherId) || TextUtils.isEmpty(voucherItem.activity)) {
                    return Connection.NetworkError.SERVER_ERROR;
                }
                this.vouchers.add(voucherItem);
            }
            // The count is read only after every entry has passed its checks.
            this.mCount = jsonObject.getInt("count");
            return Connection.NetworkError.OK;
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }
    }

    @Override
    protected void onBeforeRequest() {
        // Before the request, the list is hidden, the empty view and progress bar are shown, and
        // any earlier error text is hidden.
        this.view.listView.setVisibility(View.GONE);
        this.view.mEmptyView.setVisibility(View.VISIBLE);
        this.view.mProgressBar.setVisibility(View.VISIBLE);
        this.view.errorView.setVisibility(View.GONE);
    }

    @Override
    protected boolean shouldHandleResult() {
        // A finishing activity, or a view with no window token because it is detached, returns
        // false. Otherwise the progress bar is hidden and the method returns true.
        if (this.view.activity.isFinishing() || this.view.getWindowToken() == null) {
            return false;
        }
        this.view.mProgressBar.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        showStatusMessage(R.string.error_network_summary);
        return true;
    }

    @Override
    protected boolean onServerError() {
        showStatusMessage(R.string.error_server_summary);
        return true;
    }

    @Override
    protected boolean onAuthError() {
        showStatusMessage(R.string.error_auth_summary);
        return true;
    }

    @Override
    protected boolean onFailure() {
        showStatusMessage(R.string.error_common_summary);
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // A null or empty list resets the exchange tab title and shows the empty message instead
        // of filling the adapter.
        if (this.vouchers == null || this.vouchers.isEmpty()) {
            setExchangeTabTitle(this.view.activity.getString(R.string.voucher_exchange));
            showStatusMessage(R.string.voucher_empty);
        } else {
            this.view.adapter.setItems(this.vouchers);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        // Every list request carries "market"; "verify" is added only when the token is non-empty.
        ApiRequest connection = new ApiRequest(this.mSession, PaymentUtils.URL_VOUCHER_LIST);
        RequestParams requestParams = new RequestParams(connection);
        requestParams.put("market", this.marketChannel);
        if (!TextUtils.isEmpty(this.verifyToken)) {
            requestParams.put("verify", this.verifyToken);
        }
        return connection;
    }

    @Override
    protected boolean onErrorCode(int i) {
        // Reads the inherited mErrorCode, not the argument. Code 1992 shows the verify message,
        // and any other code shows the server message.
        if (this.mErrorCode == 1992) {
            showStatusMessage(R.string.error_verify_summary);
        } else {
            showStatusMessage(R.string.error_server_summary);
        }
        return true;
    }
}
