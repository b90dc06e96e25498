/*
 * Loads the user's vouchers from the payment server and shows them in the owning
 * VoucherExchangeView. Its PaymentTask hooks build the request from the market code and an
 * optional verify code, parse the JSON into VoucherInfo items, then hand them to the view's
 * adapter or put a summary message in the error view.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VoucherLoadTask extends PaymentTask {

    private String marketCode, verifyCode;
    private ArrayList<VoucherInfo> vouchers;
    private int mCount;
    final VoucherExchangeView owner;

    public VoucherLoadTask(VoucherExchangeView view) {
        super(view.activity, view.activity.getSession());
        this.owner = view;
        // Read once here, so the request uses the values the activity held when the task was
        // built.
        marketCode = view.activity.getMarketType();
        verifyCode = view.activity.getMarketVerify();
    }

    @Override
    protected void onBeforeRequest() {
        // Hides the list behind the empty view with a spinner and clears any earlier error, so a
        // reload does not show stale results.
        owner.listView.setVisibility(View.GONE);
        owner.mEmptyView.setVisibility(View.VISIBLE);
        owner.mProgressBar.setVisibility(View.VISIBLE);
        owner.errorView.setVisibility(View.GONE);
    }

  @Override
  protected boolean shouldHandleResult() {
    // A finishing activity or a view with no window token means the screen is gone, so results are
    // dropped and no view is touched.
    if (owner.activity.isFinishing() || owner.getWindowToken() == null) {
      return false;
    }
    owner.mProgressBar.setVisibility(View.GONE);
    return true;
  }
  @Override
  protected boolean onNetworkError() {
    showErrorMessage(R.string.error_network_summary);
    return true;
  }

  @Override
  protected boolean onServerError() {
    showErrorMessage(R.string.error_server_summary);
    return true;
  }

  @Override
  protected boolean onAuthError() {
    showErrorMessage(R.string.error_auth_summary);
    return true;
  }

  @Override
  protected boolean onFailure() {
    showErrorMessage(R.string.error_common_summary);
    return true;
  }

  @Override
  protected boolean onErrorCode(int errorCode) {
    // 1992: verification failed
    if (mErrorCode == 1992) {
      showErrorMessage(R.string.error_verify_summary);
    } else {
      showErrorMessage(R.string.error_server_summary);
    }
    return true;
  }

  protected void showErrorMessage(int resId) {
    owner.errorView.setText(resId);
    owner.errorView.setVisibility(View.VISIBLE);
  }

  @Override
  protected boolean onSuccess() {
    // Null and empty lists are treated alike: the exchange tab gets its label set and a
    // no-vouchers message appears instead.
    if (vouchers != null && !vouchers.isEmpty()) {
      owner.adapter.setItems(vouchers);
    } else {
      selectExchangeTab(owner.activity.getString(R.string.voucher_exchange));
      showErrorMessage(R.string.voucher_empty);
    }
    return true;
  }

    /**
     * Only sets the label of the tab at the EXCHANGE ordinal; it does not change which tab is
     * selected.
     */
    private void selectExchangeTab(String text) {
        ActionBar.Tab tab = owner.activity.getSupportActionBar().getTabAt(VoucherFragment.TabState.EXCHANGE.ordinal());
        tab.setText(text);
    }

    @Override
    protected Connection createConnection() {
        ApiRequest request = new ApiRequest(mSession, PaymentUtils.URL_VOUCHER_LIST);
        RequestParams params = new RequestParams(request);
        params.put("market", marketCode);
        // A null or empty code leaves the parameter out instead of sending a blank value.
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("verify", verifyCode);
        }
        return request;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject result) {
        vouchers = new ArrayList<VoucherInfo>();
        try {
            JSONArray list = result.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                VoucherInfo voucher = new VoucherInfo();
                JSONObject obj = list.getJSONObject(i);
                voucher.voucherId = obj.getString("voucherId");
                voucher.denomination = obj.getLong("denomination");
                voucher.activity = obj.getString("activity");
                voucher.expiredTime = obj.getLong("expiredTime");
                voucher.mStatus = 0;
                // One bad entry fails the whole response: with three entries and an empty id in
                // the second, SERVER_ERROR returns after only the first was added.
                if (TextUtils.isEmpty(voucher.voucherId) || TextUtils.isEmpty(voucher.activity)) {
                    return NetworkError.SERVER_ERROR;
                }
                vouchers.add(voucher);
            }
            mCount = result.getInt("count");
        } catch (JSONException e) {
            // A missing key or wrong type anywhere, including the count, is reported as a server
            // error.
            return NetworkError.SERVER_ERROR;
        }
        return NetworkError.OK;
    }
}
