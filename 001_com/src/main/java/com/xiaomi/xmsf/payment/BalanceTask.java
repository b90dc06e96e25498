/*
 * Loads the balance, voucher count and market list for a MiliCenterFragment and shows them in that
 * fragment's views. onBeforeRequest hides every result view and shows progress. onSuccessResponse
 * parses the JSON into the owner's fields, and onSuccess then reads those same fields to fill the
 * balance text, the voucher button and the adapter. The error hooks only set the message text,
 * because shouldHandleResult has already made it visible. The task keeps no result copy of its
 * own: it writes and reads the owner's fields directly.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BalanceTask extends PaymentTask {

  final MiliCenterFragment owner;

  public BalanceTask(MiliCenterFragment fragment, PaymentSession session) {
    super(fragment.getActivity(), session);
    owner = fragment;
  }

  @Override
  protected void onBeforeRequest() {
    // mHasResult is cleared before each request and set again only in onSuccess, so a failed or
    // skipped result leaves it false.
    owner.mHasResult = false;
    owner.mProgressBar.setVisibility(View.VISIBLE);
    owner.errorText.setVisibility(View.GONE);
    owner.balanceText.setVisibility(View.GONE);
    owner.rechargeButton.setVisibility(View.GONE);
    owner.voucherButton.setVisibility(View.GONE);
  }

  @Override
  protected boolean shouldHandleResult() {
    // When the fragment is not visible, no view is touched and false is returned. Otherwise
    // progress is hidden and the error text is shown up front, so each error hook only has to set
    // its message.
    if (!owner.isVisible()) {
      return false;
    }
    owner.mProgressBar.setVisibility(View.GONE);
    owner.errorText.setVisibility(View.VISIBLE);
    return true;
  }

  @Override
  protected boolean onNetworkError() {
    owner.errorText.setText(R.string.error_network_summary);
    return true;
  }

  @Override
  protected boolean onServerError() {
    owner.errorText.setText(R.string.error_server_summary);
    return true;
  }

  @Override
  protected boolean onAuthError() {
    owner.errorText.setText(R.string.error_auth_summary);
    return true;
  }

  @Override
  protected boolean onFailure() {
    owner.errorText.setText(R.string.error_common_summary);
    return true;
  }

  @Override
  protected boolean onErrorCode(int code) {
    // Code 1992 selects the verify message, and any other code selects the server message. This
    // hook returns false, while the other error hooks return true.
    if (code == 1992) {
      owner.errorText.setText(R.string.error_verify_summary);
    } else {
      owner.errorText.setText(R.string.error_server_summary);
    }
    return false;
  }

  @Override
  protected boolean onSuccess() {
    owner.mHasResult = true;
    owner.rechargeButton.setVisibility(View.VISIBLE);
    owner.balanceText.setVisibility(View.VISIBLE);
    String fen = PaymentUtils.formatYuan(owner.balance);
    owner.balanceText.setText(owner.getActivity().getString(R.string.balance, fen));
    owner.voucherButton.setText(owner.getString(R.string.btn_voucher, owner.voucherCount));
    // With voucherCount 0 the button is hidden; with 3 it is shown and its text carries 3.
    owner.voucherButton.setVisibility(owner.voucherCount > 0 ? View.VISIBLE : View.GONE);

    // items is null only if onSuccessResponse never ran, and in that case the adapter keeps its
    // previous list.
    if (owner.items != null) {
      owner.adapter.setItems(owner.items);
    }
    return true;
  }

  @Override
  protected Connection createConnection() {
    ApiRequest request = new ApiRequest(mSession, PaymentUtils.URL_MARKETS);
    request.setSecure(true);
    return request;
  }

  @Override
  protected Connection.NetworkError onSuccessResponse(JSONObject result) {
    // The list is replaced before parsing, so if parsing stops early, owner.items keeps only the
    // entries added so far.
    owner.items = new ArrayList<>();

    try {
      // balance and markets are required, because getLong and getJSONArray throw when they are
      // missing; voucher is optional and defaults to 0.
      owner.balance = result.getLong("balance");
      owner.voucherCount = result.optInt("voucher", 0);

      JSONArray array = result.getJSONArray("markets");
      for (int i = 0; i < array.length(); i++) {
        MarketItem item = new MarketItem();
        JSONObject object = array.getJSONObject(i);
        item.mLabel = object.getString("name");
        item.marketId = object.getString("id");
        item.marketIcon = object.getString("icon");
        // Each market needs a non-empty name and id, and the first entry that fails rejects the
        // whole response as a server error; an empty icon is accepted.
        if (TextUtils.isEmpty(item.mLabel)
            || TextUtils.isEmpty(item.marketId)) {
          return Connection.NetworkError.SERVER_ERROR;
        }
        owner.items.add(item);
      }

    } catch (JSONException e) {
      // Missing keys or wrong value types end here as SERVER_ERROR.
      return Connection.NetworkError.SERVER_ERROR;
    }
    return Connection.NetworkError.OK;
  }
}
