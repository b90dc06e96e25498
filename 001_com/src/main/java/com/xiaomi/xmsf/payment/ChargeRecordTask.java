/*
 * Fetches one page of recharge records for a date range and shows them in a MarketFragment's list.
 * createConnection sends the start date, end date and page number inherited from StatusTask, plus
 * the host's market type and verify values when they are set. onSuccessResponse parses chargeList
 * into PayRecordInfo items, and onSuccess hands them to the host's adapter.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRecordTask extends StatusTask {

  /**
   * Replaced on each response; null or empty means there are no records to show.
   */
  private ArrayList chargeRecords;

  final MarketFragment host;

  public ChargeRecordTask(MarketFragment fragment, PaymentSession session) {
    super(fragment, session);
    host = fragment;
  }

  @Override
  protected boolean onSuccess() {
    if (chargeRecords == null || chargeRecords.isEmpty()) {
      host.errorText.setText(R.string.recharge_record_empty);
      // The empty-result text is set in every case but made visible only when isFullScreen() is
      // true.
      if (isFullScreen()) {
        host.errorText.setVisibility(View.VISIBLE);
      }
    } else {
      // When isFullScreen() is true the adapter's items are replaced; otherwise the page is
      // appended through addItems with true.
      if (isFullScreen()) {
        host.adapter.setItems(chargeRecords);
      } else {
        host.adapter.addItems(chargeRecords, true);
      }
    }

    return true;
  }

  @Override
  protected Connection createConnection() {
    ApiRequest request = new ApiRequest(mSession, PaymentUtils.URL_RECORD_RECHARGE);
    RequestParams params = new RequestParams(request);
    params.put("start", startDate);
    params.put("end", endDate);
    // The page number is sent as its decimal string, for example 2 as "2".
    params.put("pageNo", pageNo + "");

    // Market and verify are sent only when they are non-empty.
    if(!TextUtils.isEmpty(host.marketType)) {
      params.put("market", host.marketType);
    }
    if(!TextUtils.isEmpty(host.marketVerify)) {
      params.put("verify", host.marketVerify);
    }

    return request;
  }

  @Override
  protected Connection.NetworkError onSuccessResponse(JSONObject result) {
    chargeRecords = new ArrayList();
    try {
      JSONArray list = result.getJSONArray("chargeList");
      for (int i = 0; i < list.length(); i++) {
        PayRecordInfo info = new PayRecordInfo();
        JSONObject item = list.getJSONObject(i);
        info.tradeId = item.getString("chargeOrderId");
        // chargeType fills orderName, and chargeTypeDesc fills orderNo.
        info.orderName = item.getString("chargeType");
        info.orderNo = item.getString("chargeTypeDesc");
        info.amount = item.getLong("chargeFee");
        info.payTime = item.getLong("chargeTime");

        // All three string fields must be non-empty. The first record that fails this, or any
        // missing key, turns the whole page into SERVER_ERROR.
        if (TextUtils.isEmpty(info.tradeId) ||
            TextUtils.isEmpty(info.orderName) ||
            TextUtils.isEmpty(info.orderNo)) {
          return Connection.NetworkError.SERVER_ERROR;
        }

        chargeRecords.add(info);
      }
    } catch (JSONException e) {
      return Connection.NetworkError.SERVER_ERROR;
    }

    return Connection.NetworkError.OK;
  }
}
